// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.chunk;

/** Makes the terrain of chunks; the stand-in world has no terrain. */
public class ChunkGenerator {}
