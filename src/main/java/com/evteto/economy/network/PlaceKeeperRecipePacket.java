package com.evteto.economy.network;

import com.evteto.economy.event.EconomyRecipeEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks the server to place a Keeper recipe chosen in the recipe book. Carries only the recipe id.
 */
final class PlaceKeeperRecipePacket {
    private final ResourceLocation recipeId;

    PlaceKeeperRecipePacket(final ResourceLocation recipeId) {
        this.recipeId = recipeId;
    }

    void encode(final FriendlyByteBuf buf) {
        buf.m_130085_(recipeId);
    }

    static PlaceKeeperRecipePacket decode(final FriendlyByteBuf buf) {
        return new PlaceKeeperRecipePacket(buf.m_130281_());
    }

    /**
     * Runs on the server's main thread. A packet without a sending player places nothing.
     */
    void handle(final Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            EconomyRecipeEvents.placeSelectedKeeperRecipe(sender, recipeId);
        }
        context.setPacketHandled(true);
    }
}
