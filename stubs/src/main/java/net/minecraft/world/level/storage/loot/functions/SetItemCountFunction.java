// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * This takes no conditions, unlike Minecraft's set_count, which skips its change when one of its
 * conditions fails.
 */
public record SetItemCountFunction(NumberProvider value, boolean add) implements LootItemFunction {
    public static LootItemFunction.Builder setCount(NumberProvider value) { return () -> new SetItemCountFunction(value, false); }

    @Override public ItemStack apply(ItemStack stack, LootContext context) {
        int n = value.getInt(context);
        stack.setCount(Math.max(0, Math.min(add ? stack.getCount() + n : n, stack.getMaxStackSize())));
        return stack;
    }

    @Override public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("function", "minecraft:set_count");
        obj.add("count", value.toJson());
        obj.addProperty("add", add);
        return obj;
    }
}
