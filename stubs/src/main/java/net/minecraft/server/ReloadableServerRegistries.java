// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    /** The loot tables the server loaded from the data files. */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables;

        public Holder(Map<ResourceKey<LootTable>, LootTable> tables) { this.tables = Map.copyOf(tables); }

        /** An unknown key gives the empty table. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return tables.getOrDefault(key, LootTable.EMPTY); }
    }

    private ReloadableServerRegistries() {}
}
