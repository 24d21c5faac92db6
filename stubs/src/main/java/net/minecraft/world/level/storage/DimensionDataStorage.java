// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** One level's saved data, one instance per name, read from and written to {@code data/<name>.dat}. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    /** A null folder keeps the data in memory only. */
    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            data = read(factory, name);
            if (data == null) data = factory.constructor().get();
            cache.put(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null && (data = read(factory, name)) != null) cache.put(name, data);
        return data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
        data.setDirty();
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
        Path file = dataFolder == null ? null : dataFolder.resolve(name + ".dat");
        if (file == null || !Files.exists(file)) return null;
        try {
            // The game upgrades the tag through the factory's data-fix type and logs a failed read
            // as absent; this stub does neither and throws.
            return factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), HolderLookup.Provider.STANDARD);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every dirty entry. */
    public void save() {
        if (dataFolder == null) return;
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), HolderLookup.Provider.STANDARD));
            // A fixed DataVersion is written, not the running game's.
            root.putInt("DataVersion", 3955);
            try {
                NbtIo.writeCompressed(root, dataFolder.resolve(name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
