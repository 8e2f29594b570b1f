/*
 * Holds one configured command drop: its name, its claim limit, its per-count details and a marker
 * item stack. The marker's display name is "CommandDrop: " plus the drop name, which the claim
 * handler parses back into the name.
 */
package com.dormetia.pixelmoncommanddrops.items;

import java.util.HashMap;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public class CommandDrop {

    private ItemStack item;
    private String dropName;
    /**
     * A value of 0 or less is treated by canReceive as no limit.
     */
    private int maxCount = 0;
    /**
     * Key 0 applies on every claim; every other key is matched against the player's updated claim
     * count.
     */
    private HashMap<Integer, CountDetails> countDetails = new HashMap<>();

    public CommandDrop(String dropName, int maxCount) {
        this.item = new ItemStack(Items.field_151121_aF, 1).func_151001_c("CommandDrop: " + dropName);
        this.dropName = dropName;
        this.maxCount = maxCount;
    }

    public ItemStack getItem() {
        return item;
    }

    public String getDropName() {
        return dropName;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public HashMap<Integer, CountDetails> getCountDetails() {
        return countDetails;
    }

}
