// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.Recipe;

/** The recipes a player knows, and whether the book shows only craftable ones. */
public class RecipeBook {
    protected final Set<ResourceLocation> known = new HashSet<>();
    protected boolean filtering;

    public boolean m_12709_(Recipe<?> recipe) {
        return known.contains(recipe.m_6423_());
    }

    public boolean m_12689_(RecipeBookMenu<?> menu) {
        return filtering;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }
}
