// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Any one of the given items; the empty ingredient takes only an empty slot. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient();

    private final Item[] items;

    private Ingredient(Item... items) {
        this.items = items;
    }

    public static Ingredient m_43929_(Item... items) {
        return new Ingredient(items);
    }

    @Override
    public boolean test(ItemStack stack) {
        return items.length == 0 ? stack.m_41619_() : Arrays.stream(items).anyMatch(stack::m_150930_);
    }

    public ItemStack[] m_43908_() {
        return Arrays.stream(items).map(Item::m_7968_).toArray(ItemStack[]::new);
    }
}
