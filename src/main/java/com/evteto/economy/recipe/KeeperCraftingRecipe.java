/*
 * Matches a shapeless crafting grid in which each listed ingredient, an item with a count, must
 * sit in its own slot holding at least that many. slotCounts decides the match by pairing
 * ingredients with slots. Its per-slot counts also drive removeCounts when the craft event reports
 * that the result was taken. The recipe book path is separate: canCraftFromRecipeBook checks
 * totals across the player's stacks, and tryPlaceFromRecipeBook hands the ingredient list to
 * placeInGrid, which moves items between the grid and the main inventory as one undoable step. The
 * static helpers for enabling, results, display, placement and JSON or network encoding are reused
 * by KeeperShapedRecipe.
 */
package com.evteto.economy.recipe;

import com.evteto.economy.EconomyConfig;
import com.evteto.economy.registry.EconomyRecipeSerializers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * A shapeless crafting recipe whose ingredients each need a count of one item in their own grid
 * slot. Also holds the helpers that KeeperShapedRecipe shares.
 */
public final class KeeperCraftingRecipe implements CraftingRecipe, EconomyExtraInputRecipe, EconomyRecipeBookEntry {
    private final ResourceLocation id;
    /**
     * The EconomyConfig boolean key that enables the recipe; empty means always enabled.
     */
    private final String enabledKey;
    /**
     * Each stack carries an item and its required count. The list order is the order used for grid
     * placement and for ties in slotCounts.
     */
    private final List<ItemStack> ingredients;
    private final Item resultItem;
    /**
     * Digits, or the EconomyConfig integer key that holds the result count.
     */
    private final String resultCount;

    private KeeperCraftingRecipe(ResourceLocation id, String enabledKey, List<ItemStack> ingredients, Item resultItem,
            String resultCount) {
        this.id = id;
        this.enabledKey = enabledKey;
        this.ingredients = ingredients;
        this.resultItem = resultItem;
        this.resultCount = resultCount;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        // A disabled recipe returns before the grid is scanned.
        return enabledInRecipeBook() && slotCounts(grid) != null;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registryAccess) {
        // The result never depends on how much the grid holds beyond the requirement.
        return result(resultItem, resultCount);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Only the number of slots matters: 5 ingredients fit a 3 by 3 grid of 9 slots but not a 2
        // by 2 grid of 4.
        return ingredients.size() <= width * height;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result(resultItem, resultCount);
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
        return EconomyRecipeSerializers.KEEPER_CRAFTING.get();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return displayIngredients(ingredients);
    }

    @Override
    public boolean enabledInRecipeBook() {
        return enabled(enabledKey);
    }

    public boolean canCraftFromRecipeBook(List<ItemStack> availableStacks, int gridWidth, int gridHeight) {
        // Totals are summed over all available stacks, so stacks of 3 and 2 of one item satisfy an
        // ingredient of 5. placeInGrid can merge them into one cell when their tags match.
        return m_8004_(gridWidth, gridHeight) && hasTotals(ingredients, availableStacks);
    }

    /**
     * The ingredients go into grid slots 1..n in order.
     */
    public boolean tryPlaceFromRecipeBook(AbstractContainerMenu menu, int craftSlotCount, Inventory inventory) {
        // The size check runs first so that placeInGrid never writes a cell past the last grid
        // slot.
        return ingredients.size() <= craftSlotCount && placeInGrid(menu, craftSlotCount, inventory, ingredients);
    }

    @Override
    public boolean shouldRemoveExtraInputs(Container grid, ItemStack crafted) {
        // The result-item check keeps another recipe's craft from removing items here.
        return grid instanceof CraftingContainer && crafted.m_150930_(resultItem) && enabledInRecipeBook()
                && slotCounts(grid) != null;
    }

    @Override
    public void removeExtraInputs(Container grid, ItemStack crafted) {
        // Recomputes the pairing on the current grid. It expects shouldRemoveExtraInputs to have
        // returned true for this grid; otherwise slotCounts yields null.
        removeCounts(grid, slotCounts(grid));
    }

    /**
     * The required count per grid slot, or null when the grid does not hold the ingredients.
     * Larger counts are assigned first, each to the smallest adequate unused stack of its item.
     */
    private int[] slotCounts(Container grid) {
        int[] required = new int[grid.m_6643_()];
        int filledSlots = 0;
        for (int slot = 0; slot < grid.m_6643_(); slot++) {
            if (!grid.m_8020_(slot).m_41619_()) {
                filledSlots++;
            }
        }
        // Any extra filled slot fails the match, so a grid holding the required stacks plus one
        // stray item gives null.
        if (filledSlots != ingredients.size()) {
            return null;
        }

        List<ItemStack> byCount = new ArrayList<>(ingredients);
        // Taking the largest counts first, while each pick takes the smallest stack that covers
        // it, keeps big stacks free for big requirements. Example: ingredients of 4 and 2 emerald
        // with grid stacks of 3 and 5 give the 4 to the 5 and the 2 to the 3. List.sort is stable,
        // so equal counts keep their listed order.
        byCount.sort(Comparator.comparingInt(ItemStack::m_41613_).reversed());
        for (ItemStack ingredient : byCount) {
            int best = -1;
            for (int slot = 0; slot < grid.m_6643_(); slot++) {
                ItemStack stack = grid.m_8020_(slot);
                // A nonzero entry marks a slot already taken by an earlier ingredient.
                if (required[slot] == 0 && covers(stack, ingredient)
                        && (best < 0 || stack.m_41613_() < grid.m_8020_(best).m_41613_())) {
                    best = slot;
                }
            }
            if (best < 0) {
                return null;
            }
            required[best] = ingredient.m_41613_();
        }
        return required;
    }

