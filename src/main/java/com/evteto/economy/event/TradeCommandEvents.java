/*
 * Registers the keeper_trade_config command for command sources with permission level 2, with
 * list, get and set subcommands over the trade price entries kept by TradePriceConfig. list pages
 * through the entries 50 at a time from a 1-based start line, and get prints one entry. set writes
 * the new value, then re-applies prices to every loaded villager's offers and pushes them to open
 * trade screens, so the change shows without reloading. Unknown keys and failures are sent back as
 * error messages and return 0.
 */
package com.evteto.economy.event;

import com.evteto.economy.EconomyConfig;
import com.evteto.economy.TradePriceConfig;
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

/**
 * Operator commands for inspecting and editing EvteTo trade prices.
 */
@Mod.EventBusSubscriber(modid = "evteto_economy")
public final class TradeCommandEvents {
    private static final int CONFIG_LIST_PAGE_SIZE = 50;

    private TradeCommandEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("keeper_trade_config")
                .requires(source -> source.m_6761_(2))
                .then(
                    Commands.m_82127_("list")
                        .executes(context -> listConfig(context, 1))
                    .then(
                        Commands.m_82129_("start_line", IntegerArgumentType.integer(1))
                            .executes(context -> listConfig(context, IntegerArgumentType.getInteger(context, "start_line")))
                    )
                )
                .then(
                    Commands.m_82127_("get")
                        .then(
                            Commands.m_82129_("key", StringArgumentType.word())
                                .executes(context -> getConfig(context, StringArgumentType.getString(context, "key")))
                        )
                )
                .then(
                    Commands.m_82127_("set")
                        .then(
                            Commands.m_82129_("key", StringArgumentType.word())
                                .then(
                                    Commands.m_82129_("value", StringArgumentType.greedyString())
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
     * Returns how many entries were printed, or 0 when there are none.
     */
    private static int listConfig(final CommandContext<CommandSourceStack> context, final int startLine) {
        final List<EconomyConfig.ConfigEntry> entries = TradePriceConfig.listConfigEntries();
        // Without this guard, size() - 1 would be -1 and entries.get(-1) would throw.
        if (entries.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_("EvteTo has no exposed trade prices."), false);
            return 0;
        }
        // A start line past the end is clamped to the last entry: with 120 entries and start_line
        // 200, startIndex = min(199, 119) = 119 and endExclusive = 120, so the header reads
        // "120-120 of 120".
        final int startIndex = Math.min(startLine - 1, entries.size() - 1);
        final int endExclusive = Math.min(startIndex + CONFIG_LIST_PAGE_SIZE, entries.size());
        final StringBuilder message = new StringBuilder("EvteTo trade prices ")
            .append(startIndex + 1).append("-").append(endExclusive)
            .append(" of ").append(entries.size()).append(":");
        for (int index = startIndex; index < endExclusive; index++) {
            final EconomyConfig.ConfigEntry entry = entries.get(index);
            message.append("\n").append(entry.key())
                .append(" = ").append(entry.value())
                .append(" (").append(entry.type()).append(")");
        }
        context.getSource().m_288197_(() -> Component.m_237113_(message.toString()), false);
        return endExclusive - startIndex;
    }

    private static int getConfig(final CommandContext<CommandSourceStack> context, final String key) {
        final Optional<EconomyConfig.ConfigEntry> entry = TradePriceConfig.getConfigEntry(key);
        if (entry.isEmpty()) {
            // Keys not found here may belong to the general economy settings, so the error points
            // to that other command.
            context.getSource().m_81352_(Component.m_237113_("Unknown trade price: " + key + ". Economy settings use /keeper_economy_config."));
            return 0;
        }
        final EconomyConfig.ConfigEntry configEntry = entry.get();
        context.getSource().m_288197_(
            () -> Component.m_237113_(configEntry.key() + " = " + configEntry.value() + " (" + configEntry.type() + ")"),
            false
        );
        return 1;
    }

    private static int setConfig(final CommandContext<CommandSourceStack> context, final String key, final String value) {
        try {
            // Membership is checked first so an unknown key gets the same hint as get instead of
            // falling into the generic error below.
            if (!TradePriceConfig.containsConfigEntry(key)) {
                context.getSource().m_81352_(Component.m_237113_("Unknown trade price: " + key + ". Economy settings use /keeper_economy_config."));
                return 0;
            }
            final EconomyConfig.ConfigEntry entry = TradePriceConfig.setConfigEntry(key, value);
            // Runs after the write so findDefinition and configuredCost already see the new value;
            // the count covers only villagers with at least one re-priced offer.
            final int refreshedVillagers = EconomyTradeEvents.refreshLoadedVillagerOffers(context.getSource().m_81377_());
            // Unlike list and get, this passes true, so the change is also echoed to other
            // operators and the log.
            context.getSource().m_288197_(
                () -> Component.m_237113_(entry.key() + " = " + entry.value() + " (" + entry.type() + ")\n"
                    + "Refreshed trade offers for " + refreshedVillagers + " loaded villagers.\n"
                    + "Open trade windows refreshed.\n"
                    + "Config edited: " + TradePriceConfig.configFilePath()),
                true
            );
            return 1;
        } catch (final RuntimeException error) {
            context.getSource().m_81352_(Component.m_237113_("Could not set EvteTo trade price " + key + ": " + error.getMessage()));
            return 0;
        }
    }
}
