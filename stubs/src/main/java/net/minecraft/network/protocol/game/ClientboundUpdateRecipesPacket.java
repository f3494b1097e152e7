// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.Recipe;

/**
 * In the game this is a Packet<ClientGamePacketListener>, not Packet<Object>.
 */
public class ClientboundUpdateRecipesPacket implements Packet<Object> {
    private final List<Recipe<?>> recipes;

    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    public List<Recipe<?>> getRecipes() {
        return recipes;
    }
}
