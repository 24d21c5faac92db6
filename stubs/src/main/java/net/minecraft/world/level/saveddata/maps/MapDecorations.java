// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.saveddata.maps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** The markers an item stack adds to its map, by name. */
public record MapDecorations(Map<String, Entry> decorations) {
    public static final MapDecorations EMPTY = new MapDecorations(Map.of());

    public MapDecorations withDecoration(String id, Entry entry) {
        Map<String, Entry> next = new HashMap<>(decorations);
        next.put(id, entry);
        return new MapDecorations(Map.copyOf(next));
    }

    public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {}
}
