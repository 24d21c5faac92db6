// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/** One roll in progress: its parameters, its random source and the table being rolled. */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource getRandom() { return random; }
    public float getLuck() { return params.getLuck(); }
    public ServerLevel getLevel() { return params.getLevel(); }
    public boolean hasParam(LootContextParam<?> param) { return params.hasParam(param); }
    public <T> T getParamOrNull(LootContextParam<T> param) { return params.getParamOrNull(param); }

    public void setQueriedLootTableId(ResourceLocation id) { queriedLootTableId = id; }

    /** The id of the table that was asked for, as global loot modifiers see it. */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
}
