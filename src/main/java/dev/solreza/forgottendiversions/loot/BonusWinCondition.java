package dev.solreza.forgottendiversions.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * Predicate that passes when the loot context has {@link FDLootParams#BONUS_WIN} set to {@code true}.
 *
 * <p>In a loot-table JSON it is referenced as:</p>
 * <pre>{@code
 * {
 *   "condition": "forgottendiversions:bonus_win"
 * }
 * }</pre>
 *
 * <p>The condition type is registered through {@link FDLootParams#register}.</p>
 */
public final class BonusWinCondition implements LootItemCondition {

    /**
     * The only instance; the codec decodes to it because the constructor is private.
     */
    public static final BonusWinCondition INSTANCE = new BonusWinCondition();

    /**
     * Codec for data-driven serialization. The predicate has no fields, so
     * {@link MapCodec#unit(Object)} serializes to an empty map and decodes
     * to {@link #INSTANCE}.
     */
    public static final MapCodec<BonusWinCondition> CODEC = MapCodec.unit(INSTANCE);

    /**
     * Resource ID of this condition type; must match the ID used in loot-table
     * JSON and the key under which the condition type is registered.
     */
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("forgottendiversions", "bonus_win");

    /**
     * Use INSTANCE.
     */
    private BonusWinCondition() {}

    @Override
    public LootItemConditionType getType() {
        // Look up the registered type by ID.
        LootItemConditionType type = BuiltInRegistries.LOOT_CONDITION_TYPE.get(ID);
        // Fails loudly here rather than handing null to the loot system when registration was
        // skipped.
        if (type == null) {
            throw new IllegalStateException(
                    "LootItemConditionType '" + ID + "' is not registered. "
                    + "Ensure FDLootParams.register(modBus) is called in the mod constructor.");
        }
        return type;
    }

    @Override
    public boolean test(LootContext ctx) {
        // Absent parameter counts as false.
        Boolean bonus = ctx.getParamOrNull(FDLootParams.BONUS_WIN);
        // Calling equals on the constant avoids unboxing a null value.
        return Boolean.TRUE.equals(bonus);
    }
}
