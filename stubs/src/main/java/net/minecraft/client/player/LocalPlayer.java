// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client's player, playing as a ServerPlayer of the same program and sharing its inventory. */
public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();
    /** What was shown in the chat. */
    public final List<String> messages = new ArrayList<>();

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_9236_(), serverPlayer.m_150109_());
        this.serverPlayer = serverPlayer;
        serverPlayer.client = this;
    }

    public ClientRecipeBook m_108631_() {
        return recipeBook;
    }

    public void m_5661_(Component message, boolean overlay) {
        messages.add(message.getString());
    }
}
