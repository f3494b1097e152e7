// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads data/<namespace>/recipes/<path>.json from every class path root and builds each recipe
 * through the serializer registered under its "type", in id order.
 */
public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /**
     * Loads once, from class path roots, where the game fills the manager from data packs on each
     * resource reload.
     */
    public RecipeManager() {
        Map<String, Recipe<?>> loaded = new TreeMap<>();
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                Path data = ModLoader.path(url);
                try (Stream<Path> files = Files.walk(data)) {
                    files.filter(file -> file.getNameCount() > data.getNameCount() + 2
                            && file.getName(data.getNameCount() + 1).toString().equals("recipes")
                            && file.toString().endsWith(".json")).forEach(file -> {
                                String namespace = file.getName(data.getNameCount()).toString();
                                String path = file.subpath(data.getNameCount() + 2, file.getNameCount()).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path.substring(0, path.length() - 5));
                                Recipe<?> recipe = read(id, file);
                                if (recipe != null) {
                                    loaded.put(id.toString(), recipe);
                                }
                            });
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        loaded.values().forEach(recipe -> recipes.put(recipe.m_6423_(), recipe));
    }

    private static Recipe<?> read(ResourceLocation id, Path file) {
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // A file without "type" throws here, where the game logs that recipe and skips it; a
            // "conditions" entry is not checked, while Forge skips recipes whose conditions fail.
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer == null) {
                LogUtils.getLogger().error("Parsing error loading recipe {}: unknown type {}", id, json.get("type"));
                return null;
            }
            return serializer.m_6729_(id, json);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public Collection<Recipe<?>> m_44051_() {
        return recipes.values();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    public void m_44024_(Iterable<Recipe<?>> newRecipes) {
        Map<ResourceLocation, Recipe<?>> replaced = new LinkedHashMap<>();
        newRecipes.forEach(recipe -> replaced.put(recipe.m_6423_(), recipe));
        recipes = replaced;
    }
}
