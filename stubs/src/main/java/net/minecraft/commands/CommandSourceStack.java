// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** Who runs a command: its permission level and where its replies go (failures marked). */
public class CommandSourceStack {
    public static final String FAILURE = "[failed] ";

    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<String> output) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        output.accept(message.get().getString());
    }

    public void m_81352_(Component message) {
        output.accept(FAILURE + message.getString());
    }

    public MinecraftServer m_81377_() {
        return server;
    }
}
