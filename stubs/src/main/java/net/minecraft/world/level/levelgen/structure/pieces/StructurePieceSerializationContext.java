// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.HolderLookup;

public record StructurePieceSerializationContext(HolderLookup.Provider registryAccess) {}
