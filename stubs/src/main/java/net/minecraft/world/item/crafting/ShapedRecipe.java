// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** minecraft:crafting_shaped: one item per pattern cell, at any place in the grid where it fits. */
public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> cells;
    private final ItemStack result;

    private ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> cells, ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.cells = cells;
        this.result = result;
    }

    /**
     * Tries the pattern only as written; the game also accepts its left-right mirror.
     */
    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int left = 0; left + width <= grid.m_39347_(); left++) {
            for (int top = 0; top + height <= grid.m_39346_(); top++) {
                if (matchesAt(grid, left, top)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingContainer grid, int left, int top) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                boolean inside = x >= left && x < left + width && y >= top && y < top + height;
                Ingredient cell = inside ? cells.get((y - top) * width + x - left) : Ingredient.f_43901_;
                if (!cell.test(grid.m_8020_(y * grid.m_39347_() + x))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int gridWidth, int gridHeight) {
        return width <= gridWidth && height <= gridHeight;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return cells;
    }

    /**
     * Always MISC, where the game reads the recipe's "category".
     */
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
        return RecipeSerializer.f_44076_;
    }

    /** Reads "pattern", "key" (item per character) and "result" (item, count); not sent over the network. */
    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            JsonArray pattern = json.getAsJsonArray("pattern");
            JsonObject key = json.getAsJsonObject("key");
            // Width comes from the first row, and blank edge rows or columns are kept, while the
            // game trims them and checks that every row has the same length.
            int width = pattern.get(0).getAsString().length();
            NonNullList<Ingredient> cells = NonNullList.m_122779_();
            for (JsonElement row : pattern) {
                for (char symbol : row.getAsString().toCharArray()) {
                    // A key entry is read only by its "item", where the game also takes a "tag" or
                    // an array of choices.
                    cells.add(symbol == ' ' ? Ingredient.f_43901_ : Ingredient.m_43929_(item(key.getAsJsonObject(String.valueOf(symbol)))));
                }
            }
            JsonObject result = json.getAsJsonObject("result");
            int count = result.has("count") ? result.get("count").getAsInt() : 1;
            return new ShapedRecipe(id, width, pattern.size(), cells, new ItemStack(item(result), count));
        }

        private static Item item(JsonObject json) {
            return BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(json.get("item").getAsString()));
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            throw new UnsupportedOperationException("The stand-in sends no recipes over the network");
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) {
            throw new UnsupportedOperationException("The stand-in sends no recipes over the network");
        }
    }
}
