// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** The items of a tag: expanded, each member is its own choice with the entry's weight; else one choice gives them all. */
public class TagEntry extends LootPoolSingletonContainer {
    private final TagKey<Item> tag;
    private final boolean expand;

    TagEntry(TagKey<Item> tag, boolean expand, int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
        this.tag = tag;
        this.expand = expand;
    }

    public static LootPoolSingletonContainer.Builder<?> expandTag(TagKey<Item> tag) {
        return simpleBuilder((w, q, c, f) -> new TagEntry(tag, true, w, q, c, f));
    }

    @Override protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
        for (Item item : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) output.accept(new ItemStack(item));
    }

    @Override public void expand(LootContext context, Consumer<LootPoolEntry> output) {
        if (!expand) {
            super.expand(context, output);
        } else if (canRun(context)) {
            // Each member's choice runs the entry's own functions through choice, unlike
            // Minecraft, where an expanded member's choice hands out the bare stack and skips
            // them.
            for (Item item : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) output.accept(choice(out -> out.accept(new ItemStack(item))));
        }
    }

    @Override public JsonObject toJson() {
        JsonObject obj = baseJson("minecraft:tag");
        obj.addProperty("name", tag.location().toString());
        obj.addProperty("expand", expand);
        return obj;
    }
}
