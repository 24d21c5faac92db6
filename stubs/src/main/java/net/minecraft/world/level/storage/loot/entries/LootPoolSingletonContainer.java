// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry with a weight, a quality and functions applied to what it makes. */
public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = List.copyOf(functions);
    }

    protected abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    protected ItemStack applyFunctions(ItemStack stack, LootContext context) {
        for (LootItemFunction f : functions) stack = f.apply(stack, context);
        return stack;
    }

    protected final LootPoolEntry choice(Consumer<Consumer<ItemStack>> maker) {
        return new LootPoolEntry() {
            @Override public int getWeight(float luck) { return Math.max((int) Math.floor(weight + quality * luck), 0); }
            @Override public void createItemStack(Consumer<ItemStack> output, LootContext context) {
                maker.accept(stack -> output.accept(applyFunctions(stack, context)));
            }
        };
    }

    /**
     * This returns nothing, unlike Minecraft, where expand returns whether the conditions passed
     * so that alternatives and sequence entries can decide whether to go on.
     */
    @Override
    public void expand(LootContext context, Consumer<LootPoolEntry> output) {
        if (canRun(context)) output.accept(choice(out -> createItemStack(out, context)));
    }

    @Override
    protected JsonObject baseJson(String type) {
        JsonObject obj = super.baseJson(type);
        if (weight != 1) obj.addProperty("weight", weight);
        if (quality != 0) obj.addProperty("quality", quality);
        if (!functions.isEmpty()) {
            JsonArray arr = new JsonArray();
            for (LootItemFunction f : functions) arr.add(f.toJson());
            obj.add("functions", arr);
        }
        return obj;
    }

    @FunctionalInterface
    protected interface EntryConstructor {
        LootPoolSingletonContainer build(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions);
    }

    protected static Builder<?> simpleBuilder(EntryConstructor constructor) { return new DummyBuilder(constructor); }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        protected int quality = 0;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        public T setWeight(int weight) { this.weight = weight; return getThis(); }
        public T setQuality(int quality) { this.quality = quality; return getThis(); }

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }
    }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor constructor;

        DummyBuilder(EntryConstructor constructor) { this.constructor = constructor; }

        @Override protected DummyBuilder getThis() { return this; }

        @Override public LootPoolEntryContainer build() { return constructor.build(weight, quality, conditions, functions); }
    }
}
