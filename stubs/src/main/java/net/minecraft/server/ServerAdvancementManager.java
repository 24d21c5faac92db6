// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** The advancements that the data files define. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    /** Each file needs criteria, each with a trigger; a bad file is skipped, as the game does. */
    public ServerAdvancementManager(Map<ResourceLocation, JsonElement> files) {
        files.forEach((id, json) -> {
            JsonObject obj = json.getAsJsonObject();
            JsonObject criteria = obj.getAsJsonObject("criteria");
            if (criteria == null || criteria.size() == 0) return;
            Set<String> names = new LinkedHashSet<>();
            for (Map.Entry<String, JsonElement> c : criteria.entrySet()) {
                if (!c.getValue().getAsJsonObject().has("trigger")) return;
                names.add(c.getKey());
            }
            JsonObject display = obj.getAsJsonObject("display");
            String title = display == null ? null : display.getAsJsonObject("title").get("translate").getAsString();
            advancements.put(id, new AdvancementHolder(id, new Advancement(Set.copyOf(names), title)));
        });
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public java.util.Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
