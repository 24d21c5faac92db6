// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

/** A value with a lower-case name for block states and data files. */
public interface StringRepresentable {
    String getSerializedName();

    /** A codec that writes an enum constant as its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return new Codec<>() {
            @Override public E decodeJson(JsonElement json) {
                for (E e : values.get()) if (e.getSerializedName().equals(json.getAsString())) return e;
                throw new IllegalArgumentException("Unknown element name: " + json);
            }
            @Override public JsonElement encodeJson(E value) { return new JsonPrimitive(value.getSerializedName()); }
        };
    }
}
