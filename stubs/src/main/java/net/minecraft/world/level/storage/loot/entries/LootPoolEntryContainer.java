// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry of a pool with its conditions; it gives the pool one or more weighted choices. */
public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = List.copyOf(conditions); }

    protected final boolean canRun(LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    /** Adds this entry's choices when its conditions pass. */
    public abstract void expand(LootContext context, Consumer<LootPoolEntry> output);

    public abstract JsonObject toJson();

    protected JsonObject baseJson(String type) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        if (!conditions.isEmpty()) {
            JsonArray arr = new JsonArray();
            for (LootItemCondition c : conditions) arr.add(LootItemCondition.DIRECT_CODEC.encodeJson(c));
            obj.add("conditions", arr);
        }
        return obj;
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T getThis();

        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        public abstract LootPoolEntryContainer build();
    }
}
