// Stand-in for Pixelmon's PokeLootEvent (the host), so the mod runs without Pixelmon.
package com.pixelmonmod.pixelmon.api.events;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PokeLootEvent extends Event {

    /** A player gets a drop from a PokéLoot chest; cancelling keeps it from the player. */
    public static class Drop extends PokeLootEvent {

        public final EntityPlayerMP player;
        public final TileEntity chest;
        private ItemStack drop;

        public Drop(EntityPlayerMP player, TileEntity chest, ItemStack drop) {
            this.player = player;
            this.chest = chest;
            this.drop = drop;
        }

        public ItemStack getDrop() {
            return drop;
        }

        public void setDrop(ItemStack drop) {
            this.drop = drop;
        }
    }
}
