package com.evteto.economy.recipe;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * A crafting recipe that uses more than the one item per grid slot that the game takes when the
 * result is taken. EconomyCraftingEvents calls it on the craft event, before the game takes its
 * items.
 */
public interface EconomyExtraInputRecipe {
    boolean shouldRemoveExtraInputs(Container grid, ItemStack crafted);

    void removeExtraInputs(Container grid, ItemStack crafted);
}
