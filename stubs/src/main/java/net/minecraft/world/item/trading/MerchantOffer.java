// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/**
 * Holds only stored values; the game's offer also computes a first cost adjusted for demand and
 * discount, and counts uses.
 */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private final int demand;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    public ItemStack m_45352_() {
        return baseCostA;
    }

    public ItemStack m_45364_() {
        return costB;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public int m_45371_() {
        return uses;
    }

    public int m_45373_() {
        return maxUses;
    }

    public int m_45375_() {
        return demand;
    }

    public int m_45377_() {
        return specialPriceDiff;
    }

    public void m_45359_(int specialPriceDiff) {
        this.specialPriceDiff = specialPriceDiff;
    }

    public float m_45378_() {
        return priceMultiplier;
    }

    public int m_45379_() {
        return xp;
    }

    public boolean m_45380_() {
        return uses >= maxUses;
    }

    public void m_45381_() {
        uses = maxUses;
    }
}
