// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** A level 2 villager holding an offer from each of its profession's level 1 and 2 listings. */
public class Villager extends Entity {
    private final VillagerData data;
    private final MerchantOffers offers = new MerchantOffers();
    private Player tradingPlayer;

    public Villager(ServerLevel level, VillagerProfession profession) {
        super(level);
        this.data = new VillagerData(profession, 2);
        for (int tradeLevel = 1; tradeLevel <= data.m_35576_(); tradeLevel++) {
            for (VillagerTrades.ItemListing listing : VillagerTrades.f_35627_.get(profession).get(tradeLevel)) {
                MerchantOffer offer = listing.m_213663_(this, level.random);
                if (offer != null) {
                    offers.add(offer);
                }
            }
        }
    }

    public MerchantOffers m_6616_() {
        return offers;
    }

    public VillagerData m_7141_() {
        return data;
    }

    public int m_7809_() {
        return 0;
    }

    public boolean m_7826_() {
        return true;
    }

    public boolean m_7862_() {
        return true;
    }

    public Player m_7962_() {
        return tradingPlayer;
    }

    /** A player opens (or, with null, closes) this villager's trade window. */
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }
}
