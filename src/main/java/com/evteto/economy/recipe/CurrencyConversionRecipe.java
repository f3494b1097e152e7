/*
 * Turns a crafting grid filled with one currency item into a stack of another currency. m_5818_
 * accepts the grid only while conversion recipes are enabled, the width fits and batches finds at
 * least one whole batch. m_5874_ multiplies those batches by the result count and caps the product
 * at the result's max stack size. When the result is taken, the craft event asks
 * shouldRemoveExtraInputs, which repeats the match, and removeExtraInputs then consumes the input
 * for every batch. The Serializer writes and reads the same five fields in one fixed order.
 */
package com.evteto.economy.recipe;

import com.evteto.economy.EconomyConfig;
import com.evteto.economy.registry.EconomyRecipeSerializers;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Converts a grid holding only one currency item into another currency, in whole batches. The
 * counts are numbers or EconomyConfig integer keys, read on every use.
 */
public final class CurrencyConversionRecipe implements CraftingRecipe, EconomyExtraInputRecipe, EconomyRecipeBookEntry {
    private final ResourceLocation id;
    private final Item input;
    private final String inputCount;
    private final Item result;
    private final String resultCount;
    /**
     * The grid width this recipe is limited to, or 0 for any grid.
     */
    private final int gridWidth;

    private CurrencyConversionRecipe(ResourceLocation id, Item input, String inputCount, Item result, String resultCount, int gridWidth) {
        this.id = id;
        this.input = input;
        this.inputCount = inputCount;
        this.result = result;
        this.resultCount = resultCount;
        this.gridWidth = gridWidth;
    }

    /**
     * Digits are parsed as a number; anything else is read as an EconomyConfig integer key, where
     * a value below 1 counts as 1, as in EconomyRecipeEvents.expectedOutput.
     */
    static int amount(String value) {
        // A string such as "-3" fails the digit pattern and is looked up as a key, so only plain
        // digit strings bypass EconomyConfig.
        return value.matches("\\d+") ? Integer.parseInt(value) : Math.max(1, EconomyConfig.runtimeInt(value));
    }

    /**
     * Drops a tag left empty, so crafted currency stacks with other currency.
     */
    public static void normalizeCraftedOutput(ItemStack crafted) {
        // The tag is read only after the first check confirms that the stack has one.
        if (crafted.m_41782_() && crafted.m_41783_().m_128456_()) {
            crafted.m_41751_(null);
        }
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        // The flag and width checks come before batches, which scans every slot.
        return EconomyConfig.conversionRecipesEnabled
                && m_8004_(container.m_39347_(), container.m_39346_())
                && batches(container) > 0;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        // Example: 20 raw gold at two per emerald, with one emerald per batch, make 10 batches and
        // so 10 emerald. If a batch gave 9 of a result that stacks to 64, batches would cap at 8,
        // making 72, which min cuts back to 64.
        return new ItemStack(result, Math.min(maxStackSize(), batches(container) * amount(resultCount)));
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Height is never checked, so a width of 2 admits a 2-wide grid of any height.
        return gridWidth == 0 || width == gridWidth;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // The display result is the output of a single batch.
        return new ItemStack(result, amount(resultCount));
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        ingredients.add(Ingredient.m_43929_(input));
        return ingredients;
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
        return EconomyRecipeSerializers.CURRENCY_CONVERSION.get();
    }

    @Override
    public boolean enabledInRecipeBook() {
        return EconomyConfig.conversionRecipesEnabled;
    }

    @Override
    public boolean shouldRemoveExtraInputs(Container grid, ItemStack crafted) {
        // The level argument is null because m_5818_ here never reads it. The crafted-item check
        // keeps another recipe's result from triggering this removal.
        return grid instanceof CraftingContainer craftingGrid
                && m_5818_(craftingGrid, null)
                && crafted.m_150930_(result);
    }

    @Override
    public void removeExtraInputs(Container grid, ItemStack crafted) {
        // needed is fixed before the loop, because batches would give a different answer once
        // slots start to empty. Example: 6 and 5 raw gold at two per emerald make 5 batches and
        // need 10. The first slot gives all 6 and is cleared. The second gives 4, keeps 1 and is
        // set to 2, and the host's take leaves 1.
        int needed = batches(grid) * amount(inputCount);
        for (int slot = 0; slot < grid.m_6643_(); slot++) {
            ItemStack stack = grid.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            int taken = Math.min(needed, stack.m_41613_());
            needed -= taken;
            int left = stack.m_41613_() - taken;
            // The host takes one item from every slot still holding items after this, so a slot
            // that keeps items is set one above its final count (even an untouched one).
            if (left == 0) {
                grid.m_6836_(slot, ItemStack.f_41583_);
            } else {
                ItemStack kept = stack.m_41777_();
                kept.m_41764_(left + 1);
                grid.m_6836_(slot, kept);
            }
        }
    }

    /**
     * Whole batches in the grid, no more than the max stack size of the result needs; 0 when any
     * slot holds another item.
     */
    private int batches(Container container) {
        int total = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            // One foreign item cancels the whole conversion, so a mixed grid yields nothing.
            if (!stack.m_150930_(input)) {
                return 0;
            }
            total += stack.m_41613_();
        }
        int resultPerBatch = amount(resultCount);
        // Ceiling division: any batch beyond those needed to fill one result stack would be
        // consumed for nothing. With 9 per batch and a max of 64, (64 + 8) / 9 gives 8.
        int batchesForMaxStack = (maxStackSize() + resultPerBatch - 1) / resultPerBatch;
        // Integer division drops a partial batch, so 11 raw gold at two each give 5 batches and
        // leave 1 behind.
        return Math.min(total / amount(inputCount), batchesForMaxStack);
    }

    private int maxStackSize() {
        return result.m_7968_().m_41741_();
    }

    public static class Serializer implements RecipeSerializer<CurrencyConversionRecipe> {
        @Override
        public CurrencyConversionRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The grid key is optional and defaults to 0, meaning any width. Both counts are kept
            // as strings so that they may name config keys.
            return new CurrencyConversionRecipe(
                    id,
                    item(ResourceLocation.parse(json.get("input").getAsString())),
                    json.get("input_count").getAsString(),
                    item(ResourceLocation.parse(json.get("result").getAsString())),
                    json.get("result_count").getAsString(),
                    json.has("grid") ? json.get("grid").getAsInt() : 0);
        }

        @Override
        public CurrencyConversionRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Reads in exactly the order m_6178_ writes: input id, input count, result id, result
            // count, grid width.
            return new CurrencyConversionRecipe(
                    id,
                    item(buf.m_130281_()),
                    buf.m_130277_(),
                    item(buf.m_130281_()),
                    buf.m_130277_(),
                    buf.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, CurrencyConversionRecipe recipe) {
            buf.m_130085_(BuiltInRegistries.f_257033_.m_7981_(recipe.input));
            buf.m_130070_(recipe.inputCount);
            buf.m_130085_(BuiltInRegistries.f_257033_.m_7981_(recipe.result));
            buf.m_130070_(recipe.resultCount);
            buf.m_130130_(recipe.gridWidth);
        }

        private static Item item(ResourceLocation id) {
            return BuiltInRegistries.f_257033_.m_7745_(id);
        }
    }
}
