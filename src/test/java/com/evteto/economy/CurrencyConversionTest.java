/*
 * Exercises CurrencyConversionRecipe and its player-tick handling through the HostTest harness.
 * Tests fill grid slots with put, read slots with at as a count and item name, and read the result
 * from slot 0. They take the result with take, change settings with set and advance time with
 * server.tick.
 */
package com.evteto.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evteto.economy.recipe.CurrencyConversionRecipe;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Jobs 6 and 7: currency conversion crafting, and its top-up and refresh on the player tick. */
class CurrencyConversionTest extends HostTest {
    @Test
    void convertsTheWholeGridAtTheConfiguredRate() {
        put(1, stack("minecraft:raw_gold", 20));
        // The 10 emerald from 20 raw gold show a rate of two raw gold per emerald.
        assertEquals("10 emerald", at(0));
        assertEquals(10, take().m_41613_());
        assertEquals("0 air", at(1));
        put(1, stack("minecraft:raw_gold", 20));
        set("rawGoldPerEmerald", "4");
        assertEquals("5 emerald", at(0));
        // The rejected setting of 0 leaves the rate at 4, so the result stays at 5.
        assertEquals(CommandSourceStack.FAILURE + "Could not set EvteTo Economy setting rawGoldPerEmerald: Value out of range: 0",
                set("rawGoldPerEmerald", "0"));
        assertEquals("5 emerald", at(0));
    }

    @Test
    void takingConsumesOnlyTheWholeBatchesTheResultNeeds() {
        put(1, stack("minecraft:raw_gold", 6));
        put(2, stack("minecraft:raw_gold", 5));
        assertEquals("5 emerald", at(0));
        // 11 raw gold make 5 batches; taking the result uses 10 and leaves 1 in slot 2.
        take();
        assertEquals("0 air", at(1));
        assertEquals("1 raw_gold", at(2));
        assertEquals("0 air", at(0));
        put(2, ItemStack.f_41583_);
        put(1, stack("minecraft:emerald_block", 3));
        // Three blocks give a full stack of 64, and the batch cap leaves one block unused.
        assertEquals("64 emerald", at(0));
        assertEquals(64, take().m_41613_());
        assertEquals("1 emerald_block", at(1));
    }

    @Test
    void matchesOnlyOneCurrencyInTheGridItIsMadeFor() {
        put(1, stack("minecraft:emerald", 1));
        assertEquals("2 raw_gold", at(0));
        put(1, stack("minecraft:raw_gold", 2));
        put(2, stack("minecraft:gold_nugget", 9));
        assertEquals("0 air", at(0));
        // In the crafting-table menu the same single emerald yields nothing.
        player.openMenu(new CraftingMenu(1, player));
        put(1, stack("minecraft:emerald", 1));
        assertEquals("0 air", at(0));
    }

    @Test
    void isOffWhenConversionRecipesAreDisabled() {
        set("conversionRecipesEnabled", "false");
        put(1, stack("minecraft:raw_gold", 20));
        assertEquals("0 air", at(0));
    }

    @Test
    void normalizingDropsAnEmptyTag() {
        ItemStack crafted = stack("minecraft:emerald", 10);
        crafted.m_41751_(new CompoundTag());
        CurrencyConversionRecipe.normalizeCraftedOutput(crafted);
        assertFalse(crafted.m_41782_());
    }

    @Test
    void tickTopsUpALoneRawGoldStackOnlyWhenTheInventoryHoldsTheMissingAmount() {
        // One raw gold is short of a batch; the tick tops it up to 2 from the 3 in the inventory.
        player.m_150109_().m_6836_(0, stack("minecraft:raw_gold", 3));
        put(1, stack("minecraft:raw_gold", 1));
        server.tick();
        assertEquals("2 raw_gold", at(1));
        assertEquals("1 emerald", at(0));
        assertEquals(2, player.m_150109_().m_8020_(0).m_41613_());
        take();
        set("rawGoldPerEmerald", "4");
        put(1, stack("minecraft:raw_gold", 1));
        server.tick();
        assertEquals("1 raw_gold", at(1));
        assertEquals(2, player.m_150109_().m_8020_(0).m_41613_());
    }

    @Test
    void tickRecomputesAStaleResult() {
        put(1, stack("minecraft:raw_gold", 20));
        String rate = EconomyConfig.getConfigEntry("rawGoldPerEmerald").orElseThrow().value();
        try {
            // Setting the entry directly leaves the shown result at 10 until the tick recomputes
            // it. The finally block restores the saved rate.
            EconomyConfig.setConfigEntry("rawGoldPerEmerald", "4");
            assertEquals("10 emerald", at(0));
            server.tick();
            assertEquals("5 emerald", at(0));
        } finally {
            EconomyConfig.setConfigEntry("rawGoldPerEmerald", rate);
        }
    }
}
