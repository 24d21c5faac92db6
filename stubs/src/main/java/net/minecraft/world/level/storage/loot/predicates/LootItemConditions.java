// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** The vanilla condition types that the stand-in knows. */
public final class LootItemConditions {
    public static final LootItemConditionType RANDOM_CHANCE = Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE,
            "random_chance", new LootItemConditionType(LootItemRandomChanceCondition.CODEC));

    private LootItemConditions() {}
}
