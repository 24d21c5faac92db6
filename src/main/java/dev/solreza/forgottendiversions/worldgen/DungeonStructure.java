/*
 * Places one DungeonStructurePiece per generation point, anchored at the minimum block corner of
 * the chunk being generated and at a fixed depth of DUNGEON_Y. The codec builds the structure from
 * its settings alone, and type() links it to the structure type registered in FDStructures.
 */
package dev.solreza.forgottendiversions.worldgen;

import com.mojang.serialization.MapCodec;

import dev.solreza.forgottendiversions.registry.FDStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class DungeonStructure extends Structure {
    public static final MapCodec<DungeonStructure> CODEC = simpleCodec(DungeonStructure::new);

    static final int TEMPLATE_SIZE_X = 21;
    static final int TEMPLATE_SIZE_Y = 8;
    static final int TEMPLATE_SIZE_Z = 21;
    static final int DUNGEON_Y = -30;

    public DungeonStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public StructureType<?> type() {
        return FDStructures.DUNGEON_GAME.get();
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos chunkPos = ctx.chunkPos();
        // Chunk coordinates become block coordinates at the chunk's lowest X/Z corner, e.g. chunk
        // (2, -1) gives origin (32, -30, -16); the height ignores the terrain entirely.
        BlockPos origin = new BlockPos(chunkPos.getMinBlockX(), DUNGEON_Y, chunkPos.getMinBlockZ());
        // No condition is checked, so a stub is returned for every chunk the structure placement
        // asks about; the piece reuses the same origin and draws on the context's random source.
        return Optional.of(new GenerationStub(
                origin,
                (StructurePiecesBuilder builder) -> builder.addPiece(
                        new DungeonStructurePiece(origin, ctx.random())
                )
        ));
    }
}
