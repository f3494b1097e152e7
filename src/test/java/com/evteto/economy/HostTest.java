package com.evteto.economy;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod once per test run through the stand-in loader (client side, so every subscriber
 * is on the bus) and gives each test a new server with one player logged in. Settings changed
 * through {@link #set} are put back after the test.
 */
public abstract class HostTest {
    protected static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("evteto-economy-test");
        } catch (java.io.IOException exception) {
            throw new IllegalStateException(exception);
        }
        ModLoader.load(GAME_DIR, Dist.CLIENT);
    }

    private final Map<String, String> changed = new HashMap<>();
    protected MinecraftServer server;
    protected ServerPlayer player;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
        player = server.m_6846_().placeNewPlayer(new ServerPlayer(server));
    }

    @AfterEach
    void restoreSettings() {
        changed.forEach((key, value) -> run("keeper_economy_config set " + key + " " + value));
    }

    /** Runs a command as a level-4 operator and returns its replies, failures marked. */
    protected String run(String command) {
        return run(command, 4);
    }

    protected String run(String command, int permissionLevel) {
        List<String> output = new ArrayList<>();
        try {
            server.commands.execute(command, new CommandSourceStack(server, permissionLevel, output::add));
        } catch (CommandSyntaxException exception) {
            output.add(CommandSourceStack.FAILURE + exception.getMessage());
        }
        return String.join("\n", output);
    }

    /** Sets an economy setting through its command; it is put back after the test. */
    protected String set(String key, String value) {
        changed.putIfAbsent(key, EconomyConfig.getConfigEntry(key).orElseThrow().value());
        return run("keeper_economy_config set " + key + " " + value);
    }

    protected static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(id));
    }

    protected static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }

    protected boolean hasRecipe(String id) {
        return server.m_129894_().m_44043_(ResourceLocation.parse(id)).isPresent();
    }

    protected Recipe<?> recipe(String id) {
        return server.m_129894_().m_44043_(ResourceLocation.parse(id)).orElseThrow();
    }

    protected void put(int slot, ItemStack stack) {
        player.f_36096_.f_38839_.get(slot).m_5852_(stack);
    }

    protected ItemStack take() {
        return ((RecipeBookMenu<?>) player.f_36096_).takeResult();
    }

    /** The stack in a slot of the open menu as "count item", e.g. "10 emerald". */
    protected String at(int slot) {
        ItemStack stack = player.f_36096_.f_38839_.get(slot).m_7993_();
        return stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
    }
}
