// Stand-in for Pixelmon's DropItemRegistry (the host): the PokéLoot tiers, each with a few of
// the host's own items.
package com.pixelmonmod.pixelmon.entities.npcs.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class DropItemRegistry {

    private static final Random RANDOM = new Random();

    public static List<ItemStack> tier1 = items("Poke Ball", "Potion");
    public static List<ItemStack> tier2 = items("Great Ball", "Super Potion");
    public static List<ItemStack> tier3 = items("Ultra Ball", "Rare Candy");

    private static List<ItemStack> items(String... names) {
        List<ItemStack> items = new ArrayList<>();
        for (String name : names) {
            items.add(new ItemStack(new Item(name), 1));
        }
        return items;
    }

    public static ItemStack getTier1Drop() {
        return tier1.get(RANDOM.nextInt(tier1.size()));
    }

    public static ItemStack getTier2Drop() {
        return tier2.get(RANDOM.nextInt(tier2.size()));
    }

    public static ItemStack getTier3Drop() {
        return tier3.get(RANDOM.nextInt(tier3.size()));
    }
}
