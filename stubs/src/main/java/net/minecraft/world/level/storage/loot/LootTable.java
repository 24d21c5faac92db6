// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/** Pools rolled in order; the server's global loot modifiers then change the result. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, List.of(), null);

    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private final ResourceLocation randomSequence;
    private ResourceLocation lootTableId;

    private LootTable(LootContextParamSet paramSet, List<LootPool> pools, ResourceLocation randomSequence) {
        this.paramSet = paramSet;
        this.pools = List.copyOf(pools);
        this.randomSequence = randomSequence;
    }

    public static Builder lootTable() { return new Builder(); }

    public LootContextParamSet getParamSet() { return paramSet; }

    /** The id the server loaded the table under. */
    public void setLootTableId(ResourceLocation id) { lootTableId = id; }
    public ResourceLocation getLootTableId() { return lootTableId; }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        // Unlike the game, a seed of 0 still seeds a new source here; the game then uses the
        // table's random sequence or the level's random.
        LootContext context = new LootContext(params, RandomSource.create(seed));
        context.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        // Stacks over their maximum size are not split here as the game splits them.
        for (LootPool pool : pools) pool.addRandomItems(items::add, context);
        items.removeIf(ItemStack::isEmpty);
        for (IGlobalLootModifier mod : params.getLevel().getServer().getLootModifierManager().getAllLootMods()) {
            items = mod.apply(items, context);
        }
        return items;
    }

    /** Puts each rolled stack into a random empty slot; what does not fit is lost. */
    public void fill(Container container, LootParams params, long seed) {
        ObjectArrayList<ItemStack> items = getRandomItems(params, seed);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) slots.add(i);
        // The game shuffles with the context's random and splits stacks over spare empty slots;
        // this uses its own java.util.Random and never splits.
        Collections.shuffle(slots, new java.util.Random(seed));
        for (int i = 0; i < items.size() && i < slots.size(); i++) container.setItem(slots.get(i), items.get(i));
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        ResourceLocation type = LootContextParamSets.getKey(paramSet);
        if (type != null) obj.addProperty("type", type.toString());
        JsonArray arr = new JsonArray();
        for (LootPool p : pools) arr.add(p.toJson());
        if (!pools.isEmpty()) obj.add("pools", arr);
        if (randomSequence != null) obj.addProperty("random_sequence", randomSequence.toString());
        return obj;
    }

    public static LootTable fromJson(JsonObject obj) {
        Builder b = lootTable();
        if (obj.has("type")) b.setParamSet(LootContextParamSets.get(ResourceLocation.parse(obj.get("type").getAsString())));
        if (obj.has("pools")) for (JsonElement p : obj.getAsJsonArray("pools")) b.pools.add(LootPool.fromJson(p.getAsJsonObject()));
        if (obj.has("random_sequence")) b.setRandomSequence(ResourceLocation.parse(obj.get("random_sequence").getAsString()));
        return b.build();
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.EMPTY;
        private ResourceLocation randomSequence;

        public Builder setParamSet(LootContextParamSet paramSet) { this.paramSet = paramSet; return this; }
        public Builder setRandomSequence(ResourceLocation sequence) { randomSequence = sequence; return this; }

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() { return new LootTable(paramSet, pools, randomSequence); }
    }
}
