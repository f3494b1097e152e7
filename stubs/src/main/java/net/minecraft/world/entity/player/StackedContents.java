// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

/** Counts the items at hand; a recipe is craftable when each ingredient finds one item. */
public class StackedContents {
    private final Map<Item, Integer> counts = new HashMap<>();

    public void m_36491_(ItemStack stack) {
        m_36466_(stack);
    }

    public void m_36466_(ItemStack stack) {
        if (!stack.m_41619_()) {
            counts.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
        }
    }

    public boolean canCraft(Recipe<?> recipe) {
        Map<Item, Integer> left = new HashMap<>(counts);
        for (Ingredient ingredient : recipe.m_7527_()) {
            if (ingredient.m_43908_().length == 0) {
                continue;
            }
            // Greedy, with no backtracking: given one x and one y, options {x,y} then {x} fail
            // here, though the game's matcher crafts it.
            ItemStack found = null;
            for (ItemStack option : ingredient.m_43908_()) {
                if (left.getOrDefault(option.m_41720_(), 0) > 0) {
                    found = option;
                    break;
                }
            }
            if (found == null) {
                return false;
            }
            left.merge(found.m_41720_(), -1, Integer::sum);
        }
        return true;
    }
}
