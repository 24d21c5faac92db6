// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctions;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Reads an entry from its JSON by its type. */
public final class LootPoolEntries {
    public static LootPoolEntryContainer fromJson(JsonObject obj) {
        String type = obj.get("type").getAsString();
        int weight = obj.has("weight") ? obj.get("weight").getAsInt() : 1;
        int quality = obj.has("quality") ? obj.get("quality").getAsInt() : 0;
        List<LootItemCondition> conditions = new ArrayList<>();
        if (obj.has("conditions")) for (JsonElement c : obj.getAsJsonArray("conditions")) conditions.add(LootItemCondition.DIRECT_CODEC.decodeJson(c));
        List<LootItemFunction> functions = new ArrayList<>();
        if (obj.has("functions")) for (JsonElement f : obj.getAsJsonArray("functions")) functions.add(LootItemFunctions.fromJson(f.getAsJsonObject()));
        return switch (type) {
            case "minecraft:item" -> {
                ResourceLocation id = ResourceLocation.parse(obj.get("name").getAsString());
                Item item = BuiltInRegistries.ITEM.get(id);
                if (item == null) throw new IllegalArgumentException("Unknown item " + id);
                yield new LootItem(item, weight, quality, conditions, functions);
            }
            case "minecraft:empty" -> new EmptyLootItem(weight, quality, conditions, functions);
            case "minecraft:tag" -> new TagEntry(TagKey.create(Registries.ITEM, ResourceLocation.parse(obj.get("name").getAsString())),
                    obj.get("expand").getAsBoolean(), weight, quality, conditions, functions);
            // Only item, empty and tag are read here, and any other type throws, unlike Minecraft,
            // whose entry codec also reads alternatives, group, sequence, loot_table and dynamic.
            default -> throw new IllegalArgumentException("Unknown loot entry type " + type);
        };
    }

    private LootPoolEntries() {}
}
