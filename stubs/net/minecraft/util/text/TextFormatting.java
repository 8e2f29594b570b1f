// Stand-in for Minecraft 1.12.2's TextFormatting (the host): the colours the mod uses.
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_AQUA, GOLD, GREEN, AQUA, RED, YELLOW, WHITE
}
