/*
 * Overrides the crafting-table recipe book's craftable entries for Keeper recipes using their own
 * matchers, rebuilds the visible page when that changes, and sends clicks on Keeper recipe buttons
 * to the server as place requests. Each client tick and each pre-render pass gather the grid slots
 * and the player inventory, let the Keeper recipes set their own craftable entries, and then copy
 * the player's inventory version into the component. A hash signature over the slots, the filter
 * flag and Keeper recipe knowledge decides when to rebuild the page. A second signature, which
 * adds the visible buttons, decides when to write a debug report. Static fields keep the last seen
 * component, screen and signatures between events, and the public report method reads the screen
 * kept there.
 */
package com.evteto.economy.client;

import com.evteto.economy.EvteToEconomy;
import com.evteto.economy.network.EconomyNetworking;
import com.evteto.economy.recipe.KeeperCraftingRecipe;
import com.evteto.economy.recipe.KeeperShapedRecipe;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.GhostRecipe;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Registered for the client dist only, so none of these static handlers are subscribed on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = "evteto_economy", value = Dist.CLIENT)
public final class EconomyRecipeBookClickEvents {
    /**
     * Identity of the recipe-book component seen on the previous tick; a different instance forces
     * a page rebuild even when the signature is unchanged.
     */
    private static RecipeBookComponent lastRecipeBookComponent;
    /**
     * Last crafting screen with a visible recipe book seen by the tick or render handlers; it is
     * not cleared when the screen closes, and it is what the public report method captures.
     */
    private static CraftingScreen lastObservedCraftingScreen;
    /**
     * Seeded with Integer.MIN_VALUE as a marker that no signature has been taken yet.
     */
    private static int lastCraftabilitySignature = Integer.MIN_VALUE;
    /**
     * Signature of the last automatic report; it is reset to Integer.MIN_VALUE whenever filtering
     * is off, so turning filtering back on produces a fresh report.
     */
    private static int lastAutomaticDebugSignature = Integer.MIN_VALUE;
    /**
     * Counts pre-render passes over a visible crafting recipe book; it is only read when writing
     * the debug report.
     */
    private static int renderPreCalls;
    /**
     * Result of the latest pre-render Keeper update, kept only for the debug report.
     */
    private static boolean lastRenderPreChangedCraftability;

    private EconomyRecipeBookClickEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase does the work, so it runs once per tick instead of once for each
        // phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Stops unless a player exists and the open screen is a crafting screen whose recipe book
        // is shown, so a closed or hidden book costs nothing.
        if (minecraft.f_91074_ == null || !(minecraft.f_91080_ instanceof CraftingScreen craftingScreen) || !craftingScreen.m_5564_().m_100385_()) {
            return;
        }
        lastObservedCraftingScreen = craftingScreen;
        // The ghost is cleared before craftability is recomputed, and only once the result slot is
        // filled.
        clearCompletedRecipeGhost(craftingScreen);

        ClientRecipeBook recipeBook = minecraft.f_91074_.m_108631_();
        RecipeBookComponent component = craftingScreen.m_5564_();
        // The signature is taken before any collection is touched and is compared with the
        // previous tick's value below.
        int craftabilitySignature = craftabilitySignature(craftingScreen, minecraft, recipeBook);

