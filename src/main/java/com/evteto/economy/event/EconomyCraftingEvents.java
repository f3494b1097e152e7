/*
 * After each craft, scans every recipe held by the level's recipe manager and lets the first
 * EconomyExtraInputRecipe that claims the grid and output remove its extra inputs. On both paths,
 * the crafted stack is then passed to CurrencyConversionRecipe.normalizeCraftedOutput.
 */
package com.evteto.economy.event;

import com.evteto.economy.recipe.CurrencyConversionRecipe;
import com.evteto.economy.recipe.EconomyExtraInputRecipe;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evteto_economy")
public final class EconomyCraftingEvents
{
    private EconomyCraftingEvents()
    {
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event)
    {
        ItemStack crafted = event.getCrafting();
        Container inventory = event.getInventory();

        for (Recipe<?> recipe : event.getEntity().m_9236_().m_7465_().m_44051_())
        {
            // Because the method returns after the first match, extra inputs are removed for at
            // most one recipe per craft, and normalization runs exactly once on either path.
            if (recipe instanceof EconomyExtraInputRecipe extraInputRecipe
                    && extraInputRecipe.shouldRemoveExtraInputs(inventory, crafted))
            {
                extraInputRecipe.removeExtraInputs(inventory, crafted);
                CurrencyConversionRecipe.normalizeCraftedOutput(crafted);
                return;
            }
        }

        CurrencyConversionRecipe.normalizeCraftedOutput(crafted);
    }
}
