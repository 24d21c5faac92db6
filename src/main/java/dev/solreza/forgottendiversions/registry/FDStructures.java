package dev.solreza.forgottendiversions.registry;

import dev.solreza.forgottendiversions.worldgen.DungeonStructure;
import dev.solreza.forgottendiversions.worldgen.DungeonStructurePiece;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Structure type and piece type registrations for Forgotten Diversions.
 *
 * <p>Contains the {@link StructureType} for dungeon structures and the
 * {@link StructurePieceType} for dungeon structure pieces, both registered
 * as deferred holders.</p>
 */
public final class FDStructures {

    /** Root register for custom structure types. */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "forgottendiversions");

    /** Root register for custom structure piece types. */
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "forgottendiversions");

    /** Dungeon game structure type -- backed by {@link DungeonStructure} codec. */
    public static final DeferredHolder<StructureType<?>, StructureType<DungeonStructure>> DUNGEON_GAME =
            STRUCTURE_TYPES.register("dungeon_game", () -> () -> DungeonStructure.CODEC);

    /** Dungeon structure piece type -- backed by {@link DungeonStructurePiece}. */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> DUNGEON_PIECE =
            STRUCTURE_PIECE_TYPES.register("dungeon_piece", () -> DungeonStructurePiece::new);

    /** No instances -- pure static registry. */
    private FDStructures() {}
}
