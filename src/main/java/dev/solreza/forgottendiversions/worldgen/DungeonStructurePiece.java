/*
 * Builds one hollow room as a single structure piece, sized by DungeonStructure's template
 * constants, with a bounding box from the origin to origin plus size minus one on each axis. The
 * origin is the only extra state. It is written under OX, OY and OZ when the piece is saved and
 * read back by the tag constructor, so generation after a reload places the same room. postProcess
 * fills the part of the room inside the current chunk box. It places the game block, and adds its
 * DungeonWorldData record, only in the chunk box that contains the centre column.
 */
package dev.solreza.forgottendiversions.worldgen;

import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.registry.FDStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The dungeon room: a stone shell of TEMPLATE_SIZE blocks with air inside and the game block on
 * the floor of the centre column.
 */
public class DungeonStructurePiece extends StructurePiece {

    /** The centre column of the 21-wide footprint, one block above the floor. */
    private static final int MASTER_X = DungeonStructure.TEMPLATE_SIZE_X / 2;
    /**
     * One block up sits directly on the floor layer at dy 0, which is part of the shell.
     */
    private static final int MASTER_Y = 1;
    private static final int MASTER_Z = DungeonStructure.TEMPLATE_SIZE_Z / 2;

    private final BlockPos origin;

    public DungeonStructurePiece(BlockPos origin, RandomSource random) {
        // Box corners are inclusive, hence the minus one: a 21-wide room starting at x 32 ends at
        // x 52.
        super(FDStructures.DUNGEON_PIECE.get(), 0, new BoundingBox(
                origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + DungeonStructure.TEMPLATE_SIZE_X - 1,
                origin.getY() + DungeonStructure.TEMPLATE_SIZE_Y - 1,
                origin.getZ() + DungeonStructure.TEMPLATE_SIZE_Z - 1));
        // immutable() keeps a mutable position passed in by the caller from shifting the room
        // after construction.
        this.origin = origin.immutable();
    }

    public DungeonStructurePiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(FDStructures.DUNGEON_PIECE.get(), tag);
        this.origin = new BlockPos(tag.getInt("OX"), tag.getInt("OY"), tag.getInt("OZ"));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putInt("OX", origin.getX());
        tag.putInt("OY", origin.getY());
        tag.putInt("OZ", origin.getZ());
    }

    /**
     * Places only the blocks inside the chunk box, so each chunk the room touches builds its own
     * part. The dungeon is recorded by the chunk that holds the game block.
     */
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        BlockState wall = Blocks.STONE.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        int maxX = DungeonStructure.TEMPLATE_SIZE_X - 1;
        int maxY = DungeonStructure.TEMPLATE_SIZE_Y - 1;
        int maxZ = DungeonStructure.TEMPLATE_SIZE_Z - 1;
        for (int dx = 0; dx <= maxX; dx++) {
            for (int dy = 0; dy <= maxY; dy++) {
                for (int dz = 0; dz <= maxZ; dz++) {
                    BlockPos p = origin.offset(dx, dy, dz);
                    // Skipping positions outside the box keeps each call within its own chunk;
                    // without it one chunk's call would write into neighbouring chunks.
                    if (!box.isInside(p)) continue;
                    // A block is wall when any coordinate is 0 or its maximum, e.g. dx 20 in a
                    // 21-wide room is wall, while dx 15, dy 3, dz 5 is air.
                    boolean shell = dx == 0 || dx == maxX || dy == 0 || dy == maxY || dz == 0 || dz == maxZ;
                    level.setBlock(p, shell ? wall : air, Block.UPDATE_CLIENTS);
                }
            }
        }
        BlockPos master = origin.offset(MASTER_X, MASTER_Y, MASTER_Z);
        // Only one chunk box contains this block, so the game block and its record are added by a
        // single call.
        if (box.isInside(master)) {
            level.setBlock(master, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            DungeonWorldData.get(level.getLevel()).addDungeon(origin, master);
        }
    }
}
