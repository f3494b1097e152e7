// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** The player's own 2x2 crafting menu. */
public class InventoryMenu extends RecipeBookMenu<CraftingContainer> {
    public InventoryMenu(Player player) {
        super(0, 2, 2, player);
    }
}
