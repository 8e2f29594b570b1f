// Stand-in for Minecraft 1.12.2's ItemStack (the host), so the mod runs without the game.
package net.minecraft.item;

public class ItemStack {

    private final Item item;
    private final int count;
    private String displayName;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** setStackDisplayName */
    public ItemStack func_151001_c(String name) {
        this.displayName = name;
        return this;
    }

    /** getDisplayName: the name set on the stack, else the item's own */
    public String func_82833_r() {
        return displayName != null ? displayName : item.getName();
    }
}
