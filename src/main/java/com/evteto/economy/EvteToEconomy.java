/*
 * Entry point of the economy mod: Forge calls the constructor with the loading context, which
 * hooks common setup, registers recipe serializers on the mod bus and registers the two common
 * config files; common setup then registers networking.
 */
package com.evteto.economy;

import com.evteto.economy.network.EconomyNetworking;
import com.evteto.economy.registry.EconomyRecipeSerializers;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(EvteToEconomy.MOD_ID)
public class EvteToEconomy {
    public static final String MOD_ID = "evteto_economy";
    public static final String GAME_MODE_MOD_ID = "evteto_game_mode";

    public static final Logger LOGGER = LogUtils.getLogger();

    public EvteToEconomy(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        modEventBus.addListener(this::commonSetup);

        EconomyRecipeSerializers.register(modEventBus);

        // Both files are COMMON type, so each loads on client and server alike, and the file names
        // set the TOML names in the config directory.
        context.registerConfig(ModConfig.Type.COMMON, EconomyConfig.SPEC, EconomyConfig.COMMON_CONFIG_FILE);
        context.registerConfig(ModConfig.Type.COMMON, TradePriceConfig.SPEC, TradePriceConfig.CONFIG_FILE);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers networking registration to the main thread, after the parallel setup
        // phase.
        event.enqueueWork(EconomyNetworking::register);
        LOGGER.info("EvteTo Economy common setup complete");
    }
}
