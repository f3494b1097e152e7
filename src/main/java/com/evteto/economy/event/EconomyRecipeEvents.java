/*
 * Keeps the server's runtime economy recipes and players' crafting grids in step with
 * EconomyConfig. Recipes are applied at server start and on each datapack sync, the recipe book is
 * synced at login, and the PvE torch restriction is refreshed at start and after every server
 * tick. After each player tick, the handler first tries to top up a lone conversion input to a
 * full batch; only if nothing was moved does it check the result slot against the stacked
 * conversion output and refresh the menu. placeSelectedKeeperRecipe places a chosen Keeper recipe
 * into the open grid.
 */
package com.evteto.economy.event;

import com.evteto.economy.EconomyConfig;
import com.evteto.economy.recipe.EconomyRuntimeRecipes;
import com.evteto.economy.recipe.KeeperCraftingRecipe;
import com.evteto.economy.recipe.KeeperShapedRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evteto_economy")
public final class EconomyRecipeEvents
{
    private EconomyRecipeEvents()
    {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event)
    {
        EconomyRuntimeRecipes.applyToServer(event.getServer());
        EconomyRuntimeRecipes.refreshPveTorchRecipeRestriction(event.getServer());
    }

    /**
     * Runs on every datapack sync and reapplies to the whole server reached through the player
     * list.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event)
    {
        EconomyRuntimeRecipes.applyToServer(event.getPlayerList().m_7873_());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
        {
            EconomyRuntimeRecipes.syncRecipeBook(player, player.f_8924_);
            player.m_8952_().m_12789_(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Only the END phase of server players acts. A successful top-up has already run the menu
        // refresh pair, so the stale-result check waits for the next tick.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player)
        {
            if (topUpPartialConversionInput(player))
            {
                return;
            }

            // The refresh passes the player's inventory to the menu and then makes its second
            // call. The top-up and recipe placement use the same pair.
            if (needsStackedConversionRefresh(player.f_36096_))
            {
                player.f_36096_.m_6199_(player.m_150109_());
                player.f_36096_.m_38946_();
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        if (event.phase == TickEvent.Phase.END)
        {
            EconomyRuntimeRecipes.refreshPveTorchRecipeRestriction(event.getServer());
        }
    }

    /**
     * Does nothing unless craftSlotCount recognises the open menu. An unknown id, or a recipe of
     * neither Keeper type, places nothing. KeeperShapedRecipe is tested before
     * KeeperCraftingRecipe. Only a successful placement marks the inventory changed and refreshes
     * the menu.
     */
    public static void placeSelectedKeeperRecipe(ServerPlayer player, ResourceLocation recipeId)
    {
        AbstractContainerMenu menu = player.f_36096_;
        int craftSlotCount = craftSlotCount(menu);
        if (craftSlotCount <= 0)
        {
            return;
        }

        Recipe<?> recipe = player.f_8924_.m_129894_().m_44043_(recipeId).orElse(null);
        boolean placed = false;
        if (recipe instanceof KeeperShapedRecipe shapedRecipe)
        {
            placed = shapedRecipe.tryPlaceFromRecipeBook(menu, craftSlotCount, player.m_150109_());
        }
        else if (recipe instanceof KeeperCraftingRecipe craftingRecipe)
        {
            placed = craftingRecipe.tryPlaceFromRecipeBook(menu, craftSlotCount, player.m_150109_());
        }

        if (placed)
        {
            player.m_150109_().m_6596_();
            menu.m_6199_(player.m_150109_());
            menu.m_38946_();
        }
    }

    /**
     * The 4-slot inventory grid tops up Items.f_151053_ to multiples of rawGoldPerEmerald. The
     * 9-slot crafting menu tops up Items.f_42616_ to multiples of emeraldsPerEmeraldBlock. Returns
     * true only when items were moved.
     */
    private static boolean topUpPartialConversionInput(ServerPlayer player)
    {
        if (!EconomyConfig.conversionRecipesEnabled)
        {
            return false;
        }

        AbstractContainerMenu menu = player.f_36096_;
        if (menu instanceof InventoryMenu)
        {
            return topUpSingleInputStack(player, menu, 4, Items.f_151053_, EconomyConfig.rawGoldPerEmerald);
        }
        if (menu instanceof CraftingMenu)
        {
            return topUpSingleInputStack(player, menu, 9, Items.f_42616_, EconomyConfig.emeraldsPerEmeraldBlock);
        }
        return false;
    }

