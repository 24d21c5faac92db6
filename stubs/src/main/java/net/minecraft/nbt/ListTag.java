// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type. */
public final class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /**
     * Returns false on a type mismatch, where the game's ListTag.add throws
     * UnsupportedOperationException.
     */
    public boolean add(Tag tag) {
        if (!list.isEmpty() && list.get(0).getId() != tag.getId()) return false;
        return list.add(tag);
    }

    public int size() { return list.size(); }
    public Tag get(int i) { return list.get(i); }
    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override public Tag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() { return list.toString(); }
}
