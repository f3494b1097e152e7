// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.core;

/** The game's registries as a recipe sees them; the stand-in has nothing to hand over. */
public interface RegistryAccess {
}
