// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.server;

import com.google.gson.JsonElement;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import standin.DataFiles;

/**
 * A server with one level, the overworld. On start it loads the data files (advancements, item
 * tags, loot tables, global loot modifiers), reads a saved world from its folder and builds the
 * villager trades through VillagerTradesEvent, as NeoForge does.
 */
public class MinecraftServer {
    /** The integrated client's link, or null on a dedicated server. */
    public Connection connection;
    private final Path worldDir;
    private final ServerAdvancementManager advancements;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final LootModifierManager lootModifierManager;
    private final ServerLevel overworld;
    private int nextMapId;

    /** A null folder keeps the world in memory only. */
    public MinecraftServer(Path worldDir) {
        Bootstrap.bootStrap();
        this.worldDir = worldDir;
        advancements = new ServerAdvancementManager(DataFiles.list("advancement"));
        bindItemTags();
        Map<ResourceKey<LootTable>, LootTable> tables = new HashMap<>();
        DataFiles.list("loot_table").forEach((id, json) -> {
            LootTable table = LootTable.fromJson(json.getAsJsonObject());
            table.setLootTableId(id);
            tables.put(ResourceKey.create(Registries.LOOT_TABLE, id), table);
        });
        reloadableRegistries = new ReloadableServerRegistries.Holder(tables);
        lootModifierManager = new LootModifierManager(DataFiles.all("neoforge/loot_modifiers/global_loot_modifiers.json"),
                DataFiles.list("loot_modifiers"));
        overworld = new ServerLevel(this, new DimensionDataStorage(worldDir == null ? null : worldDir.resolve("data")));
        if (worldDir != null && Files.exists(worldDir.resolve("level.dat"))) load();
        buildTrades();
    }

    private static void bindItemTags() {
        Map<TagKey<Item>, List<Item>> tags = new HashMap<>();
        DataFiles.list("tags/item").forEach((id, json) -> {
            List<Item> items = new ArrayList<>();
            for (JsonElement v : json.getAsJsonObject().getAsJsonArray("values")) {
                // An entry that names another tag with "#" fails to parse and throws in this stub,
                // while the game resolves such entries.
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(v.getAsString()));
                if (item != null) items.add(item);
            }
            tags.put(TagKey.create(Registries.ITEM, id), items);
        });
        BuiltInRegistries.ITEM.bindTags(tags);
    }

    /** Each profession's lists for levels 1 to 5 go through the event, then become the trades. */
    private void buildTrades() {
        VillagerTrades.TRADES.clear();
        for (VillagerProfession profession : VillagerProfession.ALL) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> lists = new Int2ObjectOpenHashMap<>();
            // Each level's list starts empty, so event handlers see no vanilla trades; NeoForge
            // fills the lists with the game's trades before it posts the event.
            for (int level = 1; level <= 5; level++) lists.put(level, new ArrayList<>());
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(lists, profession));
            Int2ObjectMap<VillagerTrades.ItemListing[]> arrays = new Int2ObjectOpenHashMap<>();
            lists.forEach((level, list) -> arrays.put((int) level, list.toArray(new VillagerTrades.ItemListing[0])));
            VillagerTrades.TRADES.put(profession, arrays);
        }
    }

    public ServerLevel overworld() { return overworld; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public LootModifierManager getLootModifierManager() { return lootModifierManager; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.STANDARD; }

    /**
     * Map ids count up from 0 in a field that level.dat stores, whereas the game keeps its counter
     * in the idcounts saved data.
     */
    public MapId nextMapId() { return new MapId(nextMapId++); }

    /** One game tick; the client's clock follows the server's. */
    public void tickServer() {
        overworld.tick();
        // The client's time is set directly on every tick here, whereas the game sends a time
        // packet only every 20 ticks.
        if (connection != null) connection.client().setGameTime(overworld.getGameTime());
    }

    /** Writes level.dat, the level's blocks and block entities, and the saved data. */
    public void saveEverything() {
        CompoundTag level = new CompoundTag();
        level.putLong("Time", overworld.getGameTime());
        level.putInt("NextMapId", nextMapId);
        try {
            NbtIo.writeCompressed(level, worldDir.resolve("level.dat"));
            // All blocks go into one compressed NBT file here, not into the game's region files of
            // chunks.
            NbtIo.writeCompressed(overworld.saveBlocks(), worldDir.resolve("region").resolve("blocks.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        overworld.getDataStorage().save();
    }

    private void load() {
        try {
            CompoundTag level = NbtIo.readCompressed(worldDir.resolve("level.dat"));
            overworld.setGameTime(level.getLong("Time"));
            nextMapId = level.getInt("NextMapId");
            overworld.loadBlocks(NbtIo.readCompressed(worldDir.resolve("region").resolve("blocks.dat")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
