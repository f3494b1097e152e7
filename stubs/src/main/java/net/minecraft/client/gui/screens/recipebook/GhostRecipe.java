// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.item.crafting.Recipe;

/** The outline of a recipe drawn over the grid until its items are placed. */
public class GhostRecipe {
    private Recipe<?> recipe;

    public Recipe<?> m_100159_() {
        return recipe;
    }

    public void m_100140_() {
        recipe = null;
    }

    public void setRecipe(Recipe<?> recipe) {
        this.recipe = recipe;
    }
}
