// Stand-in for DataFixerUpper, written from the mod's calls; not the library's code. Codecs here read and write Gson trees.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** Reads and writes a value as fields of a JSON object. */
public abstract class MapCodec<A> {
    public abstract A decodeJson(JsonObject obj);

    public abstract void encodeJson(A value, JsonObject out);

    public static <A> MapCodec<A> of(Function<JsonObject, A> decoder, BiConsumer<A, JsonObject> encoder) {
        return new MapCodec<>() {
            @Override public A decodeJson(JsonObject obj) { return decoder.apply(obj); }
            @Override public void encodeJson(A value, JsonObject out) { encoder.accept(value, out); }
        };
    }

    /** A codec with no fields that always gives the same value. */
    public static <A> MapCodec<A> unit(A value) {
        return of(obj -> value, (v, out) -> {});
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return of(obj -> to.apply(self.decodeJson(obj)), (b, out) -> self.encodeJson(from.apply(b), out));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public A decodeJson(JsonElement json) { return self.decodeJson(json.getAsJsonObject()); }
            @Override public JsonElement encodeJson(A value) {
                JsonObject out = new JsonObject();
                self.encodeJson(value, out);
                return out;
            }
        };
    }
}
