/*
 * Tests the crafting table's recipe book on a client built by open, which fills inventory slots 0
 * and 1, opens a CraftingMenu for the shared player and shows its screen with the book visible.
 * Each test then ticks, renders or clicks that client, and reads the book's private page and ghost
 * recipe through reflection. Order annotations fix the sequence because the remembered screen
 * carries over from one test to the next.
 */
package com.evteto.economy;

import static net.minecraftforge.fml.util.ObfuscationReflectionHelper.getPrivateValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.GhostRecipe;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.world.inventory.CraftingMenu;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 9, 10 and 11: the crafting table's recipe book on the client (craftability, placement,
 * debug report). The mod remembers the last crafting screen for good, so the "never seen" case
 * runs first and no other class opens a crafting screen.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RecipeBookClientTest extends HostTest {
    private static final String LOGS = "evteto_economy:dirt_raw_gold_to_logs";
    /**
     * Both the debug command and filtered renders write the report to this path under the game
     * directory.
     */
    private static final Path REPORT = GAME_DIR.resolve("logs/evteto-recipe-debug.txt");
    private Minecraft client;
    private CraftingMenu menu;
    private CraftingScreen screen;

    @Test
    @Order(1)
    void debugCommandFailsBeforeAnyCraftingRecipeBookWasSeen() {
        // This client has had no screen set, so there is no recipe book for the command to report
        // on.
        client = new Minecraft(GAME_DIR.toFile(), player);
        client.runCommand("keeper_recipe_debug");
        // Only the failure message reaches the client player.
        assertEquals(1, client.f_91074_.messages.size());
        assertTrue(client.f_91074_.messages.get(0).startsWith("Keeper recipe debug failed: "));
    }

    @Test
    @Order(2)
    void keeperRecipeIsCraftableOnlyWhenGridAndInventoryHoldItsCounts() {
        // 5 dirt and 1 raw gold go into the inventory, and the grid then gets 10 more dirt.
        open(5, 1);
        put(1, stack("minecraft:dirt", 10));
        client.tick();
        // 15 dirt: one item per ingredient is there, as vanilla checks, but not the count of 16.
        assertFalse(craftable());
        // Replacing inventory slot 0 with 6 dirt gives 10 + 6 = 16, the recipe's count.
        player.m_150109_().m_6836_(0, stack("minecraft:dirt", 6));
        client.tick();
        assertTrue(craftable());
    }

    @Test
    @Order(3)
    void filteredPageFollowsKeeperCraftability() {
        open(16, 1);
        // With filtering on, the page shows only craftable collections; 16 dirt and 1 raw gold
        // make the logs recipe craftable.
        client.f_91074_.m_108631_().setFiltering(true);
        client.tick();
        assertTrue(shown().contains(collection(LOGS)));
        // 15 dirt makes the logs uncraftable, and a render alone updates the filtered page.
        player.m_150109_().m_6836_(0, stack("minecraft:dirt", 15));
        client.render();
        assertFalse(shown().contains(collection(LOGS)));
    }

    @Test
    @Order(4)
    void ghostRecipeIsClearedOnceTheResultSlotFills() {
        // With no dirt or raw gold, the click can only set a ghost recipe.
        open(0, 0);
        click(LOGS);
        client.tick();
        assertEquals(LOGS, ghost().m_100159_().m_6423_().toString(), "kept while the result slot is empty");
        put(1, stack("minecraft:dirt", 16));
        // Filling the grid by hand with the exact counts makes the result appear.
        put(2, stack("minecraft:raw_gold", 1));
        assertEquals("5 oak_log", at(0));
        client.tick();
        // On the next tick after the result slot fills, the ghost recipe is cleared.
        assertNull(ghost().m_100159_());
    }

    @Test
    @Order(5)
    void clickOnKeeperRecipeMovesItsCountsIntoTheGrid() {
        // From 20 dirt and 3 raw gold, the click should move 16 and 1 into grid slots 1 and 2.
        open(20, 3);
        click(LOGS);
        assertEquals("16 dirt", at(1));
        assertEquals("1 raw_gold", at(2));
        // Menu slots 10 and 11 hold the remainder: 4 dirt and 2 raw gold.
        assertEquals("4 dirt", at(10));
        assertEquals("2 raw_gold", at(11));
        assertEquals("5 oak_log", at(0));
    }

    @Test
    @Order(6)
    void clickOnNonKeeperRecipeSendsNothing() {
        open(20, 3);
        // This is not a Keeper recipe, so the click sets only a ghost recipe.
        click("evteto_economy:raw_gold_to_emerald");
        assertEquals("evteto_economy:raw_gold_to_emerald", ghost().m_100159_().m_6423_().toString(), "the click hit the button");
        // Slots 0 to 9 stay empty and all 3 raw gold stay in menu slot 11, so nothing was moved.
        for (int slot = 0; slot <= 9; slot++) {
            assertEquals("0 air", at(slot), "slot " + slot);
        }
        assertEquals("3 raw_gold", at(11));
    }

    @Test
    @Order(7)
    void debugCommandWritesTheReportOnceABookWasSeen() throws Exception {
        open(0, 1);
        put(1, stack("minecraft:dirt", 17));
        client.tick();
        // Deleting the report first proves that this command run wrote it.
        Files.deleteIfExists(REPORT);
        client.runCommand("keeper_recipe_debug");
        String report = Files.readString(REPORT);
        assertTrue(report.contains("slot 1: minecraft:dirt count=17 "), "the screen seen last");
        // A line for the logs recipe must carry matcher=true.
        assertTrue(report.lines().anyMatch(line -> line.startsWith(LOGS + " ") && line.contains(" matcher=true ")));
        assertTrue(client.f_91074_.messages.get(0).startsWith("Keeper recipe debug written to"));
    }

    @Test
    @Order(8)
    void automaticReportIsWrittenOncePerRenderedStateWhileFiltering() throws Exception {
        open(16, 1);
        Files.deleteIfExists(REPORT);
        // A render without filtering writes nothing and forgets the state recorded by earlier tests.
        client.render();
        assertFalse(Files.exists(REPORT), "not filtering: no report");
        client.f_91074_.m_108631_().setFiltering(true);
        client.render();
        assertTrue(Files.readString(REPORT).contains(LOGS));
        // Deleting the file and rendering with nothing changed checks that the report is tied to
        // the rendered state.
        Files.delete(REPORT);
        client.render();
        assertFalse(Files.exists(REPORT), "same state: not rewritten");
        // Going from 16 to 17 dirt is a new state, so the next render writes the report again.
        player.m_150109_().m_6836_(0, stack("minecraft:dirt", 17));
        client.render();
        assertTrue(Files.exists(REPORT));
    }

    /** Opens a crafting table with its recipe book, the inventory holding the dirt and raw gold. */
    private void open(int dirt, int rawGold) {
        // Each call builds a new client over the same player.
        client = new Minecraft(GAME_DIR.toFile(), player);
        player.m_150109_().m_6836_(0, stack("minecraft:dirt", dirt));
        player.m_150109_().m_6836_(1, stack("minecraft:raw_gold", rawGold));
        menu = new CraftingMenu(1, player);
        player.openMenu(menu);
        screen = new CraftingScreen(menu, client.f_91074_.m_108631_());
        client.setScreen(screen);
        screen.m_5564_().setVisible(true);
    }

    private void click(String id) {
        int index = shown().indexOf(collection(id));
        assertTrue(index >= 0, id + " shown");
        // Buttons are assumed to sit five to a row in 25-pixel cells, so index 7 is clicked at
        // x=51, y=26, one pixel inside its cell.
        client.click(index % 5 * 25 + 1, index / 5 * 25 + 1, 0);
    }

    /**
     * The first recipe's id identifies a collection, and the test fails if the book has none with
     * that id.
     */
    private RecipeCollection collection(String id) {
        return client.f_91074_.m_108631_().m_90639_().stream()
                .filter(collection -> collection.m_100516_().get(0).m_6423_().toString().equals(id)).findFirst().orElseThrow();
    }

    private boolean craftable() {
        RecipeCollection collection = collection(LOGS);
        // Craftability is read for the first recipe, the one collection matched on.
        return collection.m_100506_(collection.m_100516_().get(0));
    }

    private List<RecipeCollection> shown() {
        // The page and its shown list are private, so they are read by field name through
        // reflection.
        RecipeBookPage page = getPrivateValue(RecipeBookComponent.class, screen.m_5564_(), "f_100284_");
        return getPrivateValue(RecipeBookPage.class, page, "f_100399_");
    }

    private GhostRecipe ghost() {
        return getPrivateValue(RecipeBookComponent.class, screen.m_5564_(), "f_100269_");
    }
}
