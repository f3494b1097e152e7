// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client;

public enum RecipeBookCategories {
    CRAFTING_SEARCH
}
