// Stand-in for Forge 47.3 (Minecraft 1.20.1), for running EvteTo Economy without it.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class ForgeRegistries {
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>();

    static {
        RECIPE_SERIALIZERS.register(ResourceLocation.parse("minecraft:crafting_shaped"), RecipeSerializer.f_44076_);
    }

    private ForgeRegistries() {
    }
}
