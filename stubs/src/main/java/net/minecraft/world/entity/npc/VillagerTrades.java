// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

/** A few of the game's level 1 and 2 trades, as the game defines them. */
public class VillagerTrades {
    /**
     * Five professions with levels 1 and 2 only, in insertion order; the game's map holds more
     * professions, each with levels 1 to 5.
     */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new LinkedHashMap<>();

    static {
        f_35627_.put(VillagerProfession.FARMER, levels(new ItemListing[] {emeraldForItems("wheat", 20, 16, 2),
                emeraldForItems("potato", 26, 16, 2), itemsForEmeralds(item("bread"), 1, 6, 16, 1, 0.05F)}, new ItemListing[0]));
        // Unlike the game, the book gets no enchantment, and its price of 5 to 19 emeralds ignores
        // any enchantment level.
        f_35627_.put(VillagerProfession.LIBRARIAN, levels(new ItemListing[] {emeraldForItems("paper", 24, 16, 2),
                (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, 5 + random.m_188503_(15)), new ItemStack(item("book"), 1),
                        new ItemStack(item("enchanted_book"), 1), 0, 12, 1, 0.2F, 0)}, new ItemListing[0]));
        f_35627_.put(VillagerProfession.SHEPHERD, levels(new ItemListing[] {emeraldForItems("white_wool", 18, 16, 2)},
                new ItemListing[] {itemsForEmeralds(item("gray_wool"), 1, 1, 16, 5, 0.05F)}));
        f_35627_.put(VillagerProfession.ARMORER, levels(new ItemListing[0],
                new ItemListing[] {itemsForEmeralds(Items.f_42777_, 36, 1, 12, 5, 0.2F)}));
        f_35627_.put(VillagerProfession.LEATHERWORKER, levels(new ItemListing[] {dyedArmorForEmeralds(Items.f_42407_, 5),
                dyedArmorForEmeralds(Items.f_42408_, 7)}, new ItemListing[0]));
    }

    public interface ItemListing {
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }

    private static Int2ObjectMap<ItemListing[]> levels(ItemListing[] first, ItemListing[] second) {
        Int2ObjectMap<ItemListing[]> levels = new Int2ObjectOpenHashMap<>();
        levels.put(1, first);
        levels.put(2, second);
        return levels;
    }

    private static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(id));
    }

    private static ItemListing emeraldForItems(String id, int cost, int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(new ItemStack(item(id), cost), ItemStack.f_41583_, new ItemStack(Items.f_42616_, 1), 0, maxUses, xp, 0.05F, 0);
    }

    private static ItemListing itemsForEmeralds(Item item, int cost, int count, int maxUses, int xp, float priceMultiplier) {
        return (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, cost), ItemStack.f_41583_, new ItemStack(item, count), 0, maxUses, xp, priceMultiplier, 0);
    }

    /** Leather armour dyed a random colour, stored under display.color. */
    private static ItemListing dyedArmorForEmeralds(Item item, int cost) {
        return (trader, random) -> {
            ItemStack armour = new ItemStack(item, 1);
            // The game mixes one to three random dyes; this picks any 24-bit colour.
            armour.m_41698_("display").m_128405_("color", random.m_188503_(0x1000000));
            return new MerchantOffer(new ItemStack(Items.f_42616_, cost), ItemStack.f_41583_, armour, 0, 12, 1, 0.2F, 0);
        };
    }
}
