// Stand-in for Minecraft 1.12.2's ICommandManager (the host), so the mod runs without the game.
package net.minecraft.command;

public interface ICommandManager {

    /** executeCommand: runs a command line for the sender */
    int func_71556_a(ICommandSender sender, String line);
}
