// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets how much durability is left, as a fraction of the maximum; items without durability stay as they are. */
public record SetItemDamageFunction(NumberProvider damage, boolean add) implements LootItemFunction {
    public static LootItemFunction.Builder setDamage(NumberProvider damage) { return () -> new SetItemDamageFunction(damage, false); }

    @Override public ItemStack apply(ItemStack stack, LootContext context) {
        if (!stack.isDamageableItem()) return stack;
        int max = stack.getMaxDamage();
        float left = damage.getFloat(context) + (add ? 1.0F - (float) stack.getDamageValue() / max : 0.0F);
        left = Math.max(0.0F, Math.min(left, 1.0F));
        stack.setDamageValue((int) Math.floor((1.0F - left) * max));
        return stack;
    }

    @Override public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("function", "minecraft:set_damage");
        obj.add("damage", damage.toJson());
        obj.addProperty("add", add);
        return obj;
    }
}
