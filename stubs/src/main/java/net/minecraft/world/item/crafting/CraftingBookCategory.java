// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    MISC
}
