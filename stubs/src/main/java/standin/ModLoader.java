// Stand-in host: does the part of NeoForge's loader and the integrated game that this mod needs; not their code.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mods on the class path as NeoForge's loader does: reads each META-INF/neoforge.mods.toml,
 * constructs the @Mod class with (IEventBus, ModContainer, Dist), registers its @EventBusSubscriber
 * classes for this side, loads its configs from config/, fires RegisterEvent for every registry,
 * then (on a client) the renderer registration, and builds the creative tabs.
 */
public final class ModLoader {
    /** A constructed mod and the subscriber classes registered for it. */
    public record LoadedMod(String modId, Object instance, ModContainer container, List<Class<?>> subscribers) {}

    static {
        // The event bus logs through log4j's API; its simple logger stands in for the game's logging.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final List<LoadedMod> MODS = new ArrayList<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static Path gameDir;

    /** Once per process, as in the game. */
    public static synchronized List<LoadedMod> load(Dist dist, Path gameDirectory) {
        if (gameDir != null) throw new IllegalStateException("Mods are already loaded");
        gameDir = gameDirectory;
        Bootstrap.bootStrap();
        Objects.requireNonNull(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = DataFiles.toPath(url.toURI()).getParent().getParent();
                for (Config mod : readModsToml(url)) MODS.add(construct(mod.get("modId"), root, dist));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        loadConfigs();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) postOnModBuses(new RegisterEvent(registry.key(), registry));
        if (dist == Dist.CLIENT) postOnModBuses(new EntityRenderersEvent.RegisterRenderers());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.CONTENT_TABS) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            postOnModBuses(event);
            TABS.put(tab, List.copyOf(event.getEntries()));
        }
        return List.copyOf(MODS);
    }

    private static List<Config> readModsToml(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new TomlParser().parse(r).get("mods");
        }
    }

    private static LoadedMod construct(String modId, Path root, Dist dist) throws IOException {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, bus);
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : classesUnder(root)) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(dist)) {
                subscribers.add(c);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
        Object instance;
        try {
            instance = modClass.getConstructor(IEventBus.class, ModContainer.class, Dist.class).newInstance(bus, container, dist);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        for (Class<?> c : subscribers) {
            boolean modBus = c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (modBus ? bus : NeoForge.EVENT_BUS).register(c);
        }
        return new LoadedMod(modId, instance, container, List.copyOf(subscribers));
    }

    private static List<Class<?>> classesUnder(Path root) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (rel.startsWith("META-INF/") || rel.endsWith("module-info.class")) continue;
                try {
                    out.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class this side cannot load is skipped, as the loader's scan only reads it.
                }
            }
        }
        return out;
    }

    /**
     * Reads each config from config/&lt;file name&gt;: a missing file is written with every default,
     * and values that are missing, of the wrong type or out of range are corrected and written back.
     * Runs at load and again whenever a config file changed.
     */
    public static void loadConfigs() {
        for (LoadedMod mod : MODS) {
            for (ModConfig config : mod.container().getConfigs()) {
                Path file = configFile(config);
                try {
                    Files.createDirectories(file.getParent());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
                data.load();
                if (config.spec().correct(data)) data.save();
                config.spec().acceptConfig(data);
            }
        }
    }

    public static Path configFile(ModConfig config) { return gameDir.resolve("config").resolve(config.fileName()); }

    /** Posts an event on every mod's own bus, as the loader does for its lifecycle events. */
    public static void postOnModBuses(Event event) {
        for (LoadedMod mod : MODS) mod.container().getEventBus().post(event);
    }

    public static List<LoadedMod> mods() { return List.copyOf(MODS); }

    /** Each creative tab's contents in order, as the mods built them. */
    public static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) { return TABS.getOrDefault(tab, List.of()); }

    private ModLoader() {}
}
