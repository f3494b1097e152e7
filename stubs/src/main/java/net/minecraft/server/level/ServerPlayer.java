// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.server.level;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();
    /** The client playing as this player on this machine, if any: packets reach it directly. */
    public LocalPlayer client;
    /** The offers last sent to this player's open trade window. */
    public MerchantOffers sentOffers;

    public ServerPlayer(MinecraftServer server) {
        super(server.m_129785_().iterator().next(), new Inventory());
        this.f_8924_ = server;
    }

    public ServerRecipeBook m_8952_() {
        return recipeBook;
    }

    public void m_7662_(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        sentOffers = offers;
    }
}
