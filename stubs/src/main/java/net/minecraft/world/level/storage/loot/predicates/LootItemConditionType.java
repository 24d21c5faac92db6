// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

/** A registered kind of loot condition and the codec its JSON goes through. */
public record LootItemConditionType(MapCodec<? extends LootItemCondition> codec) {}
