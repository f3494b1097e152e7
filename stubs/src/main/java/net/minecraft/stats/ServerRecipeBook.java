// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.stats;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;

/** Each change reaches the book of the client playing as the player, as the game's packets do. */
public class ServerRecipeBook extends RecipeBook {
    public int m_12791_(Collection<Recipe<?>> recipes, ServerPlayer player) {
        return change(recipes, player, known::add);
    }

    public int m_12806_(Collection<Recipe<?>> recipes, ServerPlayer player) {
        return change(recipes, player, known::remove);
    }

    private int change(Collection<Recipe<?>> recipes, ServerPlayer player, Predicate<ResourceLocation> change) {
        int changed = (int) recipes.stream().filter(recipe -> change.test(recipe.m_6423_())).count();
        m_12789_(player);
        return changed;
    }

    public void m_12789_(ServerPlayer player) {
        if (player.client != null) {
            RecipeBook clientBook = player.client.m_108631_();
            clientBook.known.clear();
            clientBook.known.addAll(known);
        }
    }
}
