// Stand-in for Minecraft 1.12.2's ICommandSender (the host), so the mod runs without the game.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {

    /** sendMessage */
    void func_145747_a(ITextComponent message);
}
