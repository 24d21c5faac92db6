/*
 * Keeps per-player win and loss counts as world saved data. get fetches or creates the single
 * instance in the given level's data storage under SAVE_KEY. FDAdvancements always passes the
 * overworld, so results from every dimension land in one record. Counts sit in one CompoundTag per
 * player UUID under keys such as "math_wins". Each change marks the data dirty so it is written on
 * the next save. save nests those tags under "players" keyed by UUID string, and load rebuilds the
 * map from that layout.
 */
package dev.solreza.forgottendiversions.advancement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class FDPlayerStats extends SavedData {

    public static final String SAVE_KEY = "forgottendiversions_player_stats";

    /**
     * The constructor makes a fresh instance when nothing is saved yet, and load reads an existing
     * one. Null data-fix type means the stored tag is not run through data fixing.
     */
    private static final SavedData.Factory<FDPlayerStats> FACTORY =
            new SavedData.Factory<>(FDPlayerStats::new, FDPlayerStats::load, null);

    // Keys: "{game}_wins" / "{game}_losses" -> int, inside a CompoundTag per UUID
    private final Map<UUID, CompoundTag> data = new HashMap<>();

    public static FDPlayerStats get(ServerLevel overworld) {
        return overworld.getDataStorage()
                .computeIfAbsent(FACTORY, SAVE_KEY);
    }

    public int addWin(ServerPlayer player, String gameKey) {
        CompoundTag tag = data.computeIfAbsent(player.getUUID(), u -> new CompoundTag());
        // getInt yields 0 for a missing key, so a player's first win under a game key stores and
        // returns 1.
        int wins = tag.getInt(gameKey + "_wins") + 1;
        tag.putInt(gameKey + "_wins", wins);
        // Without setDirty the new count would stay in memory and not be written to disk.
        setDirty();
        return wins;
    }

    public int addLoss(ServerPlayer player, String gameKey) {
        CompoundTag tag = data.computeIfAbsent(player.getUUID(), u -> new CompoundTag());
        int losses = tag.getInt(gameKey + "_losses") + 1;
        tag.putInt(gameKey + "_losses", losses);
        setDirty();
        return losses;
    }

    public int getWins(ServerPlayer player, String gameKey) {
        CompoundTag tag = data.get(player.getUUID());
        // Reading a player with no record returns 0 and adds no entry, unlike addWin/addLoss.
        return tag == null ? 0 : tag.getInt(gameKey + "_wins");
    }

    @Override
    public @NotNull CompoundTag save(CompoundTag out, HolderLookup.Provider reg) {
        CompoundTag players = new CompoundTag();
        data.forEach((uuid, stats) -> players.put(uuid.toString(), stats));
        out.put("players", players);
        return out;
    }

    private static FDPlayerStats load(CompoundTag tag, HolderLookup.Provider reg) {
        FDPlayerStats inst = new FDPlayerStats();
        CompoundTag players = tag.getCompound("players");
        for (String key : players.getAllKeys()) {
            try {
                // A key that is not a valid UUID string makes fromString throw. The catch skips
                // that entry instead of failing the whole load.
                inst.data.put(UUID.fromString(key), players.getCompound(key));
            } catch (IllegalArgumentException ignored) {}
        }
        return inst;
    }
}
