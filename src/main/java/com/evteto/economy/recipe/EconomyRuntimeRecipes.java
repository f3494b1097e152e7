/*
 * Switches a fixed set of vanilla recipe ids on and off in the server's recipe manager, depending
 * on config flags and on whether a PvE match is active. Each recipe is cached the first time it is
 * seen so it can be put back after removal. applyToServer and refreshPveTorchRecipeRestriction
 * both rebuild the recipe list through applyToRecipeManager, then call syncPlayers to resend
 * recipes and recipe book entries to every online player. The refresh path records the last
 * restriction state per server and only reapplies when that state changes.
 */
package com.evteto.economy.recipe;

import com.evteto.economy.EconomyConfig;
import com.evteto.economy.EvteToEconomy;
import com.evteto.gamemode.api.EvteToGameModeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

public final class EconomyRuntimeRecipes {
    /**
     * Only the recipe book is affected by this id: syncRecipeBook files the recipe under the
     * disabled list while the PvE restriction holds, whatever the recipe itself reports.
     */
    static final ResourceLocation KEEPER_TORCH_RECIPE =
            ResourceLocation.fromNamespaceAndPath("evteto_economy", "keeper_torch");
    /**
     * When EconomyConfig.vanillaRecipesEnabled is false, every id in this list is removed from the
     * recipe manager.
     */
    private static final List<ResourceLocation> VANILLA_BYPASS_RECIPES = minecraftRecipeIds(
            "torch",
            "emerald_block",
            "cookie",
            "cartography_table",
            "fletching_table",
            "barrel",
            "cauldron",
            "grindstone",
            "smithing_table",
            "lectern",
            "brewing_stand",
            "blast_furnace",
            "stonecutter",
            "bow",
            "crossbow",
            "arrow",
            "tipped_arrow",
            "diamond_axe",
            "map",
            "iron_helmet",
            "iron_chestplate",
            "iron_leggings",
            "iron_boots",
            "leather_helmet",
            "leather_boots",
            "iron_axe",
            "iron_sword",
            "clock",
            "compass",
            "golden_carrot",
            "campfire",
            "polished_granite",
            "quartz_pillar",
            "chiseled_stone_bricks",
            "bread",
            "suspicious_stew",
            "lantern");
    /**
     * These ids are removed when EconomyConfig.conversionRecipesEnabled is true, which is the
     * opposite sense to the bypass list.
     */
    private static final List<ResourceLocation> CONVERSION_CONFLICT_RECIPES = minecraftRecipeIds(
            "gold_ingot_from_nuggets",
            "emerald");
    /**
     * Static and shared by all servers; putIfAbsent keeps the first instance seen per id. An id
     * that is already absent on the first apply is never cached, so it cannot be restored later.
     */
    private static final Map<ResourceLocation, Recipe<?>> CACHED_VANILLA_RECIPES = new HashMap<>();
    /**
     * Weak keys let a stopped server's entry be collected; a missing entry makes the next refresh
     * count as a change.
     */
    private static final Map<MinecraftServer, Boolean> PVE_TORCH_RESTRICTION_STATES = new WeakHashMap<>();

    private EconomyRuntimeRecipes() {
    }

    public static boolean applyToServer(MinecraftServer server) {
        // Players are resynced only when the set of recipe ids actually changed.
        boolean changed = applyToRecipeManager(server.m_129894_(), isPveTorchRecipeRestricted(server));
        if (changed) {
            syncPlayers(server);
        }
        return changed;
    }

    public static boolean applyToRecipeManager(RecipeManager recipeManager) {
        // The PvE torch restriction is not applied here, so minecraft:torch is removed only if the
        // vanilla-recipes config flag is off.
        return applyToRecipeManager(recipeManager, false);
    }

    private static boolean applyToRecipeManager(RecipeManager recipeManager, boolean pveTorchRestricted) {
        Map<ResourceLocation, Recipe<?>> currentRecipes = recipesById(recipeManager);
        Set<ResourceLocation> controlledIds = controlledRecipeIds();
        Set<ResourceLocation> disabledIds = disabledRecipeIds(pveTorchRestricted);

        // Remember the original recipes so they can be restored after being disabled
        for (ResourceLocation recipeId : controlledIds) {
            Recipe<?> currentRecipe = currentRecipes.get(recipeId);
            if (currentRecipe != null) {
                CACHED_VANILLA_RECIPES.putIfAbsent(recipeId, currentRecipe);
            }
        }

        Map<ResourceLocation, Recipe<?>> desiredRecipes = new LinkedHashMap<>();
        for (Recipe<?> recipe : recipeManager.m_44051_()) {
            if (!disabledIds.contains(recipe.m_6423_())) {
                desiredRecipes.put(recipe.m_6423_(), recipe);
            }
        }

        // Adds back cached recipes that are allowed again but missing, for example a torch removed
        // during a PvE match once the match ends.
        for (ResourceLocation recipeId : controlledIds) {
            if (!disabledIds.contains(recipeId)
                    && !desiredRecipes.containsKey(recipeId)
                    && CACHED_VANILLA_RECIPES.containsKey(recipeId)) {
                desiredRecipes.put(recipeId, CACHED_VANILLA_RECIPES.get(recipeId));
            }
        }

        // Only ids are compared. Example: with vanilla recipes off, the first call drops torch and
        // the key sets differ, so it returns true; a second call finds equal sets and returns
        // false without touching the manager.
        if (currentRecipes.keySet().equals(desiredRecipes.keySet())) {
            return false;
        }

        recipeManager.m_44024_(new ArrayList<>(desiredRecipes.values()));
        return true;
    }

