// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; packets go straight to the client playing as the player, if any. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundUpdateRecipesPacket update && player.client != null) {
            player.client.m_108631_().setupCollections(update.getRecipes());
        }
    }
}
