/*
 * Drives the economy config command through HostTest.run and set, then checks the reply, the TOML
 * file it rewrites, the EconomyConfig field it refreshes and the server recipes it reapplies.
 * Failed sets are checked to leave the field as it was, and keys changed through set are put back
 * after each test.
 */
package com.evteto.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

/** Job 2: /keeper_economy_config. */
class EconomyConfigCommandTest extends HostTest {
    @Test
    void setWritesTheFileRefreshesTheFieldAndReappliesTheRecipes() throws Exception {
        // The torch recipe starts absent because vanillaRecipesEnabled starts false, as the list
        // test's last entry shows.
        assertFalse(hasRecipe("minecraft:torch"));
        // The capitalised value shows that the boolean is parsed without regard to case; the reply
        // echoes lower-case true.
        String reply = set("vanillaRecipesEnabled", "TRUE");
        assertTrue(reply.startsWith("vanillaRecipesEnabled = true (Boolean)\nRuntime recipes changed: true."), reply);
        assertTrue(reply.endsWith("Config edited: " + GAME_DIR.resolve("config/evteto-economy-common.toml").toAbsolutePath()));
        // The leading newline anchors the key at the start of a line, so a comment that only
        // mentions it cannot pass.
        assertTrue(Files.readString(GAME_DIR.resolve("config/evteto-economy-common.toml")).contains("\nvanillaRecipesEnabled = true"));
        assertTrue(EconomyConfig.vanillaRecipesEnabled);
        assertTrue(hasRecipe("minecraft:torch"));
    }

    @Test
    void listPagesAndGetReadsOneSetting() {
        String page = run("keeper_economy_config list");
        assertTrue(page.startsWith("EvteTo Economy settings 1-23 of 23:\nchiseledStoneBricksToFlintCount = 1 (Integer)"), page);
        // 500 is read as a starting position and clamped to the last entry; clamping it as a page
        // number would have shown 1-23 again.
        assertEquals("EvteTo Economy settings 23-23 of 23:\nvanillaRecipesEnabled = false (Boolean)", run("keeper_economy_config list 500"));
        assertEquals("rawGoldPerEmerald = 2 (Integer)", run("keeper_economy_config get rawGoldPerEmerald"));
    }

    @Test
    void rejectsUnknownKeysBadValuesAndPlayersWithoutPermission() {
        String unknown = CommandSourceStack.FAILURE + "Unknown Economy setting: WheatToEmeralds. Trade prices use /keeper_trade_config.";
        assertEquals(unknown, run("keeper_economy_config get WheatToEmeralds"));
        assertEquals(unknown, run("keeper_economy_config set WheatToEmeralds 3"));
        assertEquals(CommandSourceStack.FAILURE + "Could not set EvteTo Economy setting torchRecipeEnabled: Expected true or false",
                run("keeper_economy_config set torchRecipeEnabled yes"));
        assertEquals(CommandSourceStack.FAILURE + "Could not set EvteTo Economy setting rawGoldPerEmerald: For input string: \"two\"",
                run("keeper_economy_config set rawGoldPerEmerald two"));
        // Neither failed parse changed the field, which still holds the 2 that get reported above.
        assertEquals(2, EconomyConfig.rawGoldPerEmerald);
        // At permission level 1 the command's requirement fails, so the dispatcher matches no root
        // and reports the command as unknown.
        assertTrue(run("keeper_economy_config list", 1).startsWith(CommandSourceStack.FAILURE + "Unknown or incomplete command"));
    }
}
