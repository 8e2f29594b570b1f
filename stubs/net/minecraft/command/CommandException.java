// Stand-in for Minecraft 1.12.2's CommandException (the host), so the mod runs without the game.
package net.minecraft.command;

public class CommandException extends Exception {
}
