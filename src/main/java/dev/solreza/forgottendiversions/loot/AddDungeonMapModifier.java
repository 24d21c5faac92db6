/*
 * Global loot modifier that may add one dungeon map to three vanilla chest loot tables. Its codec
 * carries only the base loot conditions, and doApply first filters by the queried table ID, then
 * rolls the chance.
 */
package dev.solreza.forgottendiversions.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.solreza.forgottendiversions.registry.FDBlocks;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class AddDungeonMapModifier extends LootModifier {

    public static final MapCodec<AddDungeonMapModifier> CODEC =
            RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, AddDungeonMapModifier::new));

    /**
     * nextFloat returns values in [0, 1), so comparing with 0.18 adds a map on about 18 of every
     * 100 rolls.
     */
    private static final float CHANCE = 0.18f;

    private static final Set<ResourceLocation> TARGET_TABLES = Set.of(
            ResourceLocation.withDefaultNamespace("chests/shipwreck_treasure"),
            ResourceLocation.withDefaultNamespace("chests/underwater_ruin_big"),
            ResourceLocation.withDefaultNamespace("chests/simple_dungeon")
    );

    public AddDungeonMapModifier(LootItemCondition[] conditions) { super(conditions); }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() { return CODEC; }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Any other table's loot is passed back unchanged, without a random roll.
        if (!TARGET_TABLES.contains(ctx.getQueriedLootTableId())) return loot;
        if (ctx.getRandom().nextFloat() < CHANCE) loot.add(new ItemStack(FDBlocks.DUNGEON_MAP.get()));
        return loot;
    }
}
