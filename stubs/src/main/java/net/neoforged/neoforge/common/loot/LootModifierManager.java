// Stand-in for NeoForge 21.1, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The global loot modifiers named by every data/neoforge/loot_modifiers/global_loot_modifiers.json,
 * each read from data/&lt;ns&gt;/loot_modifiers/&lt;path&gt;.json through the codec registered for its type.
 */
public class LootModifierManager {
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    public LootModifierManager(List<JsonElement> globalFiles, Map<ResourceLocation, JsonElement> modifierFiles) {
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (JsonElement file : globalFiles) {
            JsonObject obj = file.getAsJsonObject();
            if (obj.has("replace") && obj.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : obj.getAsJsonArray("entries")) entries.add(ResourceLocation.parse(e.getAsString()));
        }
        for (ResourceLocation id : entries) {
            JsonElement json = modifierFiles.get(id);
            // Throws on a missing file or unknown type, where NeoForge's manager logs a warning
            // and skips that modifier.
            if (json == null) throw new IllegalStateException("Missing loot modifier file " + id);
            ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
            MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type);
            modifiers.add(codec.decodeJson(json.getAsJsonObject()));
        }
    }

    public List<IGlobalLootModifier> getAllLootMods() { return modifiers; }
}
