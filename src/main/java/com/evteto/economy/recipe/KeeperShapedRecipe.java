/*
 * Matches a crafting grid against a fixed pattern of cells, each an item with a count, placed
 * anywhere the pattern fits. slotCounts slides the pattern over every offset, and slotCountsAt
 * checks every grid slot at one offset, demanding empty slots outside the pattern. The resulting
 * per-slot counts both decide the match and feed KeeperCraftingRecipe.removeCounts after a craft.
 * tryPlaceFromRecipeBook lays the pattern into a full-grid cell list for
 * KeeperCraftingRecipe.placeInGrid. Only the width crosses the network; the height is derived from
 * the pattern length.
 */
package com.evteto.economy.recipe;

import com.evteto.economy.registry.EconomyRecipeSerializers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * A shaped crafting recipe whose pattern cells each need a count of one item. The shared logic
 * lives in KeeperCraftingRecipe.
 */
public final class KeeperShapedRecipe implements CraftingRecipe, EconomyExtraInputRecipe, EconomyRecipeBookEntry {
    private final ResourceLocation id;
    /**
     * The EconomyConfig boolean key that enables the recipe; empty means always enabled.
     */
    private final String enabledKey;
    private final int width;
    private final int height;
    /**
     * Row by row; blank cells are empty stacks.
     */
    private final List<ItemStack> pattern;
    private final Item resultItem;
    /**
     * Digits, or the EconomyConfig integer key that holds the result count.
     */
    private final String resultCount;

    private KeeperShapedRecipe(ResourceLocation id, String enabledKey, int width, List<ItemStack> pattern, Item resultItem,
            String resultCount) {
        this.id = id;
        this.enabledKey = enabledKey;
        this.width = width;
        // Example: 6 cells at width 3 give a height of 2.
        this.height = pattern.size() / width;
        this.pattern = pattern;
        this.resultItem = resultItem;
        this.resultCount = resultCount;
    }

