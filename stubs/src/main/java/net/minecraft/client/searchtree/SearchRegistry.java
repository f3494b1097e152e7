// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.searchtree;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;

public class SearchRegistry {
    public static final Key<RecipeCollection> f_119943_ = new Key<>();

    public static class Key<T> {
    }
}
