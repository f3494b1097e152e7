package com.evteto.economy.event;

import com.evteto.economy.TradePriceConfig;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Glues the trade-price config onto Forge's villager trade events.
 *
 * <p>{@link #onVillagerTrades} wraps each configurable listing so that every offer it
 * produces carries the configured cost. Offers already held by loaded villagers are
 * updated through {@link #refreshLoadedVillagerOffers} (called from the config command
 * after a {@code set}).
 */
@Mod.EventBusSubscriber(modid = "evteto_economy")
public final class EconomyTradeEvents {
    /**
     * Maps the post-config {@link MerchantOffer} back to its EvteTo
     * {@link TradePriceConfig.TradeDefinition}. Read by {@link #refreshLoadedVillagerOffers}
     * so an offer can be re-applied without re-running {@link TradePriceConfig#findDefinition}.
     * Held weakly so discarded offers can be collected.
     */
    private static final Map<MerchantOffer, TradePriceConfig.TradeDefinition> OFFER_DEFINITIONS = new WeakHashMap<>();

    /**
     * Not instantiable; only the static event handlers are used.
     */
    private EconomyTradeEvents() {
    }

    @SubscribeEvent
    public static void onVillagerTrades(final VillagerTradesEvent event) {
        // Iterate every vanilla level (1..5). We scan by index so we can replace the
        // listing with a wrapped version in the same slot.
        for (int level = 1; level <= 5; level++) {
            // Levels with no listing list come back as null and are skipped.
            final List<VillagerTrades.ItemListing> listings = event.getTrades().get(level);
            if (listings == null) {
                continue;
            }
            // Index-based so the wrapped listing keeps the same slot, and the index given to
            // findDefinition matches its position in the level's list.
            for (int index = 0; index < listings.size(); index++) {
                final VillagerTrades.ItemListing original = listings.get(index);
                // Sample the unwrapped listing to identify which trade it is.
                final MerchantOffer sample = sampleOffer(original);
                final TradePriceConfig.TradeDefinition definition = TradePriceConfig.findDefinition(event.getType(), level, index, sample);
                if (definition == null) {
                    continue;
                }
                // Listings without a definition stay unchanged. Wrapped ones produce configured
                // offers for every villager generated from now on.
                listings.set(index, wrapListing(original, definition));
            }
        }
    }

    /**
     * Builds a wrapping {@link VillagerTrades.ItemListing} that applies the configured cost
     * to each produced {@link MerchantOffer}, then caches the definition for
     * {@link #refreshLoadedVillagerOffers}.
     */
    private static VillagerTrades.ItemListing wrapListing(final VillagerTrades.ItemListing original, final TradePriceConfig.TradeDefinition definition) {
        return (trader, random) -> {
            final MerchantOffer offer = original.m_213663_(trader, random);
            // A listing that yields no offer passes null through, and nothing is cached.
            if (offer == null) {
                return null;
            }
            final MerchantOffer updated = applyConfiguredCost(offer, definition);
            // Keyed by the replacement, because that is the object the villager will hold and the
            // object a later refresh looks up.
            OFFER_DEFINITIONS.put(updated, definition);
            return updated;
        };
    }

    /**
     * Walks every loaded villager and re-applies the configured cost to each live offer,
     * then syncs open villager trade screens. Returns the number of villagers refreshed.
     */
    public static int refreshLoadedVillagerOffers(final MinecraftServer server) {
        // Counts villagers, not offers: a villager with several matching offers adds one.
        int refreshed = 0;
        for (final ServerLevel level : server.m_129785_()) {
            for (final Entity entity : level.m_8583_()) {
                if (!(entity instanceof final Villager villager)) {
                    continue;
                }
                final MerchantOffers offers = villager.m_6616_();
                boolean changed = false;
                for (int index = 0; index < offers.size(); index++) {
                    final MerchantOffer offer = offers.get(index);
                    TradePriceConfig.TradeDefinition definition = OFFER_DEFINITIONS.get(offer);
                    // Fallback lookup uses only the profession and the offer, since level and slot
                    // index are not known here.
                    if (definition == null) {
                        // No cached definition (loaded-from-disk offer or pre-config offer).
                        // Fall back to a lookup by the villager's profession.
                        definition = TradePriceConfig.findDefinition(villager.m_7141_().m_35571_(), offer);
                    }
                    if (definition == null) {
                        continue;
                    }
                    final MerchantOffer replacement = applyConfiguredCost(offer, definition);
                    // The new offer is cached so the next refresh finds it directly. The old key
                    // becomes unreachable once replaced and can be collected.
                    OFFER_DEFINITIONS.put(replacement, definition);
                    offers.set(index, replacement);
                    // Set whenever a definition matched, even if the configured cost equals the
                    // current one.
                    changed = true;
                }
                if (changed) {
                    refreshed++;
                    syncOpenTradeWindow(villager, offers);
                }
            }
        }
        return refreshed;
    }

    /**
     * Builds a new offer rather than editing the given one, so the cached definition is attached
     * to a fresh key.
     */
    private static MerchantOffer applyConfiguredCost(final MerchantOffer offer, final TradePriceConfig.TradeDefinition definition) {
        final int costAmount = TradePriceConfig.configuredCost(definition);
        final ItemStack normalizedA = offer.m_45352_().m_41777_();
        final ItemStack normalizedB = offer.m_45364_().m_41777_();
        // Only the input named by controlledInput gets the configured count. The other input keeps
        // its original stack and count.
        if (definition.controlledInput() == TradePriceConfig.InputSlot.A) {
            normalizedA.m_41764_(costAmount);
        } else {
            normalizedB.m_41764_(costAmount);
        }
        final MerchantOffer replacement = new MerchantOffer(
            normalizedA,
            normalizedB,
            normalizePurchasedResult(offer.m_45368_()),
            offer.m_45371_(),
            offer.m_45373_(),
            offer.m_45379_(),
            offer.m_45378_(),
            offer.m_45375_()
        );
        // Carry over the remaining state of the original offer.
        replacement.m_45359_(offer.m_45377_());
        // This flag is carried over explicitly because the constructor does not take it.
        if (offer.m_45380_()) {
            replacement.m_45381_();
        }
        return replacement;
    }

    /**
     * Copies the result and strips the dye color from leather armor.
     */
    private static ItemStack normalizePurchasedResult(final ItemStack result) {
        final ItemStack normalizedResult = result.m_41777_();
        // Only the four leather armor items are stripped. Every other result is returned as an
        // unchanged copy.
        if (!isLeatherArmor(normalizedResult)) {
            return normalizedResult;
        }
        if (!normalizedResult.m_41782_()) {
            return normalizedResult;
        }
        final CompoundTag tag = normalizedResult.m_41783_();
        if (tag == null || !tag.m_128441_("display")) {
            return normalizedResult;
        }
        final CompoundTag display = tag.m_128469_("display");
        display.m_128473_("color");
        // The display tag is dropped when color was its only entry, so the stack carries no empty
        // compound.
        if (display.m_128456_()) {
            tag.m_128473_("display");
        }
        return normalizedResult;
    }

    private static boolean isLeatherArmor(final ItemStack stack) {
        return stack.m_150930_(Items.f_42407_) ||
               stack.m_150930_(Items.f_42408_) ||
               stack.m_150930_(Items.f_42462_) ||
               stack.m_150930_(Items.f_42463_);
    }

    private static MerchantOffer sampleOffer(final VillagerTrades.ItemListing listing) {
        try {
            // No trader is available here; a fixed seed keeps the sample stable.
            return listing.m_213663_(null, RandomSource.m_216335_(0L));
        } catch (RuntimeException error) {
            // Listings that need a real trader yield no sample.
            return null;
        }
    }

    /**
     * Pushes the updated offers to the player currently trading with the villager, if any.
     */
    private static void syncOpenTradeWindow(final Villager villager, final MerchantOffers offers) {
        // Nothing to push unless the villager's current trading player is a ServerPlayer.
        if (!(villager.m_7962_() instanceof final ServerPlayer serverPlayer)) {
            return;
        }
        // The player's open menu id is reused so the client applies the offers to the screen it
        // already has open.
        final AbstractContainerMenu menu = serverPlayer.f_36096_;
        serverPlayer.m_7662_(
            menu.f_38840_, offers,
            villager.m_7141_().m_35576_(),
            villager.m_7809_(),
            villager.m_7826_(),
            villager.m_7862_()
        );
    }
}
