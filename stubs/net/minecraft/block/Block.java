// Stand-in for Minecraft 1.12.2's Block (the host), so the mod runs without the game.
package net.minecraft.block;

public class Block {
}
