// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.stats.RecipeBook;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;

/** The client's recipe book: one collection per crafting recipe, all under the search tab. */
public class ClientRecipeBook extends RecipeBook {
    private List<RecipeCollection> collections = List.of();

    public void setupCollections(Iterable<Recipe<?>> recipes) {
        List<RecipeCollection> crafting = new ArrayList<>();
        for (Recipe<?> recipe : recipes) {
            if (recipe instanceof CraftingRecipe) {
                crafting.add(new RecipeCollection(List.of(recipe), this));
            }
        }
        collections = List.copyOf(crafting);
    }

    public List<RecipeCollection> m_90639_() {
        return collections;
    }

    public List<RecipeCollection> m_90623_(RecipeBookCategories category) {
        return collections;
    }
}
