// Stand-in for Minecraft 1.12.2's Items (the host), so the mod runs without the game.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {

    /** paper */
    public static final Item field_151121_aF = new Item("Paper");
}
