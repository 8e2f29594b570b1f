// Stand-in for Minecraft 1.12.2's EntityPlayerMP (the host): a player on the stand-in server.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;

public class EntityPlayerMP implements ICommandSender {

    private final String name;
    private final int opLevel;
    /** the offline-mode UUID, made from the name */
    private final UUID uuid;

    public EntityPlayerMP(String name, int opLevel) {
        this.name = name;
        this.opLevel = opLevel;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** canUseCommand: true when the player's op level reaches the command's */
    public boolean func_70003_b(int level, String node) {
        return opLevel >= level;
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return uuid;
    }

    /** getName */
    public String func_70005_c_() {
        return name;
    }

    @Override
    public void func_145747_a(ITextComponent message) {
        System.out.println("[" + name + "] " + message.func_150260_c());
    }
}
