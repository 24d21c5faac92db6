// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** One NBT value. The ids are those of the binary NBT format. */
public interface Tag {
    int TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag copy();

    /** Reads the payload of a tag whose id was already read. */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return NumericTag.of(TAG_BYTE, in.readByte());
            case TAG_SHORT: return NumericTag.of(TAG_SHORT, in.readShort());
            case TAG_INT: return NumericTag.of(TAG_INT, in.readInt());
            case TAG_LONG: return NumericTag.of(TAG_LONG, in.readLong());
            case TAG_FLOAT: return NumericTag.of(TAG_FLOAT, in.readFloat());
            case TAG_DOUBLE: return NumericTag.of(TAG_DOUBLE, in.readDouble());
            case TAG_STRING: return new StringTag(in.readUTF());
            case TAG_BYTE_ARRAY: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new ByteArrayTag(b);
            }
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case TAG_LIST: {
                ListTag list = new ListTag();
                byte type = in.readByte();
                int n = in.readInt();
                for (int i = 0; i < n; i++) list.add(read(type, in));
                return list;
            }
            case TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte t = in.readByte(); t != TAG_END; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.put(key, read(t, in));
                }
                return tag;
            }
            // Long arrays (id 12) and TAG_END (id 0) reach this line and throw in this stub, while
            // the game reads both; the game also limits size and depth through an accounter, which
            // this stub does not have.
            default: throw new IOException("Unknown tag id " + id);
        }
    }
}
