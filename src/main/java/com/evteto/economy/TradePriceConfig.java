/*
 * Builds one integer price setting, bounded 1 to 64, for each distinct villager trade when the
 * class loads, and lets other code list, read, change and match against those settings. Static
 * setup walks the profession trade table and samples each listing into an offer. Each sampled
 * offer becomes a TradeDefinition whose key is spelled from the names of its controlled input,
 * companion input and result, and trades that spell the same key share one ForgeConfigSpec value.
 * Field order matters: BUILDER, VALUES and CANONICAL_DEFAULT_COSTS must be initialized before
 * DEFINITIONS is computed, and SPEC is built only after every value has been defined. At runtime,
 * a live offer is mapped back to its definition by listing position or by TradeSignature, and
 * configuredCost returns the current price.
 */
package com.evteto.economy;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public final class TradePriceConfig {
    public static final String CONFIG_FILE = "evteto-trade-prices.toml";
    /**
     * Only exact prefixes followed by an underscore are tested, in this order, by
     * coloredItemFamily; the first color whose prefix matches decides the result.
     */
    private static final List<String> COLOR_NAMES = List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
    /**
     * Registry path suffixes that count as one shared colored family, so that, for example, every
     * color of wool produces the same key name.
     */
    private static final Set<String> COLOR_ITEM_FAMILIES = Set.of("banner", "bed", "candle", "carpet", "concrete", "concrete_powder", "dye", "glazed_terracotta", "shulker_box", "stained_glass", "stained_glass_pane", "terracotta", "wool");
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Maps config key to its spec value; filled in TreeMap key order by buildDefinitions, so
     * iteration is already alphabetical.
     */
    private static final Map<String, ForgeConfigSpec.IntValue> VALUES = new LinkedHashMap<>();
    /**
     * Default prices looked up by generated key name; a key missing here falls back to
     * fallbackDefaultCost, so these entries only take effect while buildKeyName keeps spelling
     * names exactly this way.
     */
    private static final Map<String, Integer> CANONICAL_DEFAULT_COSTS = Map.ofEntries(Map.entry("AndesitesToEmeralds", 16), Map.entry("BeefsToEmeralds", 10), Map.entry("BeetrootsToEmeralds", 15), Map.entry("BooksToEmeralds", 4), Map.entry("CarrotsToEmeralds", 22), Map.entry("ChickensToEmeralds", 14), Map.entry("ClayBallsToEmeralds", 10), Map.entry("CoalToEmeralds", 15), Map.entry("CodsToEmeralds", 15), Map.entry("CompassToEmeralds", 1), Map.entry("DiamondToEmeralds", 1), Map.entry("DioritesToEmeralds", 16), Map.entry("DriedKelpBlocksToEmeralds", 10), Map.entry("DyesToEmeralds", 12), Map.entry("EmeraldsAndArrowsToTippedArrows", 2), Map.entry("EmeraldsAndBookToEnchantedBook", 3), Map.entry("EmeraldsAndCodsToCookedCods", 3), Map.entry("EmeraldsAndGravelsToFlint", 3), Map.entry("EmeraldsAndSalmonsToCookedSalmons", 3), Map.entry("EmeraldsToApples", 3), Map.entry("EmeraldsToArrows", 3), Map.entry("EmeraldsToBanner", 3), Map.entry("EmeraldsToBed", 3), Map.entry("EmeraldsToBell", 36), Map.entry("EmeraldsToBookshelf", 3), Map.entry("EmeraldsToBow", 2), Map.entry("EmeraldsToBreads", 3), Map.entry("EmeraldsToBricks", 3), Map.entry("EmeraldsToCake", 3), Map.entry("EmeraldsToCampfire", 2), Map.entry("EmeraldsToCarpets", 3), Map.entry("EmeraldsToChainmailBoots", 3), Map.entry("EmeraldsToChainmailChestplate", 4), Map.entry("EmeraldsToChainmailHelmet", 3), Map.entry("EmeraldsToChainmailLeggings", 3), Map.entry("EmeraldsToChiseledStoneBricks", 3), Map.entry("EmeraldsToClock", 5), Map.entry("EmeraldsToCodBucket", 3), Map.entry("EmeraldsToCompass", 4), Map.entry("EmeraldsToCookedChickens", 3), Map.entry("EmeraldsToCookedPorkchops", 3), Map.entry("EmeraldsToCookies", 3), Map.entry("EmeraldsToCrossbow", 3), Map.entry("EmeraldsToDiamondAxe", 17), Map.entry("EmeraldsToDiamondBoots", 13), Map.entry("EmeraldsToDiamondChestplate", 21), Map.entry("EmeraldsToDiamondHelmet", 13), Map.entry("EmeraldsToDiamondHoe", 4), Map.entry("EmeraldsToDiamondLeggings", 19), Map.entry("EmeraldsToDiamondPickaxe", 18), Map.entry("EmeraldsToDiamondShovel", 10), Map.entry("EmeraldsToDiamondSword", 13), Map.entry("EmeraldsToDripstoneBlocks", 3), Map.entry("EmeraldsToEnderPearl", 5), Map.entry("EmeraldsToExperienceBottle", 3), Map.entry("EmeraldsToFishingRod", 8), Map.entry("EmeraldsToGlass", 3), Map.entry("EmeraldsToGlazedTerracotta", 3), Map.entry("EmeraldsToGlisteringMelonSlices", 4), Map.entry("EmeraldsToGlobeBannerPattern", 8), Map.entry("EmeraldsToGlowstone", 4), Map.entry("EmeraldsToGoldenCarrots", 3), Map.entry("EmeraldsToIronAxe", 6), Map.entry("EmeraldsToIronBoots", 3), Map.entry("EmeraldsToIronChestplate", 3), Map.entry("EmeraldsToIronHelmet", 3), Map.entry("EmeraldsToIronLeggings", 3), Map.entry("EmeraldsToIronPickaxe", 8), Map.entry("EmeraldsToIronShovel", 7), Map.entry("EmeraldsToIronSword", 3), Map.entry("EmeraldsToItemFrame", 7), Map.entry("EmeraldsToLantern", 3), Map.entry("EmeraldsToLapisLazuli", 3), Map.entry("EmeraldsToLeatherBoots", 4), Map.entry("EmeraldsToLeatherChestplate", 3), Map.entry("EmeraldsToLeatherHelmet", 5), Map.entry("EmeraldsToLeatherHorseArmor", 6), Map.entry("EmeraldsToLeatherLeggings", 3), Map.entry("EmeraldsToMap", 3), Map.entry("EmeraldsToNameTag", 20), Map.entry("EmeraldsToPaintings", 2), Map.entry("EmeraldsToPolishedAndesites", 3), Map.entry("EmeraldsToPolishedDiorites", 3), Map.entry("EmeraldsToPolishedGranites", 3), Map.entry("EmeraldsToPumpkinPies", 3), Map.entry("EmeraldsToQuartzBlock", 3), Map.entry("EmeraldsToQuartzPillar", 3), Map.entry("EmeraldsToRabbitStew", 3), Map.entry("EmeraldsToRedstone", 3), Map.entry("EmeraldsToSaddle", 6), Map.entry("EmeraldsToShears", 3), Map.entry("EmeraldsToShield", 5), Map.entry("EmeraldsToStoneAxe", 3), Map.entry("EmeraldsToStoneHoe", 3), Map.entry("EmeraldsToStonePickaxe", 3), Map.entry("EmeraldsToStoneShovel", 3), Map.entry("EmeraldsToSuspiciousStew", 3), Map.entry("EmeraldsToTerracotta", 3), Map.entry("EmeraldsToWool", 3), Map.entry("FeathersToEmeralds", 24), Map.entry("FlintToEmeralds", 30), Map.entry("GlassBottlesToEmeralds", 9), Map.entry("GlassPanesToEmeralds", 11), Map.entry("GoldIngotsToEmeralds", 3), Map.entry("GranitesToEmeralds", 16), Map.entry("InkSacsToEmeralds", 5), Map.entry("IronIngotsToEmeralds", 4), Map.entry("LavaBucketToEmeralds", 1), Map.entry("LeatherToEmeralds", 6), Map.entry("MelonsToEmeralds", 4), Map.entry("MuttonsToEmeralds", 7), Map.entry("NetherWartsToEmeralds", 22), Map.entry("PapersToEmeralds", 24), Map.entry("PorkchopsToEmeralds", 7), Map.entry("PotatoesToEmeralds", 26), Map.entry("PufferfishsToEmeralds", 4), Map.entry("PumpkinsToEmeralds", 6), Map.entry("QuartzsToEmeralds", 12), Map.entry("RabbitFootsToEmeralds", 2), Map.entry("RabbitHidesToEmeralds", 9), Map.entry("RabbitsToEmeralds", 4), Map.entry("RottenFleshsToEmeralds", 32), Map.entry("SalmonsToEmeralds", 13), Map.entry("ScutesToEmeralds", 4), Map.entry("SticksToEmeralds", 32), Map.entry("StonesToEmeralds", 20), Map.entry("StringToEmeralds", 14), Map.entry("SweetBerriesToEmeralds", 10), Map.entry("TripwireHooksToEmeralds", 8), Map.entry("TropicalFishsToEmeralds", 6), Map.entry("WheatToEmeralds", 20), Map.entry("WoolsToEmeralds", 18), Map.entry("WritableBooksToEmeralds", 2));
    /**
     * Runs during static initialization and defines every config value on BUILDER as a side
     * effect, which is why it must come before SPEC.
     */
    private static final List<TradeDefinition> DEFINITIONS = buildDefinitions();
    /**
     * Built after DEFINITIONS so the spec contains every defineInRange call; defining values after
     * this line would leave them out of the spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private TradePriceConfig() {}

    /**
     * Reads each current value and sorts by key, giving a stable listing whatever the map order.
     */
    public static List<EconomyConfig.ConfigEntry> listConfigEntries() {
        return VALUES.entrySet().stream().map(entry -> new EconomyConfig.ConfigEntry(entry.getKey(), String.valueOf(entry.getValue().get()), "Integer")).sorted(Comparator.comparing(EconomyConfig.ConfigEntry::key)).toList();
    }

    /**
     * Returns empty for unknown keys instead of throwing, unlike setConfigEntry.
     */
    public static Optional<EconomyConfig.ConfigEntry> getConfigEntry(String key) {
        ForgeConfigSpec.IntValue value = VALUES.get(key);
        if (value == null) return Optional.empty();
        return Optional.of(new EconomyConfig.ConfigEntry(key, String.valueOf(value.get()), "Integer"));
    }

    public static boolean containsConfigEntry(String key) { return VALUES.containsKey(key); }

    /**
     * Validates in three steps (known key, integer text, spec range) and throws
     * IllegalArgumentException at the first failure, so nothing is written unless all three pass;
     * for example "0" or "65" fail the range test, while "12" is set and saved.
     */
    public static EconomyConfig.ConfigEntry setConfigEntry(String key, String rawValue) {
        ForgeConfigSpec.IntValue value = VALUES.get(key);
        if (value == null) throw new IllegalArgumentException("Unknown EvteTo trade price config key: " + key);
        int parsed;
        try { parsed = Integer.parseInt(rawValue); } catch (NumberFormatException exception) { throw new IllegalArgumentException("Expected an integer trade price"); }
        // The raw ValueSpec carries the 1 to 64 range given to defineInRange, so this reuses the
        // spec's own bounds rather than repeating them.
        if (!SPEC.<ForgeConfigSpec.ValueSpec>getRaw(value.getPath()).test(parsed)) throw new IllegalArgumentException("Expected a trade price from 1 to 64");
        value.set(parsed);
        // Writes the config file immediately, so the change persists without a separate save.
        value.save();
        return new EconomyConfig.ConfigEntry(key, String.valueOf(value.get()), "Integer");
    }

    public static String configFilePath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE).toAbsolutePath().toString();
    }

    /**
     * Tries the exact profession, level and listing position first, then falls back to any
     * definition at that profession and level whose signature matches the offer. With a null
     * sampleOffer, the indexed hit is accepted as is, and if there is none the fallback filter
     * rejects everything, so the result is null.
     */
    public static TradeDefinition findDefinition(VillagerProfession profession, int level, int listingIndex, MerchantOffer sampleOffer) {
        TradeDefinition indexed = DEFINITIONS.stream()
                .filter(definition -> definition.profession() == profession)
                .filter(definition -> definition.level() == level)
                .filter(definition -> definition.listingIndex() == listingIndex)
                .findFirst()
                .orElse(null);

        // Checking the signature guards against a listing array whose positions no longer line up
        // with the one sampled at load time.
        if (indexed != null && (sampleOffer == null || indexed.signature().matches(sampleOffer))) return indexed;

        // The listing index did not match the offer, so fall back to matching by trade signature.
        return DEFINITIONS.stream()
                .filter(definition -> definition.profession() == profession)
                .filter(definition -> definition.level() == level)
                .filter(definition -> sampleOffer != null && definition.signature().matches(sampleOffer))
                .findFirst()
                .orElse(null);
    }

    /**
     * Ignores level and position and returns the first definition in table order whose signature
     * matches; returns null if none match.
     */
    public static TradeDefinition findDefinition(VillagerProfession profession, MerchantOffer offer) {
        return DEFINITIONS.stream().filter(definition -> definition.profession() == profession).filter(definition -> definition.signature().matches(offer)).findFirst().orElse(null);
    }

    /**
     * Every definition built by buildDefinitions has its key in VALUES, so the default branch is
     * only reached for a definition constructed elsewhere.
     */
    public static int configuredCost(TradeDefinition definition) {
        ForgeConfigSpec.IntValue value = VALUES.get(definition.configKey());
        return value == null ? definition.defaultCost() : value.get();
    }

    /**
     * Collects a definition for every sampled listing, including duplicates, but defines config
     * values only for distinct key names. The full list is what the findDefinition methods search.
     */
    private static List<TradeDefinition> buildDefinitions() {
        List<TradeDefinition> definitions = new ArrayList<>();
        // Iteration order of this map decides which duplicate definition supplies the comment and
        // default for a shared key.
        for (Map.Entry<VillagerProfession, Int2ObjectMap<VillagerTrades.ItemListing[]>> professionEntry : VillagerTrades.f_35627_.entrySet()) {
            VillagerProfession profession = professionEntry.getKey();
            // Only levels 1 through 5 are read; a level with no listing array is skipped.
            for (int level = 1; level <= 5; level++) {
                VillagerTrades.ItemListing[] listings = professionEntry.getValue().get(level);
                if (listings == null) continue;
                for (int listingIndex = 0; listingIndex < listings.length; listingIndex++) {
                    MerchantOffer sample = sampleOffer(listings[listingIndex]);
                    TradeDefinition definition = createDefinition(profession, level, listingIndex, sample);
                    if (definition != null) definitions.add(definition);
                }
            }
        }

        // One config value per key name; trades sharing a key share the price.
        Map<String, TradeDefinition> uniqueTrades = new TreeMap<>();
        // putIfAbsent keeps the first definition seen, so later duplicates keep their own
        // defaultCost in the record but are priced from the shared value.
        for (TradeDefinition definition : definitions) uniqueTrades.putIfAbsent(definition.keyName(), definition);

        for (TradeDefinition definition : uniqueTrades.values()) {
            VALUES.put(definition.configKey(), BUILDER.comment(definition.comment()).defineInRange(definition.keyName(), definition.defaultCost(), 1, 64));
        }
        // The returned copy is unmodifiable, so DEFINITIONS cannot change after load.
        return List.copyOf(definitions);
    }

    private static TradeDefinition createDefinition(VillagerProfession profession, int level, int listingIndex, MerchantOffer sample) {
        // Offers that failed to sample, or whose first input or result stack reports m_41619_,
        // produce no definition and therefore no config value.
        if (sample == null || sample.m_45352_().m_41619_() || sample.m_45368_().m_41619_()) return null;
        InputSlot controlledInput = chooseControlledInput(sample);
        // The controlled stack is the one whose count the configured price governs; if slot B was
        // chosen but its stack reports m_41619_, the trade is skipped.
        ItemStack controlledStack = controlledInput == InputSlot.A ? sample.m_45352_() : sample.m_45364_();
        if (controlledStack.m_41619_()) return null;
        ItemStack companion = controlledInput == InputSlot.A ? sample.m_45364_() : sample.m_45352_();
        // A bell or a colored-family item in any slot switches naming to the shared family form,
        // which merges those trades into a single key.
        SharedTradeFamily sharedFamily = sharedTradeFamily(sample);
        String keyName = buildKeyName(controlledStack, companion, sample.m_45368_(), sharedFamily);
        // Example: a listing of 3 emeralds for bread is keyed "EmeraldsToBreads" and takes 3 from
        // the table; a key absent from the table uses the controlled stack's sampled count, or 3
        // for the emerald cases.
        int defaultCost = CANONICAL_DEFAULT_COSTS.getOrDefault(keyName, fallbackDefaultCost(controlledStack, level));
        String comment = switch (sharedFamily) {
            case BELL -> "Shared price for Bell trades across all job villagers.";
            case COLORED_ITEM -> "Shared price for every color variant of this item across all job villagers.";
            case NONE -> "Controls " + itemName(controlledStack, SharedTradeFamily.NONE) + " for " + itemName(sample.m_45368_(), SharedTradeFamily.NONE) + ".";
        };
        // keyName is passed both as the key name and as the config key, so the two always match
        // for generated definitions.
        return new TradeDefinition(profession, level, listingIndex, keyName, keyName, defaultCost, controlledInput, new TradeSignature(sample), comment);
    }

    /**
     * Example: an emerald input of count 5 at level 1 gives 3; count 1 at level 4 gives 3; count 5
     * at level 4 gives 5; any other item returns its own count.
     */
    private static int fallbackDefaultCost(ItemStack controlledStack, int level) {
        if (controlledStack.m_150930_(Items.f_42616_) && (level == 1 || controlledStack.m_41613_() == 1)) return 3;
        return controlledStack.m_41613_();
    }

    // Builds a sample offer without a trader and with a fixed seed; listings that need a trader yield null.
    private static MerchantOffer sampleOffer(VillagerTrades.ItemListing listing) {
        try {
            // A fixed seed of 0 makes sampled counts, and therefore key names and defaults, repeat
            // from one load to the next.
            return listing.m_213663_(null, RandomSource.m_216335_(0L));
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    // Prefers the emerald input; otherwise the input with the larger count.
    private static InputSlot chooseControlledInput(MerchantOffer offer) {
        boolean costAIsEmerald = offer.m_45352_().m_150930_(Items.f_42616_);
        boolean costBIsEmerald = offer.m_45364_().m_150930_(Items.f_42616_);
        if (costAIsEmerald) return InputSlot.A;
        if (costBIsEmerald) return InputSlot.B;
        // On equal counts slot A wins.
        return offer.m_45352_().m_41613_() >= offer.m_45364_().m_41613_() ? InputSlot.A : InputSlot.B;
    }

    /**
     * Produces names like "EmeraldsAndBookToEnchantedBook"; the "And" part appears only when the
     * companion does not report m_41619_.
     */
    private static String buildKeyName(ItemStack controlled, ItemStack companion, ItemStack result, SharedTradeFamily sharedFamily) {
        StringBuilder key = new StringBuilder(itemName(controlled, sharedFamily));
        if (!companion.m_41619_()) key.append("And").append(itemName(companion, sharedFamily));
        return key.append("To").append(itemName(result, sharedFamily)).toString();
    }

    /**
     * In COLORED_ITEM mode, colored stacks collapse to their family name, such as white_wool with
     * a count above 1 becoming "Wools"; stacks outside any family, like the emerald, fall through
     * to the normal path-based naming.
     */
    private static String itemName(ItemStack stack, SharedTradeFamily sharedFamily) {
        if (sharedFamily == SharedTradeFamily.COLORED_ITEM) {
            String familyPath = coloredItemFamily(stack);
            if (familyPath != null) {
                String familyName = titleCase(familyPath);
                return stack.m_41613_() > 1 ? pluralize(familyPath, familyName) : familyName;
            }
        }

        // Splits the registry path on underscores and capitalizes each word; a missing id yields
        // the base name "Item".
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        String path = id == null ? "Item" : id.m_135815_();
        String[] words = path.split("_");
        StringBuilder name = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        String base = name.length() == 0 ? "Item" : name.toString();
        // The emerald always becomes "Emeralds" whatever its count, so keys read "EmeraldsTo..."
        // even for a single emerald.
        if (stack.m_150930_(Items.f_42616_)) return "Emeralds";
        // Pluralization looks only at whether the sampled count is above 1; a count of 1 keeps the
        // singular name.
        if (stack.m_41613_() > 1) return pluralize(path, base);
        return base;
    }


    /**
     * The bell check runs first, so an offer containing both a bell and a colored item is named as
     * a bell trade.
     */
    private static SharedTradeFamily sharedTradeFamily(MerchantOffer offer) {
        if (containsItem(offer, Items.f_42777_)) return SharedTradeFamily.BELL;
        if (containsColoredItem(offer)) return SharedTradeFamily.COLORED_ITEM;
        return SharedTradeFamily.NONE;
    }

    private static boolean containsItem(MerchantOffer offer, Item item) {
        return offer.m_45352_().m_150930_(item) || offer.m_45364_().m_150930_(item) || offer.m_45368_().m_150930_(item);
    }

    private static boolean containsColoredItem(MerchantOffer offer) {
        return coloredItemFamily(offer.m_45352_()) != null || coloredItemFamily(offer.m_45364_()) != null || coloredItemFamily(offer.m_45368_()) != null;
    }

    /**
     * Returns the family suffix only when the path begins with a known color followed by an
     * underscore and the remainder is a listed family. For example, "lime_dye" gives "dye", while
     * "red_mushroom" gives null because "mushroom" is not a family.
     */
    private static String coloredItemFamily(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (id == null) return null;

        String path = id.m_135815_();
        for (String color : COLOR_NAMES) {
            String prefix = color + "_";
            if (!path.startsWith(prefix)) continue;

            String family = path.substring(prefix.length());
            // Returns at the first matching color prefix even when the suffix is rejected, so no
            // later color is tried.
            return COLOR_ITEM_FAMILIES.contains(family) ? family : null;
        }
        return null;
    }

    /**
     * Same word splitting as itemName, used for family suffixes that have no registry id of their
     * own.
     */
    private static String titleCase(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.length() == 0 ? "Item" : name.toString();
    }

    /**
     * Maps a registry path to the plural used in key names; mass nouns stay unchanged and a few
     * irregular forms are fixed.
     */
    private static String pluralize(String path, String base) {
        return switch (path) {
            case "wheat", "leather", "coal", "flint", "string", "redstone", "clay" -> base;
            case "potato" -> "Potatoes";
            case "carrot" -> "Carrots";
            case "beetroot" -> "Beetroots";
            case "chest" -> "Chests";
            case "iron_ingot" -> "IronIngots";
            case "gold_ingot" -> "GoldIngots";
            case "lapis_lazuli" -> "LapisLazuli";
            // Names already ending in "s" are left alone, so "Glass" does not become "Glasss".
            default -> base.endsWith("s") ? base : base + "s";
        };
    }

    /**
     * Which input slot of the offer the configured price controls.
     */
    public enum InputSlot { A, B }

    private enum SharedTradeFamily { NONE, BELL, COLORED_ITEM }

    /**
     * One sampled trade: its table position, its shared key and default, and the signature used to
     * recognize live offers.
     */
    public record TradeDefinition(VillagerProfession profession, int level, int listingIndex, String keyName, String configKey, int defaultCost, InputSlot controlledInput, TradeSignature signature, String comment) {}

    /**
     * Identifies an offer by item identities, use limit, xp and price multiplier, but not by stack
     * counts, so an offer whose counts were changed by a configured price still matches.
     */
    public static final class TradeSignature {
        private final Item inputA;
        private final Item inputB;
        private final Item result;
        private final int maxUses;
        private final int xp;
        private final float priceMultiplier;

        private TradeSignature(MerchantOffer offer) {
            this.inputA = offer.m_45352_().m_41720_();
            // The same substitution is made in matches, so both sides compare the same placeholder
            // item when slot B reports m_41619_.
            this.inputB = offer.m_45364_().m_41619_() ? Items.f_41852_ : offer.m_45364_().m_41720_();
            this.result = offer.m_45368_().m_41720_();
            this.maxUses = offer.m_45373_();
            this.xp = offer.m_45379_();
            this.priceMultiplier = offer.m_45378_();
        }

        /**
         * Float.compare is used for the multiplier, so two NaN values count as equal while 0.0 and
         * -0.0 do not.
         */
        private boolean matches(MerchantOffer offer) {
            return offer != null
                    && inputA == offer.m_45352_().m_41720_()
                    && inputB == (offer.m_45364_().m_41619_() ? Items.f_41852_ : offer.m_45364_().m_41720_())
                    && result == offer.m_45368_().m_41720_()
                    && maxUses == offer.m_45373_()
                    && xp == offer.m_45379_()
                    && Float.compare(priceMultiplier, offer.m_45378_()) == 0;
        }
    }
}