        StackedContents vanillaContents = new StackedContents();
        List<ItemStack> availableStacks = new ArrayList<>();
        // The grid slot count is width times height, and menu slot 0 is the result slot, so a 3x3
        // table reads slots 1 through 9; the size bound stops early on a menu with fewer slots.
        int craftingSlots = craftingScreen.m_6262_().m_6635_() * craftingScreen.m_6262_().m_6656_();
        for (int slot = 1; slot <= craftingSlots && slot < craftingScreen.m_6262_().f_38839_.size(); slot++) {
            ItemStack stack = craftingScreen.m_6262_().f_38839_.get(slot).m_7993_();
            if (!stack.m_41619_()) {
                vanillaContents.m_36491_(stack);
                availableStacks.add(stack);
            }
        }
        // Every player inventory slot is scanned by index, and each non-empty stack goes both into
        // the vanilla contents and into the list handed to the Keeper matchers.
        for (int slot = 0; slot < minecraft.f_91074_.m_150109_().f_35974_.size(); slot++) {
            ItemStack stack = minecraft.f_91074_.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) {
                vanillaContents.m_36466_(stack);
                availableStacks.add(stack);
            }
        }

        int gridWidth = craftingScreen.m_6262_().m_6635_();
        int gridHeight = craftingScreen.m_6262_().m_6656_();
        // Refresh vanilla ingredient/craftability caches every tick, then apply the
        // Keeper recipes' own craftability on top.
        boolean keeperCraftabilityOverrodeVanilla = false;
        for (RecipeCollection collection : recipeBook.m_90639_()) {
            // The vanilla refresh runs first on each collection, so the Keeper update of that same
            // collection writes the final craftable entries for this tick.
            collection.m_100501_(vanillaContents, gridWidth, gridHeight, recipeBook);
            keeperCraftabilityOverrodeVanilla |= updateKeeperCraftability(collection, availableStacks, gridWidth, gridHeight, recipeBook);
        }

        // A new component, or any change in the slots, the filter flag or Keeper recipe knowledge,
        // counts as a state change; both remembered values are updated straight after.
        boolean stateChanged = component != lastRecipeBookComponent || craftabilitySignature != lastCraftabilitySignature;
        lastRecipeBookComponent = component;
        lastCraftabilitySignature = craftabilitySignature;
        // With filtering on, the page is also rebuilt whenever the Keeper pass flipped an entry,
        // because the filtered list depends on the craftable set.
        if (stateChanged || (recipeBook.m_12689_(craftingScreen.m_6262_()) && keeperCraftabilityOverrodeVanilla)) {
            refreshVisibleCollections(component, minecraft, recipeBook, craftingScreen.m_6262_());
        }
        // Done after the refresh, so the component's inventory version matches the player's
        // current one.
        markInventoryVersionHandled(component, minecraft);
    }

    private static boolean updateKeeperCraftability(
            RecipeCollection collection,
            List<ItemStack> availableStacks,
            int gridWidth,
            int gridHeight,
            ClientRecipeBook recipeBook
    ) {
        // Reads the collection's private craftable set through the reflection helper and edits
        // that set in place, so later readers of the collection see the Keeper result.
        Set<Recipe<?>> craftableRecipes = ObfuscationReflectionHelper.getPrivateValue(RecipeCollection.class,
                collection, "f_100493_");
        // A null set is turned into an exception instead of being skipped.
        if (craftableRecipes == null) {
            throw new IllegalStateException("Could not access the crafting recipe book availability set");
        }

        boolean changed = false;
        // Only Keeper crafting and shaped recipes are decided here; any other recipe is skipped
        // and keeps whatever craftable state it already had.
        for (Recipe<?> recipe : collection.m_100516_()) {
            boolean craftable;
            if (recipe instanceof KeeperCraftingRecipe craftingRecipe) {
                craftable = craftingRecipe.canCraftFromRecipeBook(availableStacks, gridWidth, gridHeight);
            } else if (recipe instanceof KeeperShapedRecipe shapedRecipe) {
                craftable = shapedRecipe.canCraftFromRecipeBook(availableStacks, gridWidth, gridHeight);
            } else {
                continue;
            }
            boolean wasCraftable = craftableRecipes.contains(recipe);
            // A recipe is marked craftable only when its matcher accepts the available stacks and
            // the player knows the recipe; an unknown recipe is removed even if the matcher
            // succeeds.
            if (craftable && recipeBook.m_12709_(recipe)) {
                craftableRecipes.add(recipe);
            } else {
                craftableRecipes.remove(recipe);
            }
            // Counts a change only when membership actually flipped; for example, a recipe already
            // in the set that stays craftable adds false.
            changed |= wasCraftable != craftableRecipes.contains(recipe);
        }
        return changed;
    }

    /**
     * Folds every grid slot and every inventory slot, empty ones included, into a 31-based rolling
     * hash, so moving a stack to another slot also changes the value; the filter flag and each
     * Keeper recipe's id and known state are then added.
     */
    private static int craftabilitySignature(CraftingScreen craftingScreen, Minecraft minecraft, ClientRecipeBook recipeBook) {
        int hash = 1;
        int craftingSlots = craftingScreen.m_6262_().m_6635_() * craftingScreen.m_6262_().m_6656_();
        for (int slot = 1; slot <= craftingSlots && slot < craftingScreen.m_6262_().f_38839_.size(); slot++) {
            hash = addStackToHash(hash, craftingScreen.m_6262_().f_38839_.get(slot).m_7993_());
        }
        for (int slot = 0; slot < minecraft.f_91074_.m_150109_().f_35974_.size(); slot++) {
            hash = addStackToHash(hash, minecraft.f_91074_.m_150109_().m_8020_(slot));
        }
        // The filter flag is included, so switching filtering on or off by itself triggers a page
        // rebuild on the next tick.
        hash = 31 * hash + Boolean.hashCode(recipeBook.m_12689_(craftingScreen.m_6262_()));
        for (RecipeCollection collection : recipeBook.m_90639_()) {
            for (Recipe<?> recipe : collection.m_100516_()) {
                if (!(recipe instanceof KeeperCraftingRecipe) && !(recipe instanceof KeeperShapedRecipe)) {
                    continue;
                }
                // Only Keeper recipes add ids and known flags, so learning a vanilla recipe leaves
                // this value unchanged.
                hash = 31 * hash + recipe.m_6423_().hashCode();
                hash = 31 * hash + Boolean.hashCode(recipeBook.m_12709_(recipe));
            }
        }
        return hash;
    }

    /**
     * Re-applies Keeper craftability before the crafting screen renders and refreshes
     * the visible page when filtering is on and craftability changed.
     */
    @SubscribeEvent
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || !(event.getScreen() instanceof CraftingScreen craftingScreen)
                || !craftingScreen.m_5564_().m_100385_()) {
            return;
        }
        lastObservedCraftingScreen = craftingScreen;
        renderPreCalls++;
        ClientRecipeBook recipeBook = minecraft.f_91074_.m_108631_();
        // Runs only the Keeper pass, without the vanilla refresh done in the tick handler, against
        // the stacks as they are at render time.
        boolean craftabilityChanged = applyKeeperCraftability(craftingScreen, minecraft, recipeBook);
        lastRenderPreChangedCraftability = craftabilityChanged;
        // A rebuild is needed only while filtering, because refreshVisibleCollections drops
        // uncraftable collections only in that case.
        if (craftabilityChanged && recipeBook.m_12689_(craftingScreen.m_6262_())) {
            refreshVisibleCollections(craftingScreen.m_5564_(), minecraft, recipeBook, craftingScreen.m_6262_());
        }
        // Done on every pass, even when nothing changed.
        markInventoryVersionHandled(craftingScreen.m_5564_(), minecraft);
    }

    /**
     * Copies the player inventory version into the component's own inventory-version field so the
     * two read the same; the debug report prints both for comparison.
     */
    private static void markInventoryVersionHandled(RecipeBookComponent component, Minecraft minecraft) {
        ObfuscationReflectionHelper.setPrivateValue(RecipeBookComponent.class, component,
                minecraft.f_91074_.m_150109_().m_36072_(), "f_100286_");
    }

    /**
     * Collects the same grid and inventory stacks as the tick handler but builds no vanilla
     * contents, then runs updateKeeperCraftability on every collection and returns whether any
     * entry flipped.
     */
    private static boolean applyKeeperCraftability(CraftingScreen craftingScreen, Minecraft minecraft, ClientRecipeBook recipeBook) {
        List<ItemStack> availableStacks = new ArrayList<>();
        int craftingSlots = craftingScreen.m_6262_().m_6635_() * craftingScreen.m_6262_().m_6656_();
        for (int slot = 1; slot <= craftingSlots && slot < craftingScreen.m_6262_().f_38839_.size(); slot++) {
            ItemStack stack = craftingScreen.m_6262_().f_38839_.get(slot).m_7993_();
            if (!stack.m_41619_()) {
                availableStacks.add(stack);
            }
        }
        for (int slot = 0; slot < minecraft.f_91074_.m_150109_().f_35974_.size(); slot++) {
            ItemStack stack = minecraft.f_91074_.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) {
                availableStacks.add(stack);
            }
        }

        int gridWidth = craftingScreen.m_6262_().m_6635_();
        int gridHeight = craftingScreen.m_6262_().m_6656_();
        boolean changed = false;
        for (RecipeCollection collection : recipeBook.m_90639_()) {
            changed |= updateKeeperCraftability(collection, availableStacks, gridWidth, gridHeight, recipeBook);
        }
        return changed;
    }

    /**
     * Writes a debug report after rendering whenever the filtered recipe-book state
     * has changed since the last automatic capture.
     */
    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || !(event.getScreen() instanceof CraftingScreen craftingScreen)
                || !craftingScreen.m_5564_().m_100385_()) {
            return;
        }
        ClientRecipeBook recipeBook = minecraft.f_91074_.m_108631_();
        // While filtering is off, the report signature is cleared and nothing is written, so
        // automatic reports come only from the filtered view.
        if (!recipeBook.m_12689_(craftingScreen.m_6262_())) {
            lastAutomaticDebugSignature = Integer.MIN_VALUE;
            return;
        }
        lastObservedCraftingScreen = craftingScreen;

        int debugSignature = renderedRecipeBookSignature(craftingScreen, recipeBook);
        // An unchanged rendered state writes nothing, so a stable screen produces one report
        // instead of one per frame.
        if (debugSignature == lastAutomaticDebugSignature) {
            return;
        }
        lastAutomaticDebugSignature = debugSignature;
        // A failure while building or writing the report is logged and swallowed, so the render
        // event carries on.
        try {
            writeDebugReport(craftingScreen, "automatic post-render capture");
        } catch (Exception exception) {
            EvteToEconomy.LOGGER.error("Could not automatically write Keeper recipe debug report", exception);
        }
    }

    /**
     * Starts from the craftability signature and mixes in each visible button's recipe id and
     * whether its collection lists that recipe as craftable, so different buttons on the page give
     * a different value even when the slots are unchanged.
     */
    private static int renderedRecipeBookSignature(CraftingScreen craftingScreen, ClientRecipeBook recipeBook) {
        int hash = craftabilitySignature(craftingScreen, Minecraft.m_91087_(), recipeBook);
        RecipeBookPage page = ObfuscationReflectionHelper.getPrivateValue(RecipeBookComponent.class,
                craftingScreen.m_5564_(), "f_100284_");
        // A missing page or button list adds nothing to the hash instead of raising an error.
        List<RecipeButton> buttons = page == null ? List.of() : ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookPage.class, page, "f_100394_");
        if (buttons != null) {
            for (RecipeButton button : buttons) {
                if (button.f_93624_ && button.m_100488_() != null) {
                    hash = 31 * hash + button.m_100488_().m_6423_().hashCode();
                    hash = 31 * hash + Boolean.hashCode(button.m_100471_().m_100506_(button.m_100488_()));
                }
            }
        }
        return hash;
    }

    /**
     * Writes a complete Keeper-specific diagnostic snapshot to
     * logs/evteto-recipe-debug.txt in the game directory.
     */
    public static Path writeDebugReport() throws IOException {
        // The screen used is the last one seen by the handlers and need not still be open; the
        // report records both the current and the captured screen class, so the two can be told
        // apart.
        CraftingScreen craftingScreen = lastObservedCraftingScreen;
        // Fails with a message when there is no player or when no crafting screen has been seen
        // yet.
        if (Minecraft.m_91087_().f_91074_ == null || craftingScreen == null) {
            throw new IllegalStateException("Open a crafting table recipe book before running this command");
        }
        return writeDebugReport(craftingScreen, "manual command capture");
    }

    private static Path writeDebugReport(CraftingScreen craftingScreen, String captureMode) throws IOException {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientRecipeBook recipeBook = minecraft.f_91074_.m_108631_();
        RecipeBookComponent component = craftingScreen.m_5564_();
        // Each private field here is read through the reflection helper and may be null: a null
        // tab, search box or version is printed as null, and missing page lists become empty
        // lists.
        RecipeBookTabButton selectedTab = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookComponent.class, component, "f_100280_");
        RecipeBookPage page = ObfuscationReflectionHelper.getPrivateValue(RecipeBookComponent.class,
                component, "f_100284_");
        List<RecipeCollection> pageCollections = page == null ? List.of() : ObfuscationReflectionHelper
                .getPrivateValue(RecipeBookPage.class, page, "f_100399_");
        List<RecipeButton> pageButtons = page == null ? List.of() : ObfuscationReflectionHelper
                .getPrivateValue(RecipeBookPage.class, page, "f_100394_");
        if (pageCollections == null) {
            pageCollections = List.of();
        }
        if (pageButtons == null) {
            pageButtons = List.of();
        }
        EditBox searchBox = ObfuscationReflectionHelper.getPrivateValue(RecipeBookComponent.class, component, "f_100281_");
        Integer componentInventoryVersion = ObfuscationReflectionHelper.getPrivateValue(RecipeBookComponent.class, component, "f_100286_");
        int gridWidth = craftingScreen.m_6262_().m_6635_();
        int gridHeight = craftingScreen.m_6262_().m_6656_();
        List<ItemStack> availableStacks = new ArrayList<>();
        // The capacity is only a starting size; the builder grows if the report runs longer.
        StringBuilder report = new StringBuilder(16384);
        report.append("EvteTo Economy recipe-book debug\n")
                .append("Generated: ").append(Instant.now()).append('\n')
                .append("Capture mode: ").append(captureMode).append('\n')
                .append("Current screen: ").append(minecraft.f_91080_ == null ? "null" : minecraft.f_91080_.getClass().getName()).append('\n')
                .append("Captured screen: ").append(craftingScreen.getClass().getName()).append('\n')
                .append("Recipe book visible: ").append(component.m_100385_()).append('\n')
                .append("Showing craftable/filtering: ").append(recipeBook.m_12689_(craftingScreen.m_6262_())).append('\n')
                .append("Selected tab: ").append(selectedTab == null ? "null" : selectedTab.m_100455_()).append('\n')
                .append("Search text: ").append(searchBox == null ? "null" : "\"" + searchBox.m_94155_() + "\"").append('\n')
                .append("Player inventory version: ").append(minecraft.f_91074_.m_150109_().m_36072_()).append('\n')
                .append("Recipe component inventory version: ").append(componentInventoryVersion).append('\n')
                .append("Render.Pre calls: ").append(renderPreCalls).append('\n')
                .append("Last Render.Pre changed Keeper craftability: ").append(lastRenderPreChangedCraftability).append('\n')
                .append("Grid: ").append(gridWidth).append('x').append(gridHeight).append('\n')
                .append("All collections: ").append(recipeBook.m_90639_().size()).append('\n')
                .append("Filtered page collections: ").append(pageCollections.size()).append("\n\n")
                .append("[Crafting grid]\n");

        // The grid section lists every grid slot, empty ones included, numbered from 1 as in the
        // menu, while the inventory section lists only non-empty slots with their inventory index.
        int craftingSlots = gridWidth * gridHeight;
        for (int slot = 1; slot <= craftingSlots && slot < craftingScreen.m_6262_().f_38839_.size(); slot++) {
            ItemStack stack = craftingScreen.m_6262_().f_38839_.get(slot).m_7993_();
            report.append("slot ").append(slot).append(": ").append(describeStack(stack)).append('\n');
            if (!stack.m_41619_()) {
                availableStacks.add(stack);
            }
        }

        report.append("\n[Main inventory and hotbar]\n");
        for (int slot = 0; slot < minecraft.f_91074_.m_150109_().f_35974_.size(); slot++) {
            ItemStack stack = minecraft.f_91074_.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) {
                report.append("slot ").append(slot).append(": ").append(describeStack(stack)).append('\n');
                availableStacks.add(stack);
            }
        }

        // Each Keeper recipe's matcher is rerun on the collected stacks and printed beside the
        // collection's own fits, craftable-set and display answers, so a disagreement between
        // matcher and craftableSet stands out.
        report.append("\n[Keeper recipes]\n");
        int collectionIndex = 0;
        for (RecipeCollection collection : recipeBook.m_90639_()) {
            for (Recipe<?> recipe : collection.m_100516_()) {
                boolean matcherResult;
                if (recipe instanceof KeeperCraftingRecipe craftingRecipe) {
                    matcherResult = craftingRecipe.canCraftFromRecipeBook(availableStacks, gridWidth, gridHeight);
                } else if (recipe instanceof KeeperShapedRecipe shapedRecipe) {
                    matcherResult = shapedRecipe.canCraftFromRecipeBook(availableStacks, gridWidth, gridHeight);
                } else {
                    continue;
                }
                report.append(recipe.m_6423_()).append(" collection=").append(collectionIndex)
                        .append(" known=").append(recipeBook.m_12709_(recipe))
                        .append(" matcher=").append(matcherResult)
                        .append(" craftableSet=").append(collection.m_100506_(recipe))
                        .append(" fits=").append(collection.m_100510_(false).contains(recipe))
                        .append(" craftableDisplay=").append(collection.m_100513_(true).contains(recipe))
                        .append(" selectedTabCollection=").append(selectedTab != null
                                && recipeBook.m_90623_(selectedTab.m_100455_()).contains(collection))
                        .append(" filteredPageCollection=").append(pageCollections.contains(collection))
                        .append('\n');
            }
            // The index advances for every collection, Keeper or not, so it is the position in the
            // full list; for example, a recipe in the third collection shows collection=2.
            collectionIndex++;
        }

        // Only visible buttons are listed; a button with no recipe is written as null with
        // craftable=false.
        report.append("\n[Visible recipe buttons]\n");
        for (RecipeButton button : pageButtons) {
            if (!button.f_93624_) {
                continue;
            }
            Recipe<?> recipe = button.m_100488_();
            report.append(recipe == null ? "null" : recipe.m_6423_())
                    .append(" craftable=").append(recipe != null && button.m_100471_().m_100506_(recipe))
                    .append('\n');
        }

        // Writes under the game directory; creating the directories first covers a missing logs
        // folder, and writeString with default options replaces any earlier report.
        Path output = minecraft.f_91069_.toPath().resolve("logs").resolve("evteto-recipe-debug.txt");
        Files.createDirectories(output.getParent());
        Files.writeString(output, report.toString(), StandardCharsets.UTF_8);
        return output;
    }

    /**
     * Builds a one-line summary of a stack: registry key, count, damage over max damage, enchanted
     * and custom-name flags, display name, and the tag, or null when there is none.
     */
    private static String describeStack(ItemStack stack) {
        if (stack.m_41619_()) {
            return "empty";
        }
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " count=" + stack.m_41613_()
                + " damage=" + stack.m_41773_() + "/" + stack.m_41776_()
                + " enchanted=" + stack.m_41793_()
                + " customName=" + stack.m_41788_()
                + " name=\"" + stack.m_41786_().getString() + "\""
                + " tag=" + (stack.m_41782_() ? stack.m_41783_() : "null");
    }

    /**
     * Adds the item's registry id, count, damage and tag hash in a fixed order, using 0 for the
     * tag hash when there is no tag.
     */
    private static int addStackToHash(int hash, ItemStack stack) {
        hash = 31 * hash + BuiltInRegistries.f_257033_.m_7447_(stack.m_41720_());
        hash = 31 * hash + stack.m_41613_();
        hash = 31 * hash + stack.m_41773_();
        hash = 31 * hash + (stack.m_41782_() ? stack.m_41783_().hashCode() : 0);
        return hash;
    }

    // Rebuilds the selected tab's page from collections that are known, fit the grid,
    // match the search text and, while filtering, are craftable.
    private static void refreshVisibleCollections(
            RecipeBookComponent component,
            Minecraft minecraft,
            ClientRecipeBook recipeBook,
            RecipeBookMenu<?> menu
    ) {
        RecipeBookTabButton selectedTab = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookComponent.class, component, "f_100280_");
        RecipeBookPage page = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookComponent.class, component, "f_100284_");
        EditBox searchBox = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookComponent.class, component, "f_100281_");
        // Any missing piece of the component raises an exception instead of leaving a partly
        // rebuilt page.
        if (selectedTab == null || page == null || searchBox == null) {
            throw new IllegalStateException("Could not access the visible crafting recipe-book page");
        }

        // Copies the selected tab's collections into a new list, so the removals below never edit
        // the recipe book's own list.
        List<RecipeCollection> collections = new ArrayList<>(recipeBook.m_90623_(selectedTab.m_100455_()));
        collections.removeIf(collection -> !collection.m_100498_());
        collections.removeIf(collection -> !collection.m_100515_());
        String searchText = searchBox.m_94155_();
        // Empty search text skips this step; otherwise the lowercased text is looked up in the
        // recipe-collection search tree, and a hash set of the hits makes each contains check
        // cheap.
        if (!searchText.isEmpty()) {
            Set<RecipeCollection> searchResults = new HashSet<>(minecraft
                    .m_231372_(SearchRegistry.f_119943_)
                    .m_6293_(searchText.toLowerCase(Locale.ROOT)));
            collections.removeIf(collection -> !searchResults.contains(collection));
        }
        // The craftable-only filter runs last and only when filtering is on for this menu, reading
        // the craftable state left by the Keeper pass.
        if (recipeBook.m_12689_(menu)) {
            collections.removeIf(collection -> !collection.m_100512_());
        }
        // Hands the filtered list to the page, which replaces the buttons it shows.
        page.m_100436_(collections, false);
    }

    // Clears the ghost recipe once the crafting result slot holds an item.
    private static void clearCompletedRecipeGhost(CraftingScreen craftingScreen) {
        // Slot 0 is the result slot; a menu with no slots or an empty result leaves the ghost in
        // place.
        if (craftingScreen.m_6262_().f_38839_.isEmpty()
                || craftingScreen.m_6262_().f_38839_.get(0).m_7993_().m_41619_()) {
            return;
        }
        RecipeBookComponent component = craftingScreen.m_5564_();
        GhostRecipe ghostRecipe = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookComponent.class, component, "f_100269_");
        // The ghost is cleared only when it exists and holds a recipe.
        if (ghostRecipe != null && ghostRecipe.m_100159_() != null) {
            ghostRecipe.m_100140_();
        }
    }

    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Post event) {
        // Reacts only to left clicks that the screen already handled, since this is the post-press
        // event.
        if (!event.wasHandled() || event.getButton() != 0) {
            return;
        }
        if (!(event.getScreen() instanceof CraftingScreen craftingScreen)) {
            return;
        }

        RecipeBookComponent component = craftingScreen.m_5564_();
        if (!component.m_100385_()) {
            return;
        }

        RecipeBookPage page = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookComponent.class,
                component,
                "f_100284_"
        );
        // A missing page or button list ends the handler quietly.
        if (page == null) {
            return;
        }

        List<RecipeButton> buttons = ObfuscationReflectionHelper.getPrivateValue(
                RecipeBookPage.class,
                page,
                "f_100394_"
        );
        if (buttons == null) {
            return;
        }

        for (RecipeButton button : buttons) {
            // Skips hidden buttons and buttons not under the cursor.
            if (!button.f_93624_ || !button.m_5953_(event.getMouseX(), event.getMouseY())) {
                continue;
            }
            Recipe<?> recipe = button.m_100488_();
            // Only Keeper recipes are sent to the server, by id; other recipes are left to the
            // normal recipe-book handling.
            if (recipe instanceof KeeperCraftingRecipe || recipe instanceof KeeperShapedRecipe) {
                EconomyNetworking.sendPlaceRecipe(recipe.m_6423_());
            }
            // Returns after the first visible button under the cursor, whatever its recipe, so one
            // click sends at most one request.
            return;
        }
    }
}
