// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;

/** Passes with the given probability. */
public record LootItemRandomChanceCondition(float probability) implements LootItemCondition {
    /**
     * Reads "chance" only as a plain float; in 1.21.1 the game's codec takes a number provider
     * there.
     */
    public static final MapCodec<LootItemRandomChanceCondition> CODEC = MapCodec.of(
            obj -> new LootItemRandomChanceCondition(obj.get("chance").getAsFloat()),
            (c, out) -> out.addProperty("chance", c.probability));

    public static LootItemCondition.Builder randomChance(float probability) {
        return () -> new LootItemRandomChanceCondition(probability);
    }

    @Override public LootItemConditionType getType() { return LootItemConditions.RANDOM_CHANCE; }

    @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < probability; }
}
