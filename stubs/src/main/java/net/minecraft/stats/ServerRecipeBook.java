// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.stats;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;

/** Each change reaches the book of the client playing as the player, as the game's packets do. */
public class ServerRecipeBook extends RecipeBook {
    public int m_12791_(Collection<Recipe<?>> recipes, ServerPlayer player) {
        int added = 0;
        for (Recipe<?> recipe : recipes) {
            if (known.add(recipe.m_6423_())) {
                added++;
            }
        }
        m_12789_(player);
        return added;
    }

    public int m_12806_(Collection<Recipe<?>> recipes, ServerPlayer player) {
        int removed = 0;
        for (Recipe<?> recipe : recipes) {
            if (known.remove(recipe.m_6423_())) {
                removed++;
            }
        }
        m_12789_(player);
        return removed;
    }

    public void m_12789_(ServerPlayer player) {
        if (player.client != null) {
            RecipeBook clientBook = player.client.m_108631_();
            clientBook.known.clear();
            clientBook.known.addAll(known);
        }
    }
}
