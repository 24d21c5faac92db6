// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** One random enchantment at a random level, kept plain like EnchantWithLevelsFunction. */
public record EnchantRandomlyFunction(String options) implements LootItemFunction {
    public static LootItemFunction.Builder randomApplicableEnchantment(HolderLookup.Provider registries) {
        return () -> new EnchantRandomlyFunction("#minecraft:on_random_loot");
    }

    @Override public ItemStack apply(ItemStack stack, LootContext context) {
        String[] ids = EnchantWithLevelsFunction.PLAIN_ENCHANTMENTS;
        return EnchantWithLevelsFunction.enchant(stack, ids[context.getRandom().nextInt(ids.length)], 1 + context.getRandom().nextInt(3));
    }

    @Override public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("function", "minecraft:enchant_randomly");
        if (options != null) obj.addProperty("options", options);
        return obj;
    }
}
