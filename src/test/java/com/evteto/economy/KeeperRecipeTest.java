/*
 * Exercises Keeper recipes through a player's crafting grid: each test fills slots with put, reads
 * the result in slot 0 with at and removes it with take. The tests cover the configured output
 * count, exact consumption of the counted inputs, the conversion setting, and a PvE match that
 * refuses the keeper torch. They also call canCraftFromRecipeBook and tryPlaceFromRecipeBook on
 * the recipe objects directly.
 */
package com.evteto.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evteto.economy.recipe.KeeperCraftingRecipe;
import com.evteto.economy.recipe.KeeperShapedRecipe;
import com.evteto.gamemode.api.EvteToGameModeApi;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Job 8: Keeper recipes, which need a count of an item per grid slot. */
class KeeperRecipeTest extends HostTest {
    @Test
    void buysCarrotsWithRawGoldAtTheConfiguredCount() {
        // In the opened 3x3 grid, slot 4 lies directly below slot 1, as slot 3 does in the 2x2
        // grid used by tests that open no menu.
        player.openMenu(new CraftingMenu(1, player));
        put(1, stack("minecraft:raw_gold", 1));
        put(4, stack("minecraft:carrot", 1));
        // Before the setting changes, one raw gold buys the default of 10 carrots.
        assertEquals("10 carrot", at(0));
        set("rawGoldToCarrotsCount", "7");
        // The setting change reaches the grid that is already open, so the result drops to 7
        // without the items being placed again.
        assertEquals("7 carrot", at(0));
        assertEquals(7, take().m_41613_());
        assertEquals("0 air", at(1));
        assertEquals("0 air", at(4));
    }

    @Test
    void consumesTheCountedInputsExactlyAndNeedsTheWholeCount() {
        // No menu is opened, so these are 2x2 grid slots: 20 dirt and one raw gold buy 5 logs.
        put(1, stack("minecraft:dirt", 20));
        put(2, stack("minecraft:raw_gold", 1));
        assertEquals("5 oak_log", at(0));
        take();
        // Exactly 16 of the 20 dirt are used, leaving 4, and not the single item that vanilla
        // crafting takes from each slot.
        assertEquals("4 dirt", at(1));
        assertEquals("0 air", at(2));
        put(1, stack("minecraft:dirt", 15));
        put(2, stack("minecraft:raw_gold", 1));
        // With 15 dirt, one short of 16, the recipe gives no result at all.
        assertEquals("0 air", at(0));
    }

    @Test
    void aDisabledKeyRefusesThePurchaseButNotAKeylessRecipe() {
        set("conversionRecipesEnabled", "false");
        put(1, stack("minecraft:raw_gold", 1));
        put(3, stack("minecraft:carrot", 1));
        // The carrot purchase is refused while conversionRecipesEnabled is false.
        assertEquals("0 air", at(0));
        // Slot 1 is overwritten so that the raw gold no longer takes part.
        put(1, ItemStack.f_41583_);
        put(3, stack("minecraft:chiseled_stone_bricks", 1));
        // The stone-brick-to-flint recipe still crafts with the setting off, because no setting
        // gates it.
        assertEquals("1 flint", at(0));
    }

    @Test
    void keeperTorchIsRefusedDuringAPveMatch() {
        player.openMenu(new CraftingMenu(1, player));
        put(1, stack("minecraft:raw_gold", 1));
        put(4, stack("minecraft:coal", 1));
        put(7, stack("minecraft:stick", 1));
        assertEquals("1 torch", at(0));
        EvteToGameModeApi.startPveMatch(server);
        // This call on the open menu makes the result be computed again after the match state has
        // changed; starting the match alone does not redo it.
        player.f_36096_.m_6199_(player.m_150109_());
        assertEquals("0 air", at(0));
        EvteToGameModeApi.endPveMatch(server);
        player.f_36096_.m_6199_(player.m_150109_());
        assertEquals("1 torch", at(0));
    }

    @Test
    void recipeBookCraftabilityNeedsTheTotalsAndAFittingGrid() {
        KeeperCraftingRecipe logs = (KeeperCraftingRecipe) recipe("evteto_economy:dirt_raw_gold_to_logs");
        ItemStack gold = stack("minecraft:raw_gold", 1);
        // Dirt split over stacks of 10 and 6 still totals the 16 needed, and a 2x2 grid fits the
        // recipe.
        assertTrue(logs.canCraftFromRecipeBook(List.of(stack("minecraft:dirt", 10), stack("minecraft:dirt", 6), gold), 2, 2));
        // 15 dirt falls one short, so the recipe is not craftable, even though every ingredient is
        // present.
        assertFalse(logs.canCraftFromRecipeBook(List.of(stack("minecraft:dirt", 15), gold), 2, 2));
        KeeperShapedRecipe torch = (KeeperShapedRecipe) recipe("evteto_economy:keeper_torch");
        List<ItemStack> column = List.of(gold, stack("minecraft:coal", 1), stack("minecraft:stick", 1));
        assertTrue(torch.canCraftFromRecipeBook(column, 3, 3));
        // The torch needs a column three slots tall, which fits a 3x3 grid but not a 2x2 one.
        assertFalse(torch.canCraftFromRecipeBook(column, 2, 2));
    }

    @Test
    void placingFromTheRecipeBookMovesAllTheCountsOrNothing() {
        KeeperCraftingRecipe logs = (KeeperCraftingRecipe) recipe("evteto_economy:dirt_raw_gold_to_logs");
        Inventory inventory = player.m_150109_();
        inventory.m_6836_(0, stack("minecraft:dirt", 10));
        inventory.m_6836_(1, stack("minecraft:raw_gold", 3));
        put(1, stack("minecraft:carrot", 2));
        // Only 10 dirt against the 16 needed, so placement fails and leaves both the carrots in
        // slot 1 and the inventory untouched.
        assertFalse(logs.tryPlaceFromRecipeBook(player.f_36096_, 4, inventory));
        assertEquals("2 carrot", at(1));
        assertEquals("0 10 3", count("carrot") + " " + count("dirt") + " " + count("raw_gold"));
        inventory.m_6836_(2, stack("minecraft:dirt", 10));
        // A second stack raises the dirt to 20; placement returns the carrots to the inventory and
        // moves exactly 16 dirt and 1 raw gold, leaving 4 and 2.
        assertTrue(logs.tryPlaceFromRecipeBook(player.f_36096_, 4, inventory));
        assertEquals("16 dirt", at(1));
        assertEquals("1 raw_gold", at(2));
        assertEquals("5 oak_log", at(0));
        assertEquals("2 4 2", count("carrot") + " " + count("dirt") + " " + count("raw_gold"));
    }

    /** The count of a minecraft: item across the player's inventory. */
    private int count(String path) {
        // Counts spread over several slots are added into one total.
        return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item("minecraft:" + path)))
                .mapToInt(ItemStack::m_41613_).sum();
    }
}