    // Fills a lone input stack in the crafting grid up to the next multiple of targetCount from the player's inventory.
    private static boolean topUpSingleInputStack(ServerPlayer player, AbstractContainerMenu menu, int craftSlotCount, Item item, int targetCount)
    {
        // A target of 1 or less leaves no partial batch to fill, and a non-empty result slot means
        // the grid already yields something, so neither case is topped up.
        if (targetCount <= 1 || hasCraftingResult(menu))
        {
            return false;
        }

        Slot inputSlot = null;
        int inputCount = 0;
        // Slot 0 is the result slot, so the grid is slots 1 to craftSlotCount, and the size bound
        // covers menus with fewer slots. Any other item, or a second stack of the same item,
        // cancels the top-up.
        for (int slotIndex = 1; slotIndex <= craftSlotCount && slotIndex < menu.f_38839_.size(); slotIndex++)
        {
            Slot slot = menu.f_38839_.get(slotIndex);
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_())
            {
                continue;
            }
            if (!stack.m_150930_(item))
            {
                return false;
            }
            if (inputSlot != null)
            {
                return false;
            }
            inputSlot = slot;
            inputCount = stack.m_41613_();
        }

        if (inputSlot == null || inputCount % targetCount == 0)
        {
            return false;
        }

        // Rounds up to the next multiple: with a target of 9 and 14 in the slot, desired is 18 and
        // 4 are missing. If the stack limit were 64, then 64 items with target 9 would need 72, so
        // nothing is changed.
        int desiredCount = (inputCount / targetCount + 1) * targetCount;
        if (desiredCount > inputSlot.m_7993_().m_41741_())
        {
            return false;
        }

        int missing = desiredCount - inputCount;
        Inventory inventory = player.m_150109_();
        if (countInventoryItems(inventory, item) < missing)
        {
            return false;
        }

