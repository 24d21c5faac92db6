/*
 * Keeps a per-level saved record of placed dungeons in two lists: allEntries, which only grows,
 * and activeEntries, which removeDungeon and moveDungeon edit by master position. get fetches or
 * creates the instance through the level's data storage, and the mutators call setDirty so that
 * storage writes it back through save. getPositions and findNearest read only the active list.
 * load accepts both the current "all"/"active" layout and an older "dungeons" list whose entries
 * hold plain x/y/z.
 */
package dev.solreza.forgottendiversions.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Stores placed dungeons (origin and master block position) per world. */
public class DungeonWorldData extends SavedData {
    public static final String SAVE_KEY = "forgottendiversions_dungeons";

    /**
     * Origin and master position start out independent of each other, and moveDungeon later
     * rewrites only the master.
     */
    public record DungeonEntry(BlockPos origin, BlockPos masterPos) {
        public DungeonEntry {
            // Storing immutable copies means a mutable position the caller keeps using cannot
            // change an entry after it is stored.
            origin = origin.immutable();
            masterPos = masterPos.immutable();
        }

        /**
         * Used for old-format tags that hold one position, which then serves as both origin and
         * master.
         */
        static DungeonEntry legacy(BlockPos pos) {
            return new DungeonEntry(pos, pos);
        }
    }

    private final List<DungeonEntry> activeEntries = new ArrayList<>();
    private final List<DungeonEntry> allEntries = new ArrayList<>();

    private static final Factory<DungeonWorldData> FACTORY =
            new Factory<>(DungeonWorldData::new, DungeonWorldData::load, null);

    public static DungeonWorldData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, SAVE_KEY);
    }

    public void addDungeon(BlockPos origin, BlockPos masterPos) {
        DungeonEntry entry = new DungeonEntry(origin, masterPos);
        // Duplicates are matched by origin only, so re-adding an origin with a different master
        // leaves the existing entry as it is; setDirty runs even when neither list changed.
        if (allEntries.stream().noneMatch(e -> e.origin().equals(entry.origin()))) {
            allEntries.add(entry);
        }
        if (activeEntries.stream().noneMatch(e -> e.origin().equals(entry.origin()))) {
            activeEntries.add(entry);
        }
        setDirty();
    }

    public void removeDungeon(BlockPos masterPos) {
        BlockPos p = masterPos.immutable();
        // Matching is by master position, and removeIf drops every active entry with that master
        // while allEntries keeps them.
        if (activeEntries.removeIf(e -> e.masterPos().equals(p))) {
            setDirty();
        }
    }

    public void moveDungeon(BlockPos oldMasterPos, BlockPos newMasterPos) {
        BlockPos o = oldMasterPos.immutable();
        BlockPos n = newMasterPos.immutable();
        // Only the active list is rewritten, so allEntries still reports the master position the
        // dungeon was first added with.
        if (replaceInList(activeEntries, o, n)) {
            setDirty();
        }
    }

    /**
     * Only the first entry with a matching master is replaced.
     */
    private static boolean replaceInList(List<DungeonEntry> list, BlockPos oldMaster, BlockPos newMaster) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).masterPos().equals(oldMaster)) {
                list.set(i, new DungeonEntry(list.get(i).origin(), newMaster));
                return true;
            }
        }
        return false;
    }

    /** Active dungeons (master block positions). */
    public List<BlockPos> getPositions() {
        List<BlockPos> out = new ArrayList<>(activeEntries.size());
        for (DungeonEntry e : activeEntries) {
            out.add(e.masterPos());
        }
        return Collections.unmodifiableList(out);
    }

    /** All dungeons ever placed, including removed ones. */
    public List<DungeonEntry> getAllEntries() {
        return Collections.unmodifiableList(allEntries);
    }

    @Nullable
    public BlockPos findNearest(ServerLevel level, BlockPos origin, int maxDistBlocks) {
        BlockPos best = null;
        // The search starts at the squared limit and needs a strictly smaller distance, so with
        // maxDistBlocks 100 a dungeon at dx 60, dz 80 (exactly 10000) is not returned; on ties the
        // earlier entry wins.
        double bestD2 = (double) maxDistBlocks * maxDistBlocks;
        for (DungeonEntry e : activeEntries) {
            // Height is ignored and distance is measured on the X/Z plane only.
            double d2 = distSq2D(origin, e.masterPos());
            if (d2 < bestD2) {
                bestD2 = d2;
                best = e.masterPos();
            }
        }
        return best;
    }

    private static double distSq2D(BlockPos a, BlockPos b) {
        double dx = a.getX() - b.getX();
        double dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }

    @Override
    public @NotNull CompoundTag save(CompoundTag tag, HolderLookup.Provider reg) {
        tag.put("active", serializeList(activeEntries));
        tag.put("all", serializeList(allEntries));
        return tag;
    }

    private static ListTag serializeList(List<DungeonEntry> list) {
        ListTag out = new ListTag();
        for (DungeonEntry e : list) {
            CompoundTag t = new CompoundTag();
            t.putInt("ox", e.origin().getX());
            t.putInt("oy", e.origin().getY());
            t.putInt("oz", e.origin().getZ());
            t.putInt("mx", e.masterPos().getX());
            t.putInt("my", e.masterPos().getY());
            t.putInt("mz", e.masterPos().getZ());
            out.add(t);
        }
        return out;
    }

    private static DungeonWorldData load(CompoundTag tag, HolderLookup.Provider reg) {
        DungeonWorldData data = new DungeonWorldData();
        // Older saves lack "all" and keep their entries under "dungeons"; if neither list is
        // present, getList yields an empty list and the data loads empty.
        ListTag allTag = tag.contains("all", Tag.TAG_LIST) ? tag.getList("all", Tag.TAG_COMPOUND) : tag.getList("dungeons", Tag.TAG_COMPOUND);
        for (int i = 0; i < allTag.size(); i++) {
            data.allEntries.add(loadEntry(allTag.getCompound(i)));
        }
        // Without an "active" list, every entry from the fallback list is treated as active, and
        // it is parsed a second time into separate entry objects.
        ListTag activeTag = tag.contains("active", Tag.TAG_LIST) ? tag.getList("active", Tag.TAG_COMPOUND) : allTag;
        for (int i = 0; i < activeTag.size(); i++) {
            data.activeEntries.add(loadEntry(activeTag.getCompound(i)));
        }
        return data;
    }

    private static DungeonEntry loadEntry(CompoundTag t) {
        // The presence of "mx" is what separates the current six-field format from the legacy
        // x/y/z format.
        if (t.contains("mx")) {
            BlockPos origin = new BlockPos(t.getInt("ox"), t.getInt("oy"), t.getInt("oz"));
            BlockPos masterPos = new BlockPos(t.getInt("mx"), t.getInt("my"), t.getInt("mz"));
            return new DungeonEntry(origin, masterPos);
        }
        BlockPos pos = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
        return DungeonEntry.legacy(pos);
    }
}
