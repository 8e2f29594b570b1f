// Stand-in for Minecraft 1.12.2's Item (the host), so the mod runs without the game.
package net.minecraft.item;

public class Item {

    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
