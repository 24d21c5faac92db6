// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A choice that gives nothing. */
public class EmptyLootItem extends LootPoolSingletonContainer {
    /**
     * Minecraft's loot files spell this entry type as minecraft:empty, the same id toJson writes
     * here.
     */
    EmptyLootItem(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
    }

    public static LootPoolSingletonContainer.Builder<?> emptyItem() { return simpleBuilder(EmptyLootItem::new); }

    @Override protected void createItemStack(Consumer<ItemStack> output, LootContext context) {}

    @Override public JsonObject toJson() { return baseJson("minecraft:empty"); }
}
