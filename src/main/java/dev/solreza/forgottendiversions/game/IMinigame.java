package dev.solreza.forgottendiversions.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/**
 * Minimal interface implemented by every concrete minigame logic class.
 */
public interface IMinigame
{
	/** Binds the game to its level and core position. */
	void setLevel(ServerLevel level, BlockPos corePos);

	/** Advances the game by one tick. */
	boolean tick();

	/** Returns {@code true} if state changed this tick. */
	boolean hasChangedThisTick();

	/** Called when the player activates the game. */
	void onActivate(Player player);

	/** Called when the player activates a cell of the game board. */
	void onCellActivate(BlockPos activatedPos, Player player);

	/** Called when the player flags a cell of the game board. */
	void onCellFlag(BlockPos flaggedPos, Player player);

	/** Called when the structure is broken. */
	void onStructureBreak();

	/**
	 * Whatever keys save writes, load has to read back under the same names, or state is lost on
	 * reload. Both receive the registry provider so that registry-backed values can be encoded and
	 * decoded.
	 */
	void save(CompoundTag tag, HolderLookup.Provider registries);
	void load(CompoundTag tag, HolderLookup.Provider registries);

	/** Snapshot of current state used by the HUD overlay. */
	GameHudInfo getHudInfo();

	/** Identifies which game type this logic drives. */
	GameType getType();
}