    static boolean enabled(String enabledKey) {
        // An empty key skips the config lookup entirely.
        return enabledKey.isEmpty() || EconomyConfig.runtimeBoolean(enabledKey);
    }

    static ItemStack result(Item resultItem, String resultCount) {
        // The count goes through CurrencyConversionRecipe.amount, so a key resolves to its current
        // config value and a value below 1 becomes 1.
        return new ItemStack(resultItem, CurrencyConversionRecipe.amount(resultCount));
    }

    /**
     * True when the stack is the required item with at least the required count.
     */
    static boolean covers(ItemStack stack, ItemStack required) {
        // Only the item is compared, not tags, so tagged stacks still count toward an ingredient.
        return stack.m_150930_(required.m_41720_()) && stack.m_41613_() >= required.m_41613_();
    }

    static NonNullList<Ingredient> displayIngredients(List<ItemStack> stacks) {
        NonNullList<Ingredient> displayed = NonNullList.m_122779_();
        for (ItemStack stack : stacks) {
            // Blank cells become the empty ingredient so that shaped patterns keep their cell
            // positions in the displayed list.
            displayed.add(stack.m_41619_() ? Ingredient.f_43901_ : Ingredient.m_43929_(stack.m_41720_()));
        }
        return displayed;
    }

    /**
     * True when the available stacks hold each required item's total count.
     */
    static boolean hasTotals(List<ItemStack> required, List<ItemStack> available) {
        Map<Item, Integer> missing = new HashMap<>();
        for (ItemStack stack : required) {
            if (!stack.m_41619_()) {
                // Required counts of one item are summed first: cells of 3 and 2 gold need 5 gold
                // in total.
                missing.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
            }
        }
        for (ItemStack stack : available) {
            // Items that are not required are ignored. Example: with 5 gold needed, available
            // stacks of 4 and 2 leave -1, which passes.
            missing.computeIfPresent(stack.m_41720_(), (item, count) -> count - stack.m_41613_());
        }
        return missing.values().stream().allMatch(count -> count <= 0);
    }

    /**
     * All or nothing: returns the grid's items to the main inventory, then fills grid slot i + 1
     * with cells[i] taken from it. On failure the inventory and grid are restored.
     */
    static boolean placeInGrid(AbstractContainerMenu menu, int craftSlotCount, Inventory inventory, List<ItemStack> cells) {
        // Copies are taken before anything moves, because both loops below change stacks in place
        // and the rollback needs the old contents.
        List<ItemStack> inventoryBefore = new ArrayList<>();
        for (int slot = 0; slot < inventory.f_35974_.size(); slot++) {
            inventoryBefore.add(inventory.m_8020_(slot).m_41777_());
        }
        List<ItemStack> gridBefore = new ArrayList<>();
        // Menu slot 0 is skipped; the grid is taken to be menu slots 1 through craftSlotCount.
        for (int slot = 1; slot <= craftSlotCount; slot++) {
            gridBefore.add(menu.f_38839_.get(slot).m_7993_().m_41777_());
        }

        boolean placed = true;
        for (int slot = 1; slot <= craftSlotCount && placed; slot++) {
            Slot gridSlot = menu.f_38839_.get(slot);
            // The slot is cleared even when not all of its stack fit; the rollback below restores
            // it.
            placed = returnToInventory(inventory, gridSlot.m_7993_());
            gridSlot.m_5852_(ItemStack.f_41583_);
        }
        for (int cell = 0; cell < cells.size() && placed; cell++) {
            ItemStack taken = takeFromInventory(inventory, cells.get(cell));
            // A short take is still put in the slot so that the rollback accounts for it, and the
            // loop stops at that cell. An empty cell asks for 0, takes nothing and counts as
            // placed.
            placed = taken.m_41613_() == cells.get(cell).m_41613_();
            menu.f_38839_.get(cell + 1).m_5852_(taken);
        }

        if (!placed) {
            // Every main-inventory slot and every grid slot is written back from the copies.
            for (int slot = 0; slot < inventoryBefore.size(); slot++) {
                inventory.m_6836_(slot, inventoryBefore.get(slot));
            }
            for (int slot = 1; slot <= craftSlotCount; slot++) {
                menu.f_38839_.get(slot).m_5852_(gridBefore.get(slot - 1));
            }
        }
        return placed;
    }

