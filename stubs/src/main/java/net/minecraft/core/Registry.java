// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** One registry: ids to values, in registration order. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private Map<TagKey<T>, List<T>> tags = Map.of();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Registration is accepted at any time, because this stub never freezes; the game's registries
     * throw once they are frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * An unknown id gives null here, even for blocks and items, where the game gives air.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    /** The members of a tag, as the server bound them from the tag files. */
    public List<T> getTagOrEmpty(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }
    public void bindTags(Map<TagKey<T>, List<T>> tags) { this.tags = Map.copyOf(tags); }

    @Override public java.util.Iterator<T> iterator() { return byId.values().iterator(); }
}
