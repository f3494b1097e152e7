/*
 * Registers the keeper_economy_config server command with list, get and set branches, all behind
 * the source check at level 2, and answers them from EconomyConfig's exposed entries. Listing
 * pages through listConfigEntries fifty entries at a time. Get and set both look the key up first,
 * so unknown keys get a hint toward /keeper_trade_config. A successful set stores the value
 * through setConfigEntry, reapplies runtime recipes on the server, syncs players if no recipe
 * changed, and then echoes the new value, its type and the config file path.
 */
package com.evteto.economy.event;

import com.evteto.economy.EconomyConfig;
import com.evteto.economy.recipe.EconomyRuntimeRecipes;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evteto_economy")
public final class EconomyCommandEvents
{
    /**
     * Number of entries one list call prints, counted from the requested start line.
     */
    private static final int CONFIG_LIST_PAGE_SIZE = 50;

    private EconomyCommandEvents()
    {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        // start_line is bounded below by 1 through its argument type, so listConfig never sees
        // zero or a negative start. key is a single word, while value is greedy and keeps the rest
        // of the input, spaces included.
        event.getDispatcher().register(
                Commands.m_82127_("keeper_economy_config")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("list")
                                .executes(context -> listConfig(context, 1))
                                .then(Commands.m_82129_("start_line", IntegerArgumentType.integer(1))
                                        .executes(context -> listConfig(context, IntegerArgumentType.getInteger(context, "start_line")))
                                )
                        )
                        .then(Commands.m_82127_("get")
                                .then(Commands.m_82129_("key", StringArgumentType.word())
                                        .executes(context -> getConfig(context, StringArgumentType.getString(context, "key")))
                                )
                        )
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("key", StringArgumentType.word())
                                        .then(Commands.m_82129_("value", StringArgumentType.greedyString())
                                                .executes(context -> setConfig(
                                                        context,
                                                        StringArgumentType.getString(context, "key"),
                                                        StringArgumentType.getString(context, "value")
                                                ))
                                        )
                                )
                        )
        );
    }

    /**
     * Prints one page and returns how many entries it printed, or 0 when nothing is exposed. A
     * start past the end is clamped to the last entry rather than failing: with 120 entries,
     * start_line 101 shows 101-120 and returns 20, while start_line 500 shows 120-120 and returns
     * 1.
     */
    private static int listConfig(CommandContext<CommandSourceStack> context, int startLine)
    {
        List<EconomyConfig.ConfigEntry> entries = EconomyConfig.listConfigEntries();
        if (entries.isEmpty())
        {
            context.getSource().m_288197_(() -> Component.m_237113_("EvteTo Economy has no exposed settings."), false);
            return 0;
        }

        int startIndex = Math.min(startLine - 1, entries.size() - 1);
        int endExclusive = Math.min(startIndex + CONFIG_LIST_PAGE_SIZE, entries.size());
        StringBuilder text = new StringBuilder("EvteTo Economy settings ")
                .append(startIndex + 1)
                .append("-")
                .append(endExclusive)
                .append(" of ")
                .append(entries.size())
                .append(":");
        for (int index = startIndex; index < endExclusive; index++)
        {
            EconomyConfig.ConfigEntry entry = entries.get(index);
            text.append("\n")
                    .append(entry.key())
                    .append(" = ")
                    .append(entry.value())
                    .append(" (")
                    .append(entry.type())
                    .append(")");
        }
        context.getSource().m_288197_(() -> Component.m_237113_(text.toString()), false);
        return endExclusive - startIndex;
    }

    private static int getConfig(CommandContext<CommandSourceStack> context, String key)
    {
        Optional<EconomyConfig.ConfigEntry> entry = EconomyConfig.getConfigEntry(key);
        if (entry.isEmpty())
        {
            // Trade prices are not among these entries, so the message points to the separate
            // /keeper_trade_config command.
            context.getSource().m_81352_(Component.m_237113_("Unknown Economy setting: " + key + ". Trade prices use /keeper_trade_config."));
            return 0;
        }

        EconomyConfig.ConfigEntry configEntry = entry.get();
        context.getSource().m_288197_(() -> Component.m_237113_(configEntry.key() + " = " + configEntry.value() + " (" + configEntry.type() + ")"), false);
        return 1;
    }

    /**
     * The key is checked first so that an unknown key gets the hint instead of whatever
     * setConfigEntry does with it. A RuntimeException from storing the value becomes a failure
     * message and result 0.
     */
    private static int setConfig(CommandContext<CommandSourceStack> context, String key, String value)
    {
        try
        {
            if (EconomyConfig.getConfigEntry(key).isEmpty())
            {
                context.getSource().m_81352_(Component.m_237113_("Unknown Economy setting: " + key + ". Trade prices use /keeper_trade_config."));
                return 0;
            }

            EconomyConfig.ConfigEntry entry = EconomyConfig.setConfigEntry(key, value);
            // applyToServer reports whether runtime recipes changed. syncPlayers runs here only
            // when it reports no change, so players are still refreshed after a setting that
            // leaves recipes alone.
            boolean recipesChanged = EconomyRuntimeRecipes.applyToServer(context.getSource().m_81377_());
            if (!recipesChanged)
            {
                EconomyRuntimeRecipes.syncPlayers(context.getSource().m_81377_());
            }
            context.getSource().m_288197_(
                    () -> Component.m_237113_(entry.key() + " = " + entry.value() + " (" + entry.type() + ")\nRuntime recipes changed: " + recipesChanged + ".\nRecipe books and open crafting menus refreshed.\nConfig edited: " + EconomyConfig.configFilePath()),
                    true
            );
            return 1;
        }
        catch (RuntimeException exception)
        {
            context.getSource().m_81352_(Component.m_237113_("Could not set EvteTo Economy setting " + key + ": " + exception.getMessage()));
            return 0;
        }
    }
}
