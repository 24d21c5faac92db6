package dev.solreza.forgottendiversions.registry;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block Entity registrations for Forgotten Diversions.
 *
 * <p>Contains deferred registrations for the {@link GameBlockEntity}.</p>
 */
public final class FDBlockEntities {

    /** Deferred register for block entity types. */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "forgottendiversions");

    /**
     * Loot Game block entity type, bound to the loot game block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GameBlockEntity>> LOOT_GAME =
            BLOCK_ENTITIES.register("loot_game", () ->
                    BlockEntityType.Builder.of(
                            GameBlockEntity::new,
                            FDBlocks.LOOT_GAME.get()
                    ).build(null)
            );

    /** No instances -- pure static registry. */
    private FDBlockEntities() {}
}
