// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.recipebook;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.stats.RecipeBook;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.crafting.Recipe;

public class RecipeCollection {
    private final List<Recipe<?>> recipes;
    private final RecipeBook book;
    private final Set<Recipe<?>> f_100493_ = new HashSet<>();
    private final Set<Recipe<?>> fitsDimensions = new HashSet<>();

    public RecipeCollection(List<Recipe<?>> recipes, RecipeBook book) {
        this.recipes = recipes;
        this.book = book;
    }

    public boolean m_100498_() {
        // Asks the book on every call, where the game's collection answers from a set of known
        // recipes filled by updateKnownRecipes.
        return recipes.stream().anyMatch(book::m_12709_);
    }

    /** A known recipe fits when the grid is large enough; it is craftable when the contents hold an item for each ingredient. */
    public void m_100501_(StackedContents contents, int width, int height, RecipeBook recipeBook) {
        for (Recipe<?> recipe : recipes) {
            boolean fits = recipe.m_8004_(width, height) && recipeBook.m_12709_(recipe);
            if (fits) {
                fitsDimensions.add(recipe);
            } else {
                fitsDimensions.remove(recipe);
            }
            if (fits && contents.canCraft(recipe)) {
                f_100493_.add(recipe);
            } else {
                f_100493_.remove(recipe);
            }
        }
    }

    public boolean m_100506_(Recipe<?> recipe) {
        return f_100493_.contains(recipe);
    }

    public boolean m_100512_() {
        return !f_100493_.isEmpty();
    }

    public boolean m_100515_() {
        return !fitsDimensions.isEmpty();
    }

    public List<Recipe<?>> m_100516_() {
        return recipes;
    }

    public List<Recipe<?>> m_100510_(boolean onlyCraftable) {
        return recipes.stream().filter(onlyCraftable ? f_100493_::contains : fitsDimensions::contains).toList();
    }

    public List<Recipe<?>> m_100513_(boolean craftable) {
        return recipes.stream().filter(recipe -> fitsDimensions.contains(recipe) && f_100493_.contains(recipe) == craftable).toList();
    }
}
