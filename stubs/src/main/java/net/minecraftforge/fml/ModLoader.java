// Stand-in for Forge's mod loader (Forge 47.3, Minecraft 1.20.1), for running EvteTo Economy
// without it.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods whose META-INF/mods.toml is on the class path: constructs each @Mod class of
 * its root with a new context, registers the root's @Mod.EventBusSubscriber classes for the given
 * side on the Forge bus or on their mod's bus, fires the
 * registry events, opens the configs in gameDir/config, fires common setup and runs its work,
 * then fires VillagerTradesEvent for each profession. Call once per program.
 */
public final class ModLoader {
    private ModLoader() {
    }

    public static void load(Path gameDir, Dist dist) {
        FMLPaths.loadAbsolutePaths(gameDir);
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        Map<String, FMLJavaModLoadingContext> contexts = new LinkedHashMap<>();
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            for (URL url : Collections.list(classLoader.getResources("META-INF/mods.toml"))) {
                Path root = path(url).getParent().getParent();
                try (Reader reader = Files.newBufferedReader(path(url))) {
                    TomlFormat.instance().createParser().parse(reader).<List<Config>>get("mods").forEach(mod -> ModList.get().add(mod.get("modId")));
                }
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(file -> file.toString().endsWith(".class") && !file.endsWith("module-info.class")).toList()) {
                        classes.add(Class.forName(root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", ""), false, classLoader));
                    }
                }
                for (Class<?> type : classes) {
                    if (type.isAnnotationPresent(Mod.class)) {
                        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
                        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                        contexts.put(type.getAnnotation(Mod.class).value(), context);
                    }
                }
                for (Class<?> type : classes) {
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    // An empty modid is looked up as it stands, so a MOD-bus subscriber has to
                    // name its mod here, while Forge takes the owning mod's id.
                    if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                        (subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : contexts.get(subscriber.modid()).getModEventBus()).register(type);
                    }
                }
            }
            for (FMLJavaModLoadingContext context : contexts.values()) {
                // Only the recipe serializer registry gets a RegisterEvent here, while Forge fires
                // one on each mod bus for every registry.
                context.getModEventBus().post(new RegisterEvent(ForgeRegistries.RECIPE_SERIALIZERS));
            }
            for (FMLJavaModLoadingContext context : contexts.values()) {
                for (ModConfig config : context.getConfigs()) {
                    // Every config is read from gameDir/config, whatever its type, while Forge
                    // reads SERVER configs from each world's serverconfig folder.
                    config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
                    // This event carries no config, while Forge's names the ModConfig it loaded.
                    context.getModEventBus().post(new ModConfigEvent.Loading());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not load the mods", exception);
        }
        for (FMLJavaModLoadingContext context : contexts.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            context.getModEventBus().post(setup);
            // Each mod's queued work runs right after its own listeners. Forge posts common setup
            // to all mods before it runs the queued work.
            setup.runEnqueuedWork();
        }
        for (Map.Entry<VillagerProfession, Int2ObjectMap<VillagerTrades.ItemListing[]>> profession : VillagerTrades.f_35627_.entrySet()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            profession.getValue().int2ObjectEntrySet().forEach(level -> trades.put(level.getIntKey(), new ArrayList<>(Arrays.asList(level.getValue()))));
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession.getKey()));
            trades.int2ObjectEntrySet().forEach(level -> profession.getValue().put(level.getIntKey(), level.getValue().toArray(VillagerTrades.ItemListing[]::new)));
        }
    }

    /** The path of a class path resource, in a directory or inside a jar. */
    public static Path path(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // Opened by an earlier lookup.
                }
            }
            return Path.of(uri);
        } catch (URISyntaxException | IOException exception) {
            throw new IllegalStateException("Cannot read " + url, exception);
        }
    }
}
