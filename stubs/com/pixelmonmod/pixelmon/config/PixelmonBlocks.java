// Stand-in for Pixelmon's PixelmonBlocks (the host): the three kinds of PokéLoot chest.
package com.pixelmonmod.pixelmon.config;

import net.minecraft.block.Block;

public class PixelmonBlocks {

    public static final Block pokeChest = new Block();
    public static final Block ultraChest = new Block();
    public static final Block masterChest = new Block();
}
