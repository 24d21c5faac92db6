// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntries;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntry;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Rolls a number of times; each roll picks one choice by weight among the entries whose conditions pass. */
public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    private LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public static Builder lootPool() { return new Builder(); }

    /** Skipped when a pool condition fails; bonus rolls count with the roll's luck. */
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        // Pool functions are missing here: the game passes every stack the pool makes through
        // them, and a "functions" key in JSON is neither read nor written.
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        int n = rolls.getInt(context) + (int) Math.floor(bonusRolls.getFloat(context) * context.getLuck());
        for (int i = 0; i < n; i++) addRandomItem(output, context);
    }

    private void addRandomItem(Consumer<ItemStack> output, LootContext context) {
        List<LootPoolEntry> choices = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : entries) {
            List<LootPoolEntry> found = new ArrayList<>();
            e.expand(context, found::add);
            for (LootPoolEntry c : found) {
                int w = c.getWeight(context.getLuck());
                if (w > 0) { choices.add(c); total += w; }
            }
        }
        if (choices.isEmpty()) return;
        // A random number is drawn even when only one choice remains; the game gives that choice
        // without drawing, so rolls here can use up the random source differently.
        int pick = context.getRandom().nextInt(total);
        for (LootPoolEntry c : choices) {
            pick -= c.getWeight(context.getLuck());
            if (pick < 0) { c.createItemStack(output, context); return; }
        }
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.add("rolls", rolls.toJson());
        obj.add("bonus_rolls", bonusRolls.toJson());
        JsonArray arr = new JsonArray();
        for (LootPoolEntryContainer e : entries) arr.add(e.toJson());
        obj.add("entries", arr);
        if (!conditions.isEmpty()) {
            JsonArray cs = new JsonArray();
            for (LootItemCondition c : conditions) cs.add(LootItemCondition.DIRECT_CODEC.encodeJson(c));
            obj.add("conditions", cs);
        }
        return obj;
    }

    public static LootPool fromJson(JsonObject obj) {
        Builder b = lootPool().setRolls(NumberProvider.fromJson(obj.get("rolls")));
        if (obj.has("bonus_rolls")) b.setBonusRolls(NumberProvider.fromJson(obj.get("bonus_rolls")));
        for (JsonElement e : obj.getAsJsonArray("entries")) b.entries.add(LootPoolEntries.fromJson(e.getAsJsonObject()));
        if (obj.has("conditions")) for (JsonElement c : obj.getAsJsonArray("conditions")) b.conditions.add(LootItemCondition.DIRECT_CODEC.decodeJson(c));
        return b.build();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder setBonusRolls(NumberProvider bonusRolls) { this.bonusRolls = bonusRolls; return this; }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() { return new LootPool(entries, conditions, rolls, bonusRolls); }
    }
}
