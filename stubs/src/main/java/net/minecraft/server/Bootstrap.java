// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditions;

/** Fills the registries with the vanilla content, once. */
public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Reading one field of each class runs its static registration.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(BlockEntityType.CHEST);
        Objects.requireNonNull(LootItemConditions.RANDOM_CHANCE);
    }

    private Bootstrap() {}
}
