// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.data.loot;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** Writes every table of its sub-providers to data/&lt;ns&gt;/loot_table/&lt;path&gt;.json. */
public class LootTableProvider implements DataProvider {
    private final PackOutput output;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders,
                             CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    /** Each table gets the entry's parameter set and a random sequence named after it. */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
        for (SubProviderEntry entry : subProviders) {
            // Joins the registries future on the calling thread and generates synchronously, where
            // the game chains the work onto the future.
            entry.provider().apply(registries.join()).generate((key, builder) -> {
                LootTable table = builder.setRandomSequence(key.location()).setParamSet(entry.paramSet()).build();
                if (tables.put(key.location(), table) != null) throw new IllegalStateException("Duplicate loot table " + key.location());
            });
        }
        // Only presence is checked here; the game also validates each table against its parameter
        // set and fails the run on any problem.
        for (ResourceKey<LootTable> required : requiredTables) {
            if (!tables.containsKey(required.location())) throw new IllegalStateException("Missing built-in table: " + required.location());
        }
        List<CompletableFuture<?>> writes = new ArrayList<>();
        tables.forEach((id, table) -> {
            Path path = output.getOutputFolder().resolve("data").resolve(id.getNamespace()).resolve("loot_table").resolve(id.getPath() + ".json");
            writes.add(DataProvider.saveStable(cache, table.toJson(), path));
        });
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture[0]));
    }

    @Override public String getName() { return "Loot Tables"; }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, LootContextParamSet paramSet) {}
}
