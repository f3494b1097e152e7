/*
 * Creates one network channel that client and server accept only when both report protocol "1",
 * and registers a single client-to-server packet asking the server to place a recipe by id.
 * register must run before sendPlaceRecipe is used.
 */
package com.evteto.economy.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class EconomyNetworking {
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("evteto_economy", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Incremented on each registration, so ids follow call order and both sides must register
     * packets in the same order.
     */
    private static int nextPacketId;

    private EconomyNetworking() {
    }

    public static void register() {
        // The handler runs on the server main thread, so it can touch game state directly.
        CHANNEL.messageBuilder(PlaceKeeperRecipePacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(PlaceKeeperRecipePacket::encode)
            .decoder(PlaceKeeperRecipePacket::decode)
            .consumerMainThread(PlaceKeeperRecipePacket::handle)
            .add();
    }

    public static void sendPlaceRecipe(final ResourceLocation recipeId) {
        CHANNEL.sendToServer(new PlaceKeeperRecipePacket(recipeId));
    }
}