    /**
     * Moves the stack into matching main-inventory stacks up to their maximum size, then into
     * empty slots. True when all of it fit.
     */
    private static boolean returnToInventory(Inventory inventory, ItemStack stack) {
        for (int slot = 0; slot < inventory.f_35974_.size() && !stack.m_41619_(); slot++) {
            ItemStack target = inventory.m_8020_(slot);
            // The first pass only tops up stacks of the same item and tags, moving at most their
            // remaining room. Example: 50 items meeting a stack of 60 with a max of 64 move 4 and
            // leave 46 to place.
            if (ItemStack.m_150942_(target, stack)) {
                int moved = Math.min(stack.m_41613_(), target.m_41741_() - target.m_41613_());
                target.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < inventory.f_35974_.size() && !stack.m_41619_(); slot++) {
            if (inventory.m_8020_(slot).m_41619_()) {
                // The leftover goes whole into the first empty slot, after which the stack is
                // empty and the loop ends.
                inventory.m_6836_(slot, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    /**
     * Takes up to the required count of the required item from the main inventory, only from
     * stacks with the same tags as the first one taken.
     */
    private static ItemStack takeFromInventory(Inventory inventory, ItemStack required) {
        ItemStack taken = ItemStack.f_41583_;
        // Example: needing 5, with same-tag stacks of 3 and 4, takes all 3 and then 2, leaving 2
        // in the second slot. A shortfall returns a smaller stack rather than failing here.
        for (int slot = 0; slot < inventory.f_35974_.size() && taken.m_41613_() < required.m_41613_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_150930_(required.m_41720_()) || (!taken.m_41619_() && !ItemStack.m_150942_(taken, stack))) {
                continue;
            }
            int moved = Math.min(required.m_41613_() - taken.m_41613_(), stack.m_41613_());
            if (taken.m_41619_()) {
                // The first source decides the tags that every later source must match.
                taken = stack.m_41777_();
                taken.m_41764_(moved);
            } else {
                taken.m_41769_(moved);
            }
            stack.m_41774_(moved);
        }
        return taken;
    }

    /**
     * Each used slot loses its required count less the one item the host takes afterwards.
     */
    static void removeCounts(Container grid, int[] required) {
        for (int slot = 0; slot < required.length; slot++) {
            // A count of 0 (an unused slot) or 1 needs no extra removal. A count of 3 removes 2,
            // and the host takes the third.
            if (required[slot] > 1) {
                grid.m_7407_(slot, required[slot] - 1);
            }
        }
    }

    static String enabledKey(JsonObject json) {
        // A recipe without an enabled entry gets the empty key and is always on.
        return json.has("enabled") ? json.get("enabled").getAsString() : "";
    }

    static Item itemFromJson(JsonObject json) {
        return BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(json.get("item").getAsString()));
    }

    static ItemStack stackFromJson(JsonObject json) {
        // Ingredient counts are plain JSON integers, unlike the result count, which is read as a
        // string.
        return new ItemStack(itemFromJson(json), json.get("count").getAsInt());
    }

    static void writeItem(FriendlyByteBuf buf, Item item) {
        buf.m_130085_(BuiltInRegistries.f_257033_.m_7981_(item));
    }

    static Item readItem(FriendlyByteBuf buf) {
        return BuiltInRegistries.f_257033_.m_7745_(buf.m_130281_());
    }

    /**
     * Blank cells travel as minecraft:air with count 0 and read back as empty stacks.
     */
    static void writeStacks(FriendlyByteBuf buf, List<ItemStack> stacks) {
        buf.m_130130_(stacks.size());
        for (ItemStack stack : stacks) {
            writeItem(buf, stack.m_41720_());
            buf.m_130130_(stack.m_41613_());
        }
    }

    static List<ItemStack> readStacks(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<ItemStack> stacks = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            // Each entry reads the item and then the count, mirroring writeStacks.
            stacks.add(new ItemStack(readItem(buf), buf.m_130242_()));
        }
        return stacks;
    }

    public static class Serializer implements RecipeSerializer<KeeperCraftingRecipe> {
        @Override
        public KeeperCraftingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            List<ItemStack> ingredients = new ArrayList<>();
            // Array order is kept; it decides placement order and tie order in slotCounts.
            for (JsonElement ingredient : json.getAsJsonArray("ingredients")) {
                ingredients.add(stackFromJson(ingredient.getAsJsonObject()));
            }
            JsonObject result = json.getAsJsonObject("result");
            return new KeeperCraftingRecipe(id, enabledKey(json), ingredients, itemFromJson(result),
                    result.get("count").getAsString());
        }

        @Override
        public KeeperCraftingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Field order is enabled key, ingredient stacks, result item, result count, the same
            // order m_6178_ writes.
            return new KeeperCraftingRecipe(id, buf.m_130277_(), readStacks(buf), readItem(buf), buf.m_130277_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, KeeperCraftingRecipe recipe) {
            buf.m_130070_(recipe.enabledKey);
            writeStacks(buf, recipe.ingredients);
            writeItem(buf, recipe.resultItem);
            buf.m_130070_(recipe.resultCount);
        }
    }
}
