// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Reads a function from its JSON by its "function" id. */
public final class LootItemFunctions {
    public static LootItemFunction fromJson(JsonObject obj) {
        String id = obj.get("function").getAsString();
        boolean add = obj.has("add") && obj.get("add").getAsBoolean();
        return switch (id) {
            case "minecraft:set_count" -> new SetItemCountFunction(NumberProvider.fromJson(obj.get("count")), add);
            case "minecraft:set_damage" -> new SetItemDamageFunction(NumberProvider.fromJson(obj.get("damage")), add);
            case "minecraft:enchant_with_levels" -> new EnchantWithLevelsFunction(NumberProvider.fromJson(obj.get("levels")), string(obj.get("options")));
            case "minecraft:enchant_randomly" -> new EnchantRandomlyFunction(string(obj.get("options")));
            // Only these four ids are read here and any other throws, unlike Minecraft, whose
            // function codec knows many more.
            default -> throw new IllegalArgumentException("Unknown loot function " + id);
        };
    }

    private static String string(JsonElement e) { return e == null ? null : e.getAsString(); }

    private LootItemFunctions() {}
}
