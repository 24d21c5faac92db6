package dev.solreza.forgottendiversions.game;

/**
 * Lightweight snapshot of current game state used to drive the HUD overlay.
 * No MC server types — safe to produce in common code.
 */
public record GameHudInfo(
	GameType gameType,
	String   difficultyKey,
	boolean  isActive,

	/** Remaining bonus time in seconds; -1 = no bonus timer running. */
	int      bonusSecsLeft,

	/** Current round and total rounds. */
	int      currentRound,
	int      totalRounds,

	/** Mine count and flags placed. */
	int      mineCount,
	int      flagsPlaced)
{
	/**
	 * Placeholder when no game is active; bonusSecsLeft is -1 so hasBonusTimer() is false.
	 */
	public static final GameHudInfo EMPTY =
		new GameHudInfo(GameType.PUZZLE, "", false, -1, 0, 0, 0, 0);

	public boolean hasBonusTimer()
	{
		// Zero still counts as a running timer; only negative values mean none.
		return this.bonusSecsLeft >= 0;
	}
}
