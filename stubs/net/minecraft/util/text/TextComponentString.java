// Stand-in for Minecraft 1.12.2's TextComponentString (the host), so the mod runs without the game.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public class TextComponentString implements ITextComponent {

    private final String text;
    private final Style style = new Style();
    private final List<ITextComponent> siblings = new ArrayList<>();

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) {
        // Minecraft also makes this style the sibling's parent style, but this stub only adds the
        // sibling.
        siblings.add(sibling);
        return this;
    }

    @Override
    public String func_150260_c() {
        StringBuilder plain = new StringBuilder(text);
        for (ITextComponent sibling : siblings) {
            plain.append(sibling.func_150260_c());
        }
        return plain.toString();
    }
}
