// Stand-in for Minecraft 1.12.2's CommandBase (the host), so the mod runs without the game.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
}
