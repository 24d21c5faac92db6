// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** The level that structure pieces are placed into. */
public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();
}
