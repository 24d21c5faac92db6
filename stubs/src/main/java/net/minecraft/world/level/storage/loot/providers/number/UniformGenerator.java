// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.loot.LootContext;

/** A value between min and max: any float, or an int with both ends included. */
public record UniformGenerator(NumberProvider min, NumberProvider max) implements NumberProvider {
    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(ConstantValue.exactly(min), ConstantValue.exactly(max));
    }

    @Override public float getFloat(LootContext context) {
        float lo = min.getFloat(context), hi = max.getFloat(context);
        return lo >= hi ? lo : lo + context.getRandom().nextFloat() * (hi - lo);
    }

    @Override public int getInt(LootContext context) {
        int lo = min.getInt(context), hi = max.getInt(context);
        return lo >= hi ? lo : context.getRandom().nextIntBetweenInclusive(lo, hi);
    }

    @Override public JsonElement toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "minecraft:uniform");
        obj.add("min", min.toJson());
        obj.add("max", max.toJson());
        return obj;
    }
}
