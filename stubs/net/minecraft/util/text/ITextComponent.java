// Stand-in for Minecraft 1.12.2's ITextComponent (the host), so the mod runs without the game.
package net.minecraft.util.text;

public interface ITextComponent {

    /** getStyle */
    Style func_150256_b();

    /** appendSibling */
    ITextComponent func_150257_a(ITextComponent sibling);

    /** getUnformattedText: this text and its siblings', without colours */
    String func_150260_c();
}
