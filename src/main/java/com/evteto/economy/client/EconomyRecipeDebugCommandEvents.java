/*
 * Registers a client-only keeper_recipe_debug command that asks EconomyRecipeBookClickEvents to
 * write a debug report file and tells the local player its path, or logs the error and reports the
 * exception message when writing throws.
 */
package com.evteto.economy.client;

import com.evteto.economy.EvteToEconomy;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evteto_economy", value = Dist.CLIENT)
public final class EconomyRecipeDebugCommandEvents
{
    private EconomyRecipeDebugCommandEvents()
    {
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event)
    {
        event.getDispatcher().register(Commands.m_82127_("keeper_recipe_debug")
                .executes(context -> writeDebugReport()));
    }

    /**
     * Returns 1 when the report is written and 0 on any exception. The success path reads the
     * player reference without a check, so a missing player there also ends in the catch branch,
     * which checks for null before sending the failure text.
     */
    private static int writeDebugReport()
    {
        try
        {
            Path output = EconomyRecipeBookClickEvents.writeDebugReport();
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237113_("Keeper recipe debug written to " + output),
                    false
            );
            return 1;
        }
        catch (Exception exception)
        {
            EvteToEconomy.LOGGER.error("Could not write Keeper recipe debug report", exception);
            if (Minecraft.m_91087_().f_91074_ != null)
            {
                Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("Keeper recipe debug failed: " + exception.getMessage()),
                        false
                );
            }
            return 0;
        }
    }
}
