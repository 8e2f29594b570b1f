// Stand-in for Minecraft 1.12.2's PlayerList (the host): the players online on the stand-in server.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {

    private final List<EntityPlayerMP> players = new ArrayList<>();

    public void join(EntityPlayerMP player) {
        players.add(player);
    }

    /** getPlayerByUsername: null for none or a null name */
    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : players) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** getPlayerByUUID */
    public EntityPlayerMP func_177451_a(UUID uuid) {
        for (EntityPlayerMP player : players) {
            if (player.func_110124_au().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
