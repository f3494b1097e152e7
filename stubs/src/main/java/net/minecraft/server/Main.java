// The example: a stand-in for the game's dedicated server console, for running EvteTo Economy
// without the game. It loads the mods on the class path with their configs in <game dir>/config,
// starts a server with an operator logged in, and runs each line of standard input as a console
// command, printing the replies and advancing one server tick per line.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {
    }

    /** The one argument is the game directory, "run" by default. */
    public static void main(String[] args) throws IOException {
        ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"), Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        server.m_6846_().placeNewPlayer(new ServerPlayer(server));
        CommandSourceStack console = new CommandSourceStack(server, 4, System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            try {
                server.commands.execute(line.startsWith("/") ? line.substring(1) : line, console);
            } catch (CommandSyntaxException exception) {
                System.out.println(CommandSourceStack.FAILURE + exception.getMessage());
            }
            server.tick();
        }
    }
}
