/*
 * Registers serializers for three custom recipe types with Forge's deferred registry under the
 * evteto_economy namespace. The public RegistryObject fields are handles that resolve only once
 * register has attached the queue to the mod event bus and Forge has fired its registry event.
 */
package com.evteto.economy.registry;

import com.evteto.economy.recipe.CurrencyConversionRecipe;
import com.evteto.economy.recipe.KeeperCraftingRecipe;
import com.evteto.economy.recipe.KeeperShapedRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class EconomyRecipeSerializers {

   /**
    * Entries are only queued here; ids become evteto_economy:currency_conversion and so on,
    * which recipe JSON type fields must match.
    */
   private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "evteto_economy");

   /**
    * Serializer::new is passed as a supplier, so each serializer is built only when the registry
    * event runs, and reading the handle before then yields no value.
    */
   public static final RegistryObject<RecipeSerializer<CurrencyConversionRecipe>> CURRENCY_CONVERSION = SERIALIZERS
         .register("currency_conversion", CurrencyConversionRecipe.Serializer::new);

   public static final RegistryObject<RecipeSerializer<KeeperCraftingRecipe>> KEEPER_CRAFTING = SERIALIZERS.register("keeper_crafting", KeeperCraftingRecipe.Serializer::new);

   public static final RegistryObject<RecipeSerializer<KeeperShapedRecipe>> KEEPER_SHAPED = SERIALIZERS.register("keeper_shaped", KeeperShapedRecipe.Serializer::new);

   private EconomyRecipeSerializers() {}

   /**
    * Without this call none of the three entries reach the registry, so recipes using these types
    * cannot load.
    */
   public static void register(IEventBus modEventBus) {
      SERIALIZERS.register(modEventBus);
   }
}
