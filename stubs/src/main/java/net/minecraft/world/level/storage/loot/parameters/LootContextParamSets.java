// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    private static final Map<LootContextParamSet, ResourceLocation> NAMES = new HashMap<>();
    private static final Map<ResourceLocation, LootContextParamSet> BY_NAME = new HashMap<>();

    public static final LootContextParamSet EMPTY = register("empty", LootContextParamSet.builder().build());
    public static final LootContextParamSet CHEST = register("chest", LootContextParamSet.builder()
            .required(LootContextParams.ORIGIN).optional(LootContextParams.THIS_ENTITY)
            .optional(LootContextParams.ATTACKING_ENTITY).build());

    private static LootContextParamSet register(String name, LootContextParamSet set) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        NAMES.put(set, id);
        BY_NAME.put(id, set);
        return set;
    }

    /** The name a loot table file gives as its type; null for a set made elsewhere. */
    public static ResourceLocation getKey(LootContextParamSet set) { return NAMES.get(set); }

    public static LootContextParamSet get(ResourceLocation id) { return BY_NAME.get(id); }

    private LootContextParamSets() {}
}
