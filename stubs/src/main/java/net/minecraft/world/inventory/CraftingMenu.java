// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** The crafting table's 3x3 menu. */
public class CraftingMenu extends RecipeBookMenu<CraftingContainer> {
    public CraftingMenu(int containerId, Player player) {
        super(containerId, 3, 3, player);
    }
}