    public static void syncPlayers(MinecraftServer server) {
        ClientboundUpdateRecipesPacket packet = new ClientboundUpdateRecipesPacket(server.m_129894_().m_44051_());
        // The packet is built once from the updated manager and then sent to every player in the
        // loop.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.f_8906_.m_9829_(packet);
            syncRecipeBook(player, server);
            player.m_8952_().m_12789_(player);
            player.f_36096_.m_6199_(player.m_150109_());
            player.f_36096_.m_38946_();
        }
    }

    public static void syncRecipeBook(ServerPlayer player, MinecraftServer server) {
        List<Recipe<?>> enabledRecipes = new ArrayList<>();
        List<Recipe<?>> disabledRecipes = new ArrayList<>();
        boolean pveTorchRestricted = isPveTorchRecipeRestricted(server);

        for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
            // Only recipes in the evteto_economy namespace that implement
            // EconomyRecipeBookEntry are sorted into the recipe book lists; all others are left
            // alone.
            if (recipe.m_6423_().m_135827_().equals("evteto_economy") && recipe instanceof EconomyRecipeBookEntry recipeBookEntry) {
                if (recipeBookEntry.enabledInRecipeBook()
                        && !(pveTorchRestricted && recipe.m_6423_().equals(KEEPER_TORCH_RECIPE))) {
                    enabledRecipes.add(recipe);
                } else {
                    disabledRecipes.add(recipe);
                }
            }
        }

        // The disabled recipes are handed over before the enabled ones, and each call is skipped
        // when its list is empty.
        if (!disabledRecipes.isEmpty()) {
            player.m_8952_().m_12806_(disabledRecipes, player);
        }
        if (!enabledRecipes.isEmpty()) {
            player.m_8952_().m_12791_(enabledRecipes, player);
        }
    }

    public static boolean isPveTorchRecipeRestricted(Level level) {
        // ModList is checked first, so the game-mode API is only called when that mod is loaded.
        return ModList.get().isLoaded(EvteToEconomy.GAME_MODE_MOD_ID) && EvteToGameModeApi.isPveMatchActive(level);
    }

    public static void refreshPveTorchRecipeRestriction(MinecraftServer server) {
        boolean restricted = isPveTorchRecipeRestricted(server);
        // put returns the previous value, which is null the first time a server is seen. That
        // forces an apply and a sync even if the restriction is false.
        Boolean previousState = PVE_TORCH_RESTRICTION_STATES.put(server, restricted);
        if (previousState == null || previousState != restricted) {
            // Unlike applyToServer, players are resynced here even when the recipe id set turns
            // out unchanged.
            applyToRecipeManager(server.m_129894_(), restricted);
            syncPlayers(server);
        }
    }

    private static boolean isPveTorchRecipeRestricted(MinecraftServer server) {
        // Same check as the Level overload. Calls that pass a MinecraftServer pick this overload.
        return ModList.get().isLoaded(EvteToEconomy.GAME_MODE_MOD_ID) && EvteToGameModeApi.isPveMatchActive(server);
    }

    private static Map<ResourceLocation, Recipe<?>> recipesById(RecipeManager recipeManager) {
        Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
        for (Recipe<?> recipe : recipeManager.m_44051_()) {
            // A later recipe with the same id overwrites an earlier one.
            recipes.put(recipe.m_6423_(), recipe);
        }
        return recipes;
    }

    private static Set<ResourceLocation> controlledRecipeIds() {
        Set<ResourceLocation> ids = new HashSet<>();
        ids.addAll(VANILLA_BYPASS_RECIPES);
        ids.addAll(CONVERSION_CONFLICT_RECIPES);
        return ids;
    }

    private static Set<ResourceLocation> disabledRecipeIds(boolean pveTorchRestricted) {
        Set<ResourceLocation> ids = new HashSet<>();
        if (!EconomyConfig.vanillaRecipesEnabled) {
            ids.addAll(VANILLA_BYPASS_RECIPES);
        }
        if (pveTorchRestricted) {
            // Only the vanilla torch is removed from the manager; the keeper torch is limited just
            // in the recipe book.
            ids.add(ResourceLocation.fromNamespaceAndPath("minecraft", "torch"));
        }
        if (EconomyConfig.conversionRecipesEnabled) {
            ids.addAll(CONVERSION_CONFLICT_RECIPES);
        }
        return ids;
    }

    private static List<ResourceLocation> minecraftRecipeIds(String... ids) {
        List<ResourceLocation> recipeIds = new ArrayList<>();
        for (String id : ids) {
            recipeIds.add(ResourceLocation.fromNamespaceAndPath("minecraft", id));
        }
        // List.copyOf makes the constant lists unmodifiable.
        return List.copyOf(recipeIds);
    }
}
