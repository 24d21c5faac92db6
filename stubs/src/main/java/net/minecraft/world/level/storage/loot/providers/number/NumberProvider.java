// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;

import net.minecraft.world.level.storage.loot.LootContext;

/** A number for a roll: a constant or a random value. */
public interface NumberProvider {
    float getFloat(LootContext context);

    default int getInt(LootContext context) { return Math.round(getFloat(context)); }

    JsonElement toJson();

    /** A bare number is a constant; an object names its type. */
    static NumberProvider fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        String type = json.getAsJsonObject().get("type").getAsString();
        return switch (type) {
            case "minecraft:constant" -> ConstantValue.exactly(json.getAsJsonObject().get("value").getAsFloat());
            case "minecraft:uniform" -> new UniformGenerator(fromJson(json.getAsJsonObject().get("min")), fromJson(json.getAsJsonObject().get("max")));
            default -> throw new IllegalArgumentException("Unknown number provider " + type);
        };
    }
}
