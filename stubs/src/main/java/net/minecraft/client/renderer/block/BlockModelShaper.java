// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Finds a block state's model in assets/&lt;ns&gt;/blockstates/&lt;block&gt;.json: the first variant whose
 * "prop=value,..." key matches the state (an empty key matches every state).
 */
public class BlockModelShaper {
    private static final BakedModel MISSING = new BakedModel(ResourceLocation.withDefaultNamespace("builtin/missing"));
    private final Map<BlockState, BakedModel> cache = new HashMap<>();

    /**
     * This stub parses the blockstate file on first request and caches the model per state, where
     * the game looks up models baked at resource load.
     */
    public BakedModel getBlockModel(BlockState state) { return cache.computeIfAbsent(state, BlockModelShaper::resolve); }

    private static BakedModel resolve(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String path = "assets/" + id.getNamespace() + "/blockstates/" + id.getPath() + ".json";
        try (InputStream in = BlockModelShaper.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return MISSING;
            JsonObject variants = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("variants");
            for (Map.Entry<String, JsonElement> v : variants.entrySet()) {
                if (matches(state, v.getKey())) {
                    // This stub always takes the first model of a list, where the game makes a
                    // weighted choice among them.
                    JsonElement model = v.getValue().isJsonArray() ? v.getValue().getAsJsonArray().get(0) : v.getValue();
                    return new BakedModel(ResourceLocation.parse(model.getAsJsonObject().get("model").getAsString()));
                }
            }
            return MISSING;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean matches(BlockState state, String key) {
        if (key.isEmpty()) return true;
        for (String cond : key.split(",")) {
            String[] kv = cond.split("=");
            Property<?> p = state.getBlock().getStateDefinition().getProperty(kv[0]);
            if (p == null || !valueName(state, p).equals(kv[1])) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }
}
