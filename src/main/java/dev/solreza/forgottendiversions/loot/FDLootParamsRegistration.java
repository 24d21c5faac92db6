package dev.solreza.forgottendiversions.loot;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5342;
import net.minecraft.class_7923;

/**
 * Registers the mod's custom loot condition type "bonus_win", backed by
 * {@link BonusWinCondition#CODEC}.
 */
public final class FDLootParamsRegistration {

    /**
     * Uses the same namespace as the deferred registers in FDRegistries.
     */
    private static final class_2960 ID = class_2960.method_60655("forgottendiversions", "bonus_win");

    /**
     * Registers at call time rather than deferred, so the condition type exists only after this
     * runs.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41135, ID, new class_5342(BonusWinCondition.CODEC));
    }

    private FDLootParamsRegistration() {
    }
}
