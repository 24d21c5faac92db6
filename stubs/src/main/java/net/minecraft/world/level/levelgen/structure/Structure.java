// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** A kind of structure read from worldgen/structure data; it finds where in a chunk it starts. */
public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return StructureSettings.CODEC.xmap(factory, s -> s.settings);
    }

    public StructureSettings settings() { return settings; }

    public abstract StructureType<?> type();

    /**
     * findValidGenerationPoint returns this unchanged, while the game also drops a start whose
     * biome is not among the settings' biomes.
     */
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /** Where the structure starts in the context's chunk, if it does. */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) { return findGenerationPoint(context); }

    /** The shared fields of every structure file. */
    public record StructureSettings(List<String> biomes, String step, String terrainAdaptation) {
        private static final Set<String> STEPS = Set.of("raw_generation", "lakes", "local_modifications",
                "underground_structures", "surface_structures", "strongholds", "underground_ores",
                "underground_decoration", "fluid_springs", "vegetal_decoration", "top_layer_modification");
        private static final Set<String> ADAPTATIONS = Set.of("none", "beard_thin", "beard_box", "bury", "encapsulate");

        public static final MapCodec<StructureSettings> CODEC = MapCodec.of(StructureSettings::read, StructureSettings::write);

        private static StructureSettings read(JsonObject obj) {
            List<String> biomes = new ArrayList<>();
            JsonElement b = obj.get("biomes");
            if (b == null) throw new IllegalArgumentException("No key biomes in " + obj);
            if (b.isJsonArray()) b.getAsJsonArray().forEach(e -> biomes.add(e.getAsString())); else biomes.add(b.getAsString());
            String step = obj.get("step").getAsString();
            if (!STEPS.contains(step)) throw new IllegalArgumentException("Unknown generation step " + step);
            String adaptation = obj.has("terrain_adaptation") ? obj.get("terrain_adaptation").getAsString() : "none";
            if (!ADAPTATIONS.contains(adaptation)) throw new IllegalArgumentException("Unknown terrain adaptation " + adaptation);
            if (!obj.has("spawn_overrides")) throw new IllegalArgumentException("No key spawn_overrides in " + obj);
            return new StructureSettings(List.copyOf(biomes), step, adaptation);
        }

        private static void write(StructureSettings s, JsonObject out) {
            // Biomes go out as one comma-joined string and spawn overrides as an empty object,
            // dropping those read; the game writes the list or tag and keeps the overrides.
            out.addProperty("biomes", String.join(",", s.biomes));
            out.addProperty("step", s.step);
            out.add("spawn_overrides", new JsonObject());
            out.addProperty("terrain_adaptation", s.terrainAdaptation);
        }
    }

    /** The chunk being looked at and the random source of this structure start. */
    public record GenerationContext(ChunkPos chunkPos, RandomSource random) {}

    /** Where the structure starts and how its pieces are made. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
