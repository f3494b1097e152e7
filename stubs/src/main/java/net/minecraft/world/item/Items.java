// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The items the mod's code names, and, under their ids only, the items that its data, the
 * stand-in's trades and recipes name. Air comes first: it is the registry's default.
 */
public final class Items {
    public static final Item f_41852_ = register("air", 64, 0);
    public static final Item f_151053_ = register("raw_gold", 64, 0);
    public static final Item f_42616_ = register("emerald", 64, 0);
    public static final Item f_42110_ = register("emerald_block", 64, 0);
    public static final Item f_42777_ = register("bell", 64, 0);
    public static final Item f_42407_ = register("leather_helmet", 1, 55);
    public static final Item f_42408_ = register("leather_chestplate", 1, 80);
    public static final Item f_42462_ = register("leather_leggings", 1, 75);
    public static final Item f_42463_ = register("leather_boots", 1, 65);

    static {
        for (String id : List.of("gold_nugget", "gold_ingot", "wheat", "potato", "carrot", "beetroot", "bread", "paper",
                "book", "white_wool", "gray_wool", "cobbled_deepslate", "string", "coal", "dirt", "oak_log",
                "chiseled_stone_bricks", "flint", "gunpowder", "stick", "torch")) {
            register(id, 64, 0);
        }
        register("enchanted_book", 1, 0);
    }

    private Items() {
    }

    /** Registers the items; BuiltInRegistries calls it so that they are there before any lookup. */
    public static void bootstrap() {
    }

    private static Item register(String id, int maxStackSize, int maxDamage) {
        return BuiltInRegistries.f_257033_.register(id, new Item(maxStackSize, maxDamage));
    }
}
