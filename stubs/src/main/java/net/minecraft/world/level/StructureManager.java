// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

/** Access to the structures already in the world; the stand-in's pieces need none. */
public class StructureManager {}