        removeInventoryItems(inventory, item, missing);
        // The stack is copied, grown and set back instead of being grown in place. Then the slot
        // and the inventory are marked changed, and the menu refresh pair runs.
        ItemStack updatedInput = inputSlot.m_7993_().m_41777_();
        updatedInput.m_41769_(missing);
        inputSlot.m_5852_(updatedInput);
        inputSlot.m_6654_();
        inventory.m_6596_();
        menu.m_6199_(inventory);
        menu.m_38946_();
        return true;
    }

    // True when the result slot does not match the output expected for the stacked conversion input.
    private static boolean needsStackedConversionRefresh(AbstractContainerMenu menu)
    {
        // Returns false for an unknown menu, disabled conversions, or a grid that mixes items.
        // Otherwise the counts of the single item are summed over all grid slots, so 20 items
        // spread as 10 and 10 count as 20.
        int craftSlotCount = craftSlotCount(menu);
        if (craftSlotCount <= 0 || !EconomyConfig.conversionRecipesEnabled)
        {
            return false;
        }

        Item inputItem = null;
        int inputCount = 0;
        for (int slotIndex = 1; slotIndex <= craftSlotCount && slotIndex < menu.f_38839_.size(); slotIndex++)
        {
            ItemStack stack = menu.f_38839_.get(slotIndex).m_7993_();
            if (stack.m_41619_())
            {
                continue;
            }
            if (inputItem == null)
            {
                inputItem = stack.m_41720_();
            }
            else if (inputItem != stack.m_41720_())
            {
                return false;
            }
            inputCount += stack.m_41613_();
        }

        ExpectedConversionOutput expected = expectedConversionOutput(menu, inputItem, inputCount);
        if (expected == null)
        {
            return false;
        }

        ItemStack currentOutput = menu.f_38839_.get(0).m_7993_();
        // A zero expected count means there are too few inputs for one batch, so any output shown
        // is stale. Otherwise both the item and the count must match.
        if (expected.count() <= 0)
        {
            return !currentOutput.m_41619_();
        }

        return !currentOutput.m_150930_(expected.item()) || currentOutput.m_41613_() != expected.count();
    }

    /**
     * Maps the menu type and input item to a conversion direction: three directions for the 4-slot
     * grid and two for the 9-slot menu. It returns null for an empty grid or any pairing not
     * listed, which the caller treats as nothing to check.
     */
    private static ExpectedConversionOutput expectedConversionOutput(AbstractContainerMenu menu, Item inputItem, int inputCount)
    {
        if (inputItem == null || inputCount <= 0)
        {
            return null;
        }

        if (menu instanceof InventoryMenu)
        {
            if (inputItem == Items.f_151053_)
            {
                return expectedOutput(Items.f_42616_, inputCount, EconomyConfig.rawGoldPerEmerald, 1);
            }
            if (inputItem == Items.f_42616_)
            {
                return expectedOutput(Items.f_151053_, inputCount, 1, EconomyConfig.rawGoldPerEmerald);
            }
            if (inputItem == Items.f_42110_)
            {
                return expectedOutput(Items.f_42616_, inputCount, 1, EconomyConfig.emeraldsPerEmeraldBlock);
            }
        }

        if (menu instanceof CraftingMenu)
        {
            if (inputItem == Items.f_42616_)
            {
                return expectedOutput(Items.f_42110_, inputCount, EconomyConfig.emeraldsPerEmeraldBlock, 1);
            }
            if (inputItem == Items.f_42110_)
            {
                return expectedOutput(Items.f_42616_, inputCount, 1, EconomyConfig.emeraldsPerEmeraldBlock);
            }
        }

        return null;
    }

    /**
     * Counts whole batches of inputCost inputs and multiplies them by outputPerBatch, capped at
     * the output item's maximum stack size. Both rates are clamped to at least 1, so a zero or
     * negative config value cannot divide by zero. For example, 20 inputs at cost 9 give 2, and 3
     * inputs at 9 per batch give 27.
     */
    private static ExpectedConversionOutput expectedOutput(Item outputItem, int inputCount, int inputCost, int outputPerBatch)
    {
        int safeInputCost = Math.max(1, inputCost);
        int safeOutputPerBatch = Math.max(1, outputPerBatch);
        int batches = inputCount / safeInputCost;
        int outputCount = Math.min(outputItem.m_7968_().m_41741_(), batches * safeOutputPerBatch);
        return new ExpectedConversionOutput(outputItem, outputCount);
    }

    /**
     * Slot 0 is treated as the result slot, and a menu without slots counts as having no result.
     */
    private static boolean hasCraftingResult(AbstractContainerMenu menu)
    {
        return !menu.f_38839_.isEmpty() && !menu.f_38839_.get(0).m_7993_().m_41619_();
    }

    /**
     * Grid sizes for the player inventory menu and the crafting menu; 0 makes every caller treat
     * any other menu as unsupported.
     */
    private static int craftSlotCount(AbstractContainerMenu menu)
    {
        if (menu instanceof InventoryMenu)
        {
            return 4;
        }
        if (menu instanceof CraftingMenu)
        {
            return 9;
        }
        return 0;
    }

    private static int countInventoryItems(Inventory inventory, Item item)
    {
        int total = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++)
        {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_150930_(item))
            {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * Takes items from slots in index order and replaces any slot shrunk to empty with the empty
     * stack constant. It stops silently when the inventory runs out, so the caller checks the
     * total first and the grid never grows by more than was removed.
     */
    private static void removeInventoryItems(Inventory inventory, Item item, int amount)
    {
        int remaining = amount;
        for (int slot = 0; slot < inventory.m_6643_() && remaining > 0; slot++)
        {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_150930_(item))
            {
                continue;
            }

            int removed = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(removed);
            if (stack.m_41619_())
            {
                inventory.m_6836_(slot, ItemStack.f_41583_);
            }
            remaining -= removed;
        }
    }

    private record ExpectedConversionOutput(Item item, int count)
    {
    }
}
