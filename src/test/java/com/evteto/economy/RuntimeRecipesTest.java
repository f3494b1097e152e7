/*
 * Checks how settings and a PvE match add and remove vanilla and economy recipes: hasRecipe asks
 * the server's recipe set, and the player check shows whether an economy recipe was granted.
 */
package com.evteto.economy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evteto.gamemode.api.EvteToGameModeApi;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 5: runtime recipe control. */
class RuntimeRecipesTest extends HostTest {
    @Test
    void settingsRemoveAndRestoreTheirVanillaRecipes() {
        // With vanilla recipes off, bread, emerald and the nugget-to-ingot recipe are all absent.
        assertFalse(hasRecipe("minecraft:bread"));
        assertFalse(hasRecipe("minecraft:emerald"));
        assertFalse(hasRecipe("minecraft:gold_ingot_from_nuggets"));
        set("vanillaRecipesEnabled", "true");
        assertTrue(hasRecipe("minecraft:bread"));
        set("conversionRecipesEnabled", "false");
        // Turning conversion off brings back the vanilla emerald and nugget recipes and takes the
        // economy emerald recipe away from the player.
        assertTrue(hasRecipe("minecraft:emerald"));
        assertTrue(hasRecipe("minecraft:gold_ingot_from_nuggets"));
        assertFalse(player.m_8952_().m_12709_(recipe("evteto_economy:raw_gold_to_emerald")));
        set("conversionRecipesEnabled", "true");
        assertFalse(hasRecipe("minecraft:emerald"));
        assertTrue(player.m_8952_().m_12709_(recipe("evteto_economy:raw_gold_to_emerald")));
    }

    @Test
    void aPveMatchWithholdsBothTorchRecipesUntilItEnds() {
        set("vanillaRecipesEnabled", "true");
        EvteToGameModeApi.startPveMatch(server);
        // The match state reaches the recipes only after a server tick, in both directions.
        server.tick();
        assertFalse(hasRecipe("minecraft:torch"));
        assertFalse(player.m_8952_().m_12709_(recipe("evteto_economy:keeper_torch")));
        EvteToGameModeApi.endPveMatch(server);
        server.tick();
        assertTrue(hasRecipe("minecraft:torch"));
        assertTrue(player.m_8952_().m_12709_(recipe("evteto_economy:keeper_torch")));
    }

    @Test
    void aPlayerLoggingInGetsTheEnabledEconomyRecipes() {
        set("torchRecipeEnabled", "false");
        // A player who joins after the change is granted the enabled logs recipe but not the
        // disabled torch.
        ServerPlayer joining = server.m_6846_().placeNewPlayer(new ServerPlayer(server));
        assertTrue(joining.m_8952_().m_12709_(recipe("evteto_economy:dirt_raw_gold_to_logs")));
        assertFalse(joining.m_8952_().m_12709_(recipe("evteto_economy:keeper_torch")));
    }
}
