// Stand-in for Minecraft 1.12.2's TileEntity (the host), so the mod runs without the game.
package net.minecraft.tileentity;

import net.minecraft.block.Block;

public class TileEntity {

    private final Block block;

    public TileEntity(Block block) {
        this.block = block;
    }

    /** getBlockType */
    public Block func_145838_q() {
        return block;
    }
}
