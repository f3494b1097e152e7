// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.RecipeBookCategories;

public class RecipeBookTabButton {
    private final RecipeBookCategories category;

    public RecipeBookTabButton(RecipeBookCategories category) {
        this.category = category;
    }

    public RecipeBookCategories m_100455_() {
        return category;
    }
}
