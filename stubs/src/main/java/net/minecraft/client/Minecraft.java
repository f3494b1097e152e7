// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client, playing as a player of a server in the same program. Joining gets the server's
 * recipes and the player's recipe book, as the game's login packets do.
 */
public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public final LocalPlayer f_91074_;
    public Screen f_91080_;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public Minecraft(File gameDirectory, ServerPlayer player) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.f_91074_ = new LocalPlayer(player);
        player.f_8906_.m_9829_(new ClientboundUpdateRecipesPacket(player.f_8924_.m_129894_().m_44051_()));
        player.m_8952_().m_12789_(player);
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Finds the collections whose result item id contains the text. */
    @SuppressWarnings("unchecked")
    public <T> SearchTree<T> m_231372_(SearchRegistry.Key<T> key) {
        // Matches the first recipe's full result id, case-sensitive; the game's search tree also
        // matches item names.
        SearchTree<RecipeCollection> recipes = text -> f_91074_.m_108631_().m_90639_().stream()
                .filter(collection -> String.valueOf(BuiltInRegistries.f_257033_.m_7981_(collection.m_100516_().get(0).m_8043_(null).m_41720_())).contains(text))
                .toList();
        return (SearchTree<T>) recipes;
    }

    public void setScreen(Screen screen) {
        // Only stores the screen; the game also removes the old screen and initialises the new
        // one.
        f_91080_ = screen;
    }

    public void tick() {
        // Start and end are posted back to back, with no game tick between them.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void render() {
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(f_91080_));
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_));
    }

    public void click(double mouseX, double mouseY, int button) {
        // No Pre event comes first, unlike Forge.
        boolean handled = f_91080_.mouseClicked(mouseX, mouseY, button);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(f_91080_, mouseX, mouseY, button, handled));
    }

    /** Runs a client command; its errors show in the chat. */
    public void runCommand(String line) {
        try {
            commands.execute(line, new CommandSourceStack(null, 0, f_91074_.messages::add));
        } catch (CommandSyntaxException exception) {
            f_91074_.m_5661_(Component.m_237113_(exception.getMessage()), false);
        }
    }
}
