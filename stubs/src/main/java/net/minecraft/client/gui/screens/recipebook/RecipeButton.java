// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.item.crafting.Recipe;

/** A 25 by 25 button showing a collection's recipe. */
public class RecipeButton {
    public boolean f_93624_ = true;
    private final RecipeCollection collection;
    private final int x;
    private final int y;

    public RecipeButton(RecipeCollection collection, int x, int y) {
        this.collection = collection;
        this.x = x;
        this.y = y;
    }

    public Recipe<?> m_100488_() {
        return collection.m_100516_().get(0);
    }

    public RecipeCollection m_100471_() {
        return collection;
    }

    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + 25 && mouseY >= y && mouseY < y + 25;
    }
}
