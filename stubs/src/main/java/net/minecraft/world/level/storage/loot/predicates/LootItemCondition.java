// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    LootItemConditionType getType();

    /** Reads and writes a condition through the codec of the type registered under its "condition" id. */
    Codec<LootItemCondition> DIRECT_CODEC = new Codec<>() {
        @Override public LootItemCondition decodeJson(JsonElement json) {
            JsonObject obj = json.getAsJsonObject();
            ResourceLocation id = ResourceLocation.parse(obj.get("condition").getAsString());
            LootItemConditionType type = BuiltInRegistries.LOOT_CONDITION_TYPE.get(id);
            if (type == null) throw new IllegalArgumentException("Unknown loot condition type " + id);
            return type.codec().decodeJson(obj);
        }

        @SuppressWarnings("unchecked")
        @Override public JsonElement encodeJson(LootItemCondition value) {
            JsonObject out = new JsonObject();
            out.addProperty("condition", BuiltInRegistries.LOOT_CONDITION_TYPE.getKey(value.getType()).toString());
            ((MapCodec<LootItemCondition>) value.getType().codec()).encodeJson(value, out);
            return out;
        }
    };

    /**
     * This builder has no invert or or, unlike Minecraft's, whose invert wraps the built condition
     * in an inverted one.
     */
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
