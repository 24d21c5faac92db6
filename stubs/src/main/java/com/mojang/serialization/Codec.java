// Stand-in for DataFixerUpper, written from the mod's calls; not the library's code. Codecs here read and write Gson trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Turns a value into JSON and back. */
public interface Codec<A> {
    A decodeJson(JsonElement json);

    JsonElement encodeJson(A value);

    /** This codec stored under one field of an object. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public A decodeJson(JsonObject obj) {
                if (!obj.has(name)) throw new IllegalArgumentException("No key " + name + " in " + obj);
                return self.decodeJson(obj.get(name));
            }
            @Override public void encodeJson(A value, JsonObject out) { out.add(name, self.encodeJson(value)); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public List<A> decodeJson(JsonElement json) {
                List<A> out = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray()) out.add(self.decodeJson(e));
                return out;
            }
            @Override public JsonElement encodeJson(List<A> value) {
                JsonArray arr = new JsonArray();
                for (A a : value) arr.add(self.encodeJson(a));
                return arr;
            }
        };
    }
}
