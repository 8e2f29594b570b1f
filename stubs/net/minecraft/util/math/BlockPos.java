// Stand-in for Minecraft 1.12.2's BlockPos (the host), so the mod runs without the game.
package net.minecraft.util.math;

public class BlockPos {
}
