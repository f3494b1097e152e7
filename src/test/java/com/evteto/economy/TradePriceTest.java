/*
 * Tests the trade price command and the villager listings it prices. Setting a price reprices the
 * villagers already loaded in the first level and resends an open trade window, while get and list
 * read the stored values. TradePriceConfig.findDefinition maps a profession with a level, an index
 * and an offer, or with the offer alone, to a price key. An after-each hook resets WheatToEmeralds
 * to 20, because these tests set it through run, so HostTest does not restore it.
 */
package com.evteto.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 3 and 4: /keeper_trade_config and the configured villager trade prices. */
class TradePriceTest extends HostTest {
    @AfterEach
    void restorePrice() {
        run("keeper_trade_config set WheatToEmeralds 20");
    }

    @Test
    void setRepricesLoadedVillagersAndTheirOpenTradeWindow() {
        Villager farmer = villager(VillagerProfession.FARMER);
        // Giving the farmer a trading player makes it an open trade window, which the set must
        // resend.
        farmer.setTradingPlayer(player);
        String reply = run("keeper_trade_config set WheatToEmeralds 7");
        // The reply counts every refreshed villager; the test level loads 5.
        assertTrue(reply.startsWith("WheatToEmeralds = 7 (Integer)\nRefreshed trade offers for 5 loaded villagers."), reply);
        assertEquals(7, farmer.m_6616_().get(0).m_45352_().m_41613_());
        // The player must have been sent the farmer's very offer list, compared by identity.
        assertSame(farmer.m_6616_(), player.sentOffers);
        assertEquals("WheatToEmeralds = 7 (Integer)", run("keeper_trade_config get WheatToEmeralds"));
    }

    @Test
    void listsPricesAndRejectsUnknownKeysAndNonIntegers() {
        // Ten trade prices fit on the first page.
        assertTrue(run("keeper_trade_config list").startsWith("EvteTo trade prices 1-10 of 10:\nEmeraldsAndBookToEnchantedBook = 3 (Integer)"));
        // get and set share one reply for economy keys, which points to the economy command.
        String unknown = CommandSourceStack.FAILURE + "Unknown trade price: rawGoldPerEmerald. Economy settings use /keeper_economy_config.";
        assertEquals(unknown, run("keeper_trade_config get rawGoldPerEmerald"));
        assertEquals(unknown, run("keeper_trade_config set rawGoldPerEmerald 3"));
        assertEquals(CommandSourceStack.FAILURE + "Could not set EvteTo trade price WheatToEmeralds: Expected an integer trade price",
                run("keeper_trade_config set WheatToEmeralds lots"));
    }

    @Test
    void wrappedListingsCostTheConfiguredAmountOfTheirControlledInput() {
        run("keeper_trade_config set WheatToEmeralds 9");
        // The farmer's first level-1 listing reflects the new price of 9.
        assertEquals(9, offer(VillagerProfession.FARMER, 1, 0).m_45352_().m_41613_());
        MerchantOffer book = offer(VillagerProfession.LIBRARIAN, 1, 1);
        // The librarian's second level-1 listing keeps the default of 3 and also takes a book.
        assertEquals(3, book.m_45352_().m_41613_());
        assertTrue(book.m_45364_().m_150930_(item("minecraft:book")));
        MerchantOffer helmet = villager(VillagerProfession.LEATHERWORKER).m_6616_().get(0);
        assertTrue(helmet.m_45368_().m_150930_(Items.f_42407_));
        assertTrue(helmet.m_45368_().m_41783_().m_128456_());
    }

    @Test
    void keyNamesAndTheFallbackLookupBySignature() {
        MerchantOffer wool = offer(VillagerProfession.SHEPHERD, 2, 0);
        // Index 5 is not the listing's own index 0, yet the offer still resolves to
        // EmeraldsToWool, the same key the offer gives on its own.
        assertEquals("EmeraldsToWool", TradePriceConfig.findDefinition(VillagerProfession.SHEPHERD, 2, 5, wool).keyName());
        assertEquals("EmeraldsToWool", TradePriceConfig.findDefinition(VillagerProfession.SHEPHERD, wool).keyName());
        // With a null offer, the key comes from the profession, level and index alone.
        assertEquals("WoolsToEmeralds", TradePriceConfig.findDefinition(VillagerProfession.SHEPHERD, 1, 0, null).keyName());
        assertEquals("EmeraldsToBell", TradePriceConfig.findDefinition(VillagerProfession.ARMORER, 2, 0, null).keyName());
        // The wool offer at the armorer's first level-1 position resolves to no key.
        assertNull(TradePriceConfig.findDefinition(VillagerProfession.ARMORER, 1, 0, wool));
        // EmeraldsToBread is not a configurable key.
        assertFalse(TradePriceConfig.containsConfigEntry("EmeraldsToBread"));
    }

    private static MerchantOffer offer(VillagerProfession profession, int level, int index) {
        // The listing is built straight from the trade table with a null entity, so no villager is
        // needed.
        return VillagerTrades.f_35627_.get(profession).get(level)[index].m_213663_(null, RandomSource.m_216335_(1L));
    }

    private Villager villager(VillagerProfession profession) {
        // Only entities in the first level are searched, and the test fails if the profession is
        // missing.
        for (Entity entity : server.m_129785_().iterator().next().m_8583_()) {
            if (entity instanceof Villager villager && villager.m_7141_().m_35571_() == profession) {
                return villager;
            }
        }
        throw new AssertionError(profession);
    }
}
