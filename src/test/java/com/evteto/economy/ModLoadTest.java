/*
 * Checks what loading the mod leaves behind: the economy and trade-price config files in the test
 * game directory, each economy entry in the file matching its runtime field, and the three recipe
 * serializers registered under evteto_economy.
 */
package com.evteto.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.evteto.economy.registry.EconomyRecipeSerializers;

import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the mod loads through the stand-in loader. */
class ModLoadTest extends HostTest {
    @Test
    void writesBothConfigsAndFillsTheRuntimeFieldsFromThem() throws Exception {
        String economy = Files.readString(GAME_DIR.resolve("config/" + EconomyConfig.COMMON_CONFIG_FILE));
        // Matching the comment line together with the value shows that each default was written
        // with its description.
        assertTrue(economy.contains("#Gold nuggets required to craft one Raw Gold in EvteTo currency conversion.\ngoldNuggetsPerRawGold = 9"));
        assertTrue(Files.readString(GAME_DIR.resolve("config/" + TradePriceConfig.CONFIG_FILE)).contains("\nWheatToEmeralds = 20"));
        try (CommentedFileConfig file = CommentedFileConfig.of(GAME_DIR.resolve("config/" + EconomyConfig.COMMON_CONFIG_FILE))) {
            file.load();
            // The file must hold exactly 23 values, the same count the list command reports.
            assertEquals(23, file.valueMap().size());
            for (EconomyConfig.ConfigEntry entry : EconomyConfig.listConfigEntries()) {
                Object fileValue = file.get(entry.key());
                // The file value's type picks the lookup: Booleans are read with runtimeBoolean
                // and every other type with runtimeInt.
                Object runtimeValue = fileValue instanceof Boolean ? EconomyConfig.runtimeBoolean(entry.key()) : EconomyConfig.runtimeInt(entry.key());
                assertEquals(fileValue, runtimeValue, entry.key());
            }
        }
    }

    @Test
    void registersTheThreeRecipeSerializers() {
        // assertSame requires the registry to hold the very instance that the mod's holder
        // returns.
        assertSame(EconomyRecipeSerializers.CURRENCY_CONVERSION.get(), serializer("currency_conversion"));
        assertSame(EconomyRecipeSerializers.KEEPER_CRAFTING.get(), serializer("keeper_crafting"));
        assertSame(EconomyRecipeSerializers.KEEPER_SHAPED.get(), serializer("keeper_shaped"));
    }

    private static Object serializer(String path) {
        return ForgeRegistries.RECIPE_SERIALIZERS.getValue(ResourceLocation.fromNamespaceAndPath("evteto_economy", path));
    }
}