    /**
     * evteto_economy:keeper_torch cannot be crafted while a PvE match runs.
     */
    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        // This check comes before the enabled check and is the only use of level.
        if (id.equals(EconomyRuntimeRecipes.KEEPER_TORCH_RECIPE) && EconomyRuntimeRecipes.isPveTorchRecipeRestricted(level)) {
            return false;
        }
        return enabledInRecipeBook() && slotCounts(grid) != null;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registryAccess) {
        return KeeperCraftingRecipe.result(resultItem, resultCount);
    }

    @Override
    public boolean m_8004_(int gridWidth, int gridHeight) {
        // A pattern smaller than the grid fits and is then slid by slotCounts. A 2 by 2 pattern
        // fits a 3 by 3 grid, but a 3-wide pattern does not fit a 2 by 2 grid.
        return width <= gridWidth && height <= gridHeight;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return KeeperCraftingRecipe.result(resultItem, resultCount);
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return CraftingBookCategory.MISC;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return EconomyRecipeSerializers.KEEPER_SHAPED.get();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return KeeperCraftingRecipe.displayIngredients(pattern);
    }

    @Override
    public boolean enabledInRecipeBook() {
        return KeeperCraftingRecipe.enabled(enabledKey);
    }

    public boolean canCraftFromRecipeBook(List<ItemStack> availableStacks, int gridWidth, int gridHeight) {
        // hasTotals skips blank pattern cells, so only real cells count toward the totals.
        return m_8004_(gridWidth, gridHeight) && KeeperCraftingRecipe.hasTotals(pattern, availableStacks);
    }

    /**
     * The pattern goes to the top-left of the grid.
     */
    public boolean tryPlaceFromRecipeBook(AbstractContainerMenu menu, int craftSlotCount, Inventory inventory) {
        // Four crafting slots mean a 2 by 2 grid. Any other count is taken as 3 wide, which gives
        // 3 rows for 9 slots.
        int gridWidth = craftSlotCount == 4 ? 2 : 3;
        if (!m_8004_(gridWidth, craftSlotCount / gridWidth)) {
            return false;
        }
        // Every grid slot gets a cell, so placeInGrid clears the slots outside the pattern too.
        List<ItemStack> cells = new ArrayList<>(Collections.nCopies(craftSlotCount, ItemStack.f_41583_));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major remap from pattern width to grid width: the bottom-right cell of a 2
                // by 2 pattern, index 3, goes to cell 1 * 3 + 1 = 4 in a 3-wide grid.
                cells.set(y * gridWidth + x, pattern.get(y * width + x));
            }
        }
        return KeeperCraftingRecipe.placeInGrid(menu, craftSlotCount, inventory, cells);
    }

    @Override
    public boolean shouldRemoveExtraInputs(Container grid, ItemStack crafted) {
        return grid instanceof CraftingContainer craftingGrid && crafted.m_150930_(resultItem) && enabledInRecipeBook()
                && slotCounts(craftingGrid) != null;
    }

    @Override
    public void removeExtraInputs(Container grid, ItemStack crafted) {
        // The cast and the non-null counts depend on shouldRemoveExtraInputs having accepted this
        // grid.
        KeeperCraftingRecipe.removeCounts(grid, slotCounts((CraftingContainer) grid));
    }

    /**
     * The required count per grid slot for the first offset where the pattern matches, or null.
     */
    private int[] slotCounts(CraftingContainer grid) {
        // Offsets run top row first, left to right, and the first match wins; a 2 by 2 pattern in
        // a 3 by 3 grid has 4 offsets. No mirrored form is tried.
        for (int offsetY = 0; offsetY + height <= grid.m_39346_(); offsetY++) {
            for (int offsetX = 0; offsetX + width <= grid.m_39347_(); offsetX++) {
                int[] required = slotCountsAt(grid, offsetX, offsetY);
                if (required != null) {
                    return required;
                }
            }
        }
        return null;
    }

    /**
     * Cells outside the pattern must be empty.
     */
    private int[] slotCountsAt(CraftingContainer grid, int offsetX, int offsetY) {
        // Slots outside the pattern and slots under blank cells stay 0, which removeCounts skips.
        int[] required = new int[grid.m_6643_()];
        for (int y = 0; y < grid.m_39346_(); y++) {
            for (int x = 0; x < grid.m_39347_(); x++) {
                int patternX = x - offsetX;
                int patternY = y - offsetY;
                ItemStack cell = patternX >= 0 && patternX < width && patternY >= 0 && patternY < height
                        ? pattern.get(patternY * width + patternX) : ItemStack.f_41583_;
                // Grid slots are numbered row by row, so x 1, y 2 in a 3-wide grid is slot 7.
                int slot = y * grid.m_39347_() + x;
                ItemStack stack = grid.m_8020_(slot);
                // A blank or outside cell fails on any item. A filled cell fails unless the slot
                // holds its item with at least its count.
                if (cell.m_41619_() ? !stack.m_41619_() : !KeeperCraftingRecipe.covers(stack, cell)) {
                    return null;
                }
                required[slot] = cell.m_41613_();
            }
        }
        return required;
    }

    public static class Serializer implements RecipeSerializer<KeeperShapedRecipe> {
        /**
         * A space in a pattern row is a blank cell.
         */
        @Override
        public KeeperShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            JsonObject key = json.getAsJsonObject("key");
            List<ItemStack> pattern = new ArrayList<>();
            int width = 0;
            for (JsonElement row : json.getAsJsonArray("pattern")) {
                // The width is taken from the last row read, so all rows must share one length for
                // the derived height to hold.
                width = row.getAsString().length();
                for (char symbol : row.getAsString().toCharArray()) {
                    // Every other symbol is looked up in key and read as an item with a count.
                    pattern.add(symbol == ' ' ? ItemStack.f_41583_
                            : KeeperCraftingRecipe.stackFromJson(key.getAsJsonObject(String.valueOf(symbol))));
                }
            }
            JsonObject result = json.getAsJsonObject("result");
            return new KeeperShapedRecipe(id, KeeperCraftingRecipe.enabledKey(json), width, pattern,
                    KeeperCraftingRecipe.itemFromJson(result), result.get("count").getAsString());
        }

        @Override
        public KeeperShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Reads enabled key, width, pattern stacks, result item and result count, the order
            // m_6178_ writes.
            return new KeeperShapedRecipe(id, buf.m_130277_(), buf.m_130242_(), KeeperCraftingRecipe.readStacks(buf),
                    KeeperCraftingRecipe.readItem(buf), buf.m_130277_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, KeeperShapedRecipe recipe) {
            buf.m_130070_(recipe.enabledKey);
            buf.m_130130_(recipe.width);
            KeeperCraftingRecipe.writeStacks(buf, recipe.pattern);
            KeeperCraftingRecipe.writeItem(buf, recipe.resultItem);
            buf.m_130070_(recipe.resultCount);
        }
    }
}
