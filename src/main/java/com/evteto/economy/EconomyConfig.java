/*
 * Holds the economy mod's common TOML settings as Forge config values and mirrors each one into a
 * public static field of the same name, so other code can read plain booleans and ints. Static
 * initializers define every value on the shared builder and then build SPEC from it. The config
 * event handler and setConfigEntry both copy spec values into the mirror fields through
 * reflection. Keys, mirror fields and the lookup map are tied together only by name: a value's
 * path, joined with dots, is its key, and the mirror field must carry exactly that name. The list,
 * get and set methods expose the settings as text ConfigEntry records.
 */
package com.evteto.economy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = EvteToEconomy.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class EconomyConfig {
    /**
     * Shared by every defineInt and defineBoolean call, each of which appends one value to it, so
     * all definitions must run before SPEC is built from it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final String COMMON_CONFIG_FILE = "evteto-economy-common.toml";

    /**
     * Static initializers run in textual order, so each definition reaches BUILDER before SPEC
     * calls build(); a value declared after SPEC would be missing from the built spec.
     */
    private static final ForgeConfigSpec.BooleanValue CONVERSION_RECIPES_ENABLED = defineBoolean(
            "conversionRecipesEnabled",
            "Enables EvteTo currency conversions and raw-gold purchase recipes.",
            true
    );

    private static final ForgeConfigSpec.BooleanValue TRAP_RECIPES_ENABLED = defineBoolean(
            "trapRecipesEnabled",
            "Enables all EvteTo trap crafting recipes.",
            true
    );

    private static final ForgeConfigSpec.BooleanValue JOB_RECIPES_ENABLED = defineBoolean(
            "jobRecipesEnabled",
            "Enables EvteTo job-block and progression-block crafting recipes.",
            true
    );

    private static final ForgeConfigSpec.BooleanValue TORCH_RECIPE_ENABLED = defineBoolean(
            "torchRecipeEnabled",
            "Enables the EvteTo expensive torch recipe.",
            true
    );

    private static final ForgeConfigSpec.BooleanValue SPELL_RECIPES_ENABLED = defineBoolean(
            "spellRecipesEnabled",
            "Enables all EvteTo spell item crafting recipes.",
            true
    );

    private static final ForgeConfigSpec.BooleanValue VANILLA_RECIPES_ENABLED = defineBoolean(
            "vanillaRecipesEnabled",
            "When false, disables vanilla crafting-table recipes that bypass EvteTo villager trading progression.",
            false
    );

    /**
     * Every integer setting is bounded 1 to 64 by defineInRange, and setConfigEntry checks these
     * bounds before writing, so a raw "0" for this key is rejected.
     */
    private static final ForgeConfigSpec.IntValue GOLD_NUGGETS_PER_RAW_GOLD = defineInt(
            "goldNuggetsPerRawGold",
            "Gold nuggets required to craft one Raw Gold in EvteTo currency conversion.",
            9,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_PER_EMERALD = defineInt(
            "rawGoldPerEmerald",
            "Raw Gold required to craft one Emerald. The reverse recipe returns this many Raw Gold for one Emerald.",
            2,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue EMERALDS_PER_EMERALD_BLOCK = defineInt(
            "emeraldsPerEmeraldBlock",
            "Emeralds required to craft one Emerald Block in EvteTo conversion.",
            32,
            1,
            64
    );

    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_CARROTS_COUNT = defineInt(
            "rawGoldToCarrotsCount",
            "Carrots returned by the shaped Raw Gold purchase recipe.",
            10,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_POTATOES_COUNT = defineInt(
            "rawGoldToPotatoesCount",
            "Potatoes returned by the shaped Raw Gold purchase recipe.",
            10,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_WHEAT_COUNT = defineInt(
            "rawGoldToWheatCount",
            "Wheat returned by the shaped Raw Gold purchase recipe.",
            10,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_BEETROOTS_COUNT = defineInt(
            "rawGoldToBeetrootsCount",
            "Beetroots returned by the shaped Raw Gold purchase recipe.",
            5,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_PAPER_COUNT = defineInt(
            "rawGoldToPaperCount",
            "Paper returned by the shaped Raw Gold purchase recipe.",
            10,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue DIRT_RAW_GOLD_TO_LOGS_COUNT = defineInt(
            "dirtRawGoldToLogsCount",
            "Oak Logs returned by the inventory Dirt and Raw Gold recipe.",
            5,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_COBBLED_DEEPSLATE_COUNT = defineInt(
            "rawGoldToCobbledDeepslateCount",
            "Cobbled Deepslate returned by the shaped Raw Gold purchase recipe.",
            1,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue CHISELED_STONE_BRICKS_TO_FLINT_COUNT = defineInt(
            "chiseledStoneBricksToFlintCount",
            "Flint returned per Chiseled Stone Bricks block at a crafting table.",
            1,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_STRING_COUNT = defineInt(
            "rawGoldToStringCount",
            "String returned by the shaped Raw Gold purchase recipe.",
            10,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_COAL_COUNT = defineInt(
            "rawGoldToCoalCount",
            "Coal returned by the shaped Raw Gold purchase recipe.",
            5,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue COAL_TO_GUNPOWDER_COUNT = defineInt(
            "coalToGunpowderCount",
            "Gunpowder returned by the single Coal crafting-table recipe.",
            1,
            1,
            64
    );

    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_RALLY_FLAGS_COUNT = defineInt(
            "rawGoldToRallyFlagsCount",
            "Rally flag command items returned by the shaped Raw Gold purchase recipe.",
            1,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_BROKEN_FLAGS_COUNT = defineInt(
            "rawGoldToBrokenFlagsCount",
            "Broken flag command items returned by the shaped Raw Gold purchase recipe.",
            1,
            1,
            64
    );
    private static final ForgeConfigSpec.IntValue RAW_GOLD_TO_KEEPER_GLOVES_COUNT = defineInt(
            "rawGoldToKeeperGlovesCount",
            "Keeper glove command items returned by the shaped Raw Gold purchase recipe.",
            1,
            1,
            64
    );

    /**
     * This is the spec the mod registers and the one setConfigEntry validates against.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Runtime mirrors of the spec values, each named exactly like its key because reflection
     * matches them by name; a renamed field silently stops being updated. They hold Java defaults
     * (false, 0) until the first reload copies loaded values in.
     */
    public static boolean conversionRecipesEnabled;
    public static boolean trapRecipesEnabled;
    public static boolean jobRecipesEnabled;
    public static boolean torchRecipeEnabled;
    public static boolean spellRecipesEnabled;
    public static boolean vanillaRecipesEnabled;
    public static int goldNuggetsPerRawGold;
    public static int rawGoldPerEmerald;
    public static int emeraldsPerEmeraldBlock;
    public static int rawGoldToCarrotsCount;
    public static int rawGoldToPotatoesCount;
    public static int rawGoldToWheatCount;
    public static int rawGoldToBeetrootsCount;
    public static int rawGoldToPaperCount;
    public static int dirtRawGoldToLogsCount;
    public static int rawGoldToCobbledDeepslateCount;
    public static int chiseledStoneBricksToFlintCount;
    public static int rawGoldToStringCount;
    public static int rawGoldToCoalCount;
    public static int coalToGunpowderCount;
    public static int rawGoldToRallyFlagsCount;
    public static int rawGoldToBrokenFlagsCount;
    public static int rawGoldToKeeperGlovesCount;

    private EconomyConfig() {
    }

    /**
     * Rebuilds the key map by reflection, reads each live value, and sorts by key so the output
     * order does not depend on the order reflection returns fields.
     */
    public static List<ConfigEntry> listConfigEntries() {
        return configValues().entrySet().stream()
                .map(entry -> new ConfigEntry(
                        entry.getKey(),
                        String.valueOf(entry.getValue().get()),
                        valueType(entry.getValue().get())
                ))
                .sorted(Comparator.comparing(ConfigEntry::key))
                .toList();
    }

    /**
     * An unknown key gives an empty Optional here, whereas setConfigEntry throws for one.
     */
    public static Optional<ConfigEntry> getConfigEntry(String key) {
        ForgeConfigSpec.ConfigValue<?> value = configValues().get(key);
        if (value == null) {
            return Optional.empty();
        }
        return Optional.of(new ConfigEntry(key, String.valueOf(value.get()), valueType(value.get())));
    }

    /**
     * The value is parsed by the type of the current value, written to the file, and then all
     * runtime fields are refreshed. A malformed number throws NumberFormatException from parseInt,
     * and a value outside the key's range IllegalArgumentException, before anything is stored.
     */
    public static ConfigEntry setConfigEntry(String key, String rawValue) {
        ForgeConfigSpec.ConfigValue<?> configValue = configValues().get(key);
        if (configValue == null) {
            throw new IllegalArgumentException("Unknown EvteTo Economy config key: " + key);
        }
        // The type of the current value decides how rawValue is parsed, so a boolean key only
        // accepts true or false in any letter case.
        Object parsedValue = parseConfigValue(configValue.get(), rawValue);
        // getRaw returns the spec entry stored at the value's path, and its test checks type and
        // range; for example, "70" for rawGoldPerEmerald parses fine but fails the 1 to 64 range.
        if (!SPEC.<ForgeConfigSpec.ValueSpec>getRaw(configValue.getPath()).test(parsedValue)) {
            throw new IllegalArgumentException("Value out of range: " + rawValue);
        }
        setConfigValue(configValue, parsedValue);
        // Refreshes every mirror field, not just this key, so all mirrors match the spec after the
        // write.
        reloadRuntimeFieldsFromConfig();
        // The returned value is read back from the spec after the set, not echoed from rawValue.
        return new ConfigEntry(key, String.valueOf(configValue.get()), valueType(configValue.get()));
    }

    public static void reloadRuntimeFieldsFromConfig() {
        configValues().forEach((key, configValue) -> updateRuntimeField(key, configValue.get()));
    }

    /**
     * Returns false rather than throwing when the key names a non-boolean field such as an int
     * count; an unknown key still throws from runtimeFieldValue.
     */
    public static boolean runtimeBoolean(String key) {
        Object value = runtimeFieldValue(key);
        return value instanceof Boolean bool && bool;
    }

    /**
     * Unlike runtimeBoolean, a field of the wrong type makes this method throw.
     */
    public static int runtimeInt(String key) {
        Object value = runtimeFieldValue(key);
        if (value instanceof Integer integer) {
            return integer;
        }
        throw new IllegalArgumentException("EvteTo Economy config key is not an integer: " + key);
    }

    public static String configFilePath() {
        // Only builds the absolute path text under Forge's config directory; whether the file
        // exists is not checked.
        return FMLPaths.CONFIGDIR.get().resolve(COMMON_CONFIG_FILE).toAbsolutePath().toString();
    }

    /**
     * Listening on the mod bus for the base ModConfigEvent means any load or reload of a config
     * file of this mod, the trade price file included, re-copies all economy values into the
     * mirror fields.
     */
    @SubscribeEvent
    public static void onLoad(ModConfigEvent ignored) {
        reloadRuntimeFieldsFromConfig();
    }

    private static ForgeConfigSpec.IntValue defineInt(String key, String comment, int defaultValue, int min, int max) {
        // comment() attaches its text to the next value defined on the builder, so it has to be
        // chained directly before the define call.
        return BUILDER.comment(comment).defineInRange(key, defaultValue, min, max);
    }

    private static ForgeConfigSpec.BooleanValue defineBoolean(String key, String comment, boolean defaultValue) {
        return BUILDER.comment(comment).define(key, defaultValue);
    }

    /**
     * Builds a fresh map on each call from this class's static fields whose type is a ConfigValue;
     * BUILDER and SPEC are skipped because neither has such a type. Insertion order follows
     * getDeclaredFields, whose order Java does not guarantee.
     */
    private static Map<String, ForgeConfigSpec.ConfigValue<?>> configValues() {
        Map<String, ForgeConfigSpec.ConfigValue<?>> entries = new LinkedHashMap<>();
        for (Field field : EconomyConfig.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())
                    || !ForgeConfigSpec.ConfigValue.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                ForgeConfigSpec.ConfigValue<?> value = (ForgeConfigSpec.ConfigValue<?>) field.get(null);
                // No builder sections are pushed in this class, so each path has one element and
                // the key equals the name given to defineInt or defineBoolean, e.g.
                // "rawGoldPerEmerald".
                String key = String.join(".", value.getPath());
                entries.put(key, value);
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException("Unable to read EvteTo Economy config field " + field.getName(), exception);
            }
        }
        return entries;
    }

    /**
     * Boolean.parseBoolean runs only after the explicit true/false check, so text like "yes" fails
     * instead of quietly becoming false.
     */
    private static Object parseConfigValue(Object currentValue, String rawValue) {
        if (currentValue instanceof Boolean) {
            if (!"true".equalsIgnoreCase(rawValue) && !"false".equalsIgnoreCase(rawValue)) {
                throw new IllegalArgumentException("Expected true or false");
            }
            return Boolean.parseBoolean(rawValue);
        }
        if (currentValue instanceof Integer) {
            return Integer.parseInt(rawValue);
        }
        if (currentValue instanceof Double) {
            return Double.parseDouble(rawValue);
        }
        if (currentValue instanceof String) {
            return rawValue;
        }
        throw new IllegalArgumentException("Unsupported config value type: " + valueType(currentValue));
    }

    @SuppressWarnings("unchecked")
    private static void setConfigValue(ForgeConfigSpec.ConfigValue configValue, Object value) {
        configValue.set(value);
        configValue.save();
    }

    /**
     * Non-static fields are left alone. A field with a matching name but a different type makes
     * Field.set throw IllegalArgumentException, which this method does not catch.
     */
    private static void updateRuntimeField(String key, Object value) {
        try {
            Field runtimeField = EconomyConfig.class.getDeclaredField(key);
            if (!Modifier.isStatic(runtimeField.getModifiers())) {
                return;
            }
            runtimeField.setAccessible(true);
            runtimeField.set(null, value);
        } catch (NoSuchFieldException ignored) {
            // Config keys without a matching runtime field are skipped.
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Unable to update EvteTo Economy runtime config field " + key, exception);
        }
    }

    /**
     * An unknown or non-static name becomes IllegalArgumentException, so callers get one exception
     * type for a bad key, while an access failure becomes IllegalStateException.
     */
    private static Object runtimeFieldValue(String key) {
        try {
            Field runtimeField = EconomyConfig.class.getDeclaredField(key);
            if (!Modifier.isStatic(runtimeField.getModifiers())) {
                throw new IllegalArgumentException("EvteTo Economy runtime config field is not static: " + key);
            }
            runtimeField.setAccessible(true);
            return runtimeField.get(null);
        } catch (NoSuchFieldException exception) {
            throw new IllegalArgumentException("Unknown EvteTo Economy runtime config key: " + key, exception);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Unable to read EvteTo Economy runtime config field " + key, exception);
        }
    }

    private static String valueType(Object value) {
        // Gives names like "Boolean" or "Integer" for ConfigEntry.type.
        return value == null ? "unknown" : value.getClass().getSimpleName();
    }

    /**
     * A snapshot of one setting for display, with the value as text and its simple type name
     * rather than the live config value.
     */
    public record ConfigEntry(String key, String value, String type) {
    }
}
