package dev.solreza.forgottendiversions.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Mod-specific loot parameters and custom loot-item condition registration.
 *
 * <h3>Parameters</h3>
 *
 * <ul>
 *   <li>{@code BONUS_WIN} -- {@code boolean} (optional). Read by {@link BonusWinCondition}.</li>
 * </ul>
 */
public final class FDLootParams {

    // ── Bonus-win loot parameter ──────────────────────────────────────────

    /**
     * The "bonus win" parameter, read by {@link BonusWinCondition}.
     */
    public static final LootContextParam<Boolean> BONUS_WIN = new LootContextParam<>(
            ResourceLocation.fromNamespaceAndPath("forgottendiversions", "bonus_win")
    );

    // ── Mod-specific parameter set ────────────────────────────────────────

    /**
     * Parameter set requiring an origin, with {@link #BONUS_WIN} optional.
     */
    public static final LootContextParamSet FD_CHEST_PARAMS = LootContextParamSet.builder()
            .required(LootContextParams.ORIGIN)
            .optional(BONUS_WIN)
            .build();

    // ── Loot-item conditions ───────────────────────────────────────────────

    private static final DeferredRegister<LootItemConditionType> CONDITIONS =
            DeferredRegister.create(Registries.LOOT_CONDITION_TYPE, "forgottendiversions");

    /**
     * The condition type that wires the JSON predicate ID to a {@link BonusWinCondition}.
     */
    @SuppressWarnings("null")
    public static final DeferredHolder<LootItemConditionType, LootItemConditionType> BONUS_WIN_CONDITION =
            CONDITIONS.register("bonus_win", () ->
                    new LootItemConditionType(BonusWinCondition.CODEC));

    /**
     * Only valid once the register is attached to the mod bus and the registry has been populated;
     * earlier calls throw.
     */
    @SuppressWarnings("null")
    public static LootItemConditionType getConditionType() { return BONUS_WIN_CONDITION.get(); }

    /**
     * Hooks the register into the mod event bus.
     */
    public static void register(IEventBus modBus) {
        // Must run in the mod constructor before registry events fire. Otherwise
        // BonusWinCondition.getType throws because "forgottendiversions:bonus_win" is absent. The
        // loot parameter with the same ID lives in a separate namespace of IDs and is unaffected.
        CONDITIONS.register(modBus);
    }

    // ── Hidden / non-instantiable ─────────────────────────────────────────

    private FDLootParams() {}
}
