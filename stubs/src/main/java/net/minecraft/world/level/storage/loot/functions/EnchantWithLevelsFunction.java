// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * Enchants as if at an enchanting table with the rolled level. Kept plain: one enchantment from a
 * short list, its level growing with the rolled one; a book becomes an enchanted book.
 */
public record EnchantWithLevelsFunction(NumberProvider levels, String options) implements LootItemFunction {
    static final String[] PLAIN_ENCHANTMENTS = {"minecraft:unbreaking", "minecraft:mending", "minecraft:efficiency", "minecraft:protection"};

    public static LootItemFunction.Builder enchantWithLevels(HolderLookup.Provider registries, NumberProvider levels) {
        return () -> new EnchantWithLevelsFunction(levels, "#minecraft:on_random_loot");
    }

    @Override public ItemStack apply(ItemStack stack, LootContext context) {
        String id = PLAIN_ENCHANTMENTS[context.getRandom().nextInt(PLAIN_ENCHANTMENTS.length)];
        return enchant(stack, id, Math.max(1, Math.min(levels.getInt(context) / 10 + 1, 3)));
    }

    static ItemStack enchant(ItemStack stack, String id, int level) {
        if (stack.is(Items.BOOK) || stack.is(Items.ENCHANTED_BOOK)) {
            ItemStack book = stack.transmuteCopy(Items.ENCHANTED_BOOK, stack.getCount());
            book.set(DataComponents.STORED_ENCHANTMENTS, Map.of(id, level));
            return book;
        }
        stack.set(DataComponents.ENCHANTMENTS, Map.of(id, level));
        return stack;
    }

    @Override public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("function", "minecraft:enchant_with_levels");
        obj.add("levels", levels.toJson());
        if (options != null) obj.addProperty("options", options);
        return obj;
    }
}
