/*
 * Declares the mod's common configuration and registers it as forgottendiversions-common.toml. A
 * static initializer walks one ModConfigSpec.Builder through nested tables for the grid-size
 * puzzle, the GOL sequence game, a shared end delay and the HUD. It stores each entry's handle in
 * a public static final field, then builds COMMON_SPEC from them. Other code reads a setting by
 * calling get() on a handle, as GOLDifficulty.requiredRounds does for round counts. register hands
 * the spec to the mod container so the platform can attach it to a file and load it; the handles
 * return loaded values only after that.
 */
package dev.solreza.forgottendiversions.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config for ForgottenDiversions.
 *
 * File: config/forgottendiversions-common.toml
 *
 * All game parameters are tunable here without requiring a recompile.
 */
public final class FDConfig
{
	/**
	 * Built once at the end of the static block; it holds every entry defined there and is what
	 * register passes to the container.
	 */
	public static final ModConfigSpec COMMON_SPEC;

	/**
	 * Each flag switches one board size on or off; the keys sit under puzzle.grid_sizes.
	 */
	public static final ModConfigSpec.BooleanValue PUZZLE_ENABLE_9x9;
	public static final ModConfigSpec.BooleanValue PUZZLE_ENABLE_11x11;
	public static final ModConfigSpec.BooleanValue PUZZLE_ENABLE_13x13;

	//Mines
	public static final ModConfigSpec.IntValue PUZZLE_9x9_MINES_MIN;
	public static final ModConfigSpec.IntValue PUZZLE_9x9_MINES_MAX;
	public static final ModConfigSpec.IntValue PUZZLE_11x11_MINES_MIN;
	public static final ModConfigSpec.IntValue PUZZLE_11x11_MINES_MAX;
	public static final ModConfigSpec.IntValue PUZZLE_13x13_MINES_MIN;
	public static final ModConfigSpec.IntValue PUZZLE_13x13_MINES_MAX;

	//Bonus timer (seconds)
	public static final ModConfigSpec.IntValue PUZZLE_9x9_BONUS_SECONDS;
	public static final ModConfigSpec.IntValue PUZZLE_11x11_BONUS_SECONDS;
	public static final ModConfigSpec.IntValue PUZZLE_13x13_BONUS_SECONDS;

	//GOL
	public static final ModConfigSpec.IntValue     GOL_ROUNDS_EASY;
	public static final ModConfigSpec.IntValue     GOL_ROUNDS_MEDIUM;
	public static final ModConfigSpec.IntValue     GOL_ROUNDS_HARD;
	public static final ModConfigSpec.IntValue     GOL_START_SEQUENCE_LENGTH;
	public static final ModConfigSpec.IntValue     GOL_FLASH_ON_TICKS;
	public static final ModConfigSpec.IntValue     GOL_FLASH_OFF_TICKS;
	public static final ModConfigSpec.IntValue     GOL_ROUND_DELAY_TICKS;
	public static final ModConfigSpec.IntValue     GOL_INPUT_TIMEOUT_TICKS;

	//General
	public static final ModConfigSpec.IntValue END_DELAY_TICKS;

	//Display HUD
	public static final ModConfigSpec.BooleanValue HUD_ENABLED;
	public static final ModConfigSpec.BooleanValue HUD_SHOW_NAME;
	public static final ModConfigSpec.BooleanValue HUD_SHOW_DIFFICULTY;
	public static final ModConfigSpec.BooleanValue HUD_SHOW_MINES;
	public static final ModConfigSpec.BooleanValue HUD_SHOW_ROUND;
	public static final ModConfigSpec.BooleanValue HUD_SHOW_TIMER;
	public static final ModConfigSpec.IntValue     HUD_OFFSET_X;
	public static final ModConfigSpec.IntValue     HUD_OFFSET_Y;
	public static final ModConfigSpec.IntValue     HUD_COLOR_TITLE;
	public static final ModConfigSpec.IntValue     HUD_COLOR_TEXT;
	public static final ModConfigSpec.IntValue     HUD_COLOR_BONUS;
	public static final ModConfigSpec.IntValue     HUD_COLOR_WARN;

	/**
	 * Every push opens a nested TOML table and needs a matching pop before build, or later entries
	 * end up in the wrong table. Each final field must be assigned exactly once here, which the
	 * compiler checks.
	 */
	static
	{
		final ModConfigSpec.Builder cb = new ModConfigSpec.Builder();

		cb.push("puzzle");
			cb.push("grid_sizes");
				PUZZLE_ENABLE_9x9  = cb.define("enable_9x9",   true);
				PUZZLE_ENABLE_11x11 = cb.define("enable_11x11", true);
				PUZZLE_ENABLE_13x13 = cb.define("enable_13x13", true);
			cb.pop();

			cb.push("mines");
				// For scale, the 9x9 default of 10 to 17 mines covers roughly 12 to 21 percent of
				// its 81 cells.
				PUZZLE_9x9_MINES_MIN   = cb.defineInRange("9x9_min",   10, 1, 30);
				PUZZLE_9x9_MINES_MAX   = cb.defineInRange("9x9_max",   17, 1, 30);
				PUZZLE_11x11_MINES_MIN = cb.defineInRange("11x11_min", 15, 1, 60);
				PUZZLE_11x11_MINES_MAX = cb.defineInRange("11x11_max", 25, 1, 60);
				PUZZLE_13x13_MINES_MIN = cb.defineInRange("13x13_min", 21, 1, 100);
				PUZZLE_13x13_MINES_MAX = cb.defineInRange("13x13_max", 35, 1, 100);
			cb.pop();

			cb.push("bonus_timer");
				// These values are seconds, not ticks; each board size has its own allowance, from
				// 10 seconds up to 10 minutes.
				PUZZLE_9x9_BONUS_SECONDS    = cb.defineInRange("9x9_seconds",    60,  10, 600);
				PUZZLE_11x11_BONUS_SECONDS  = cb.defineInRange("11x11_seconds", 90,  10, 600);
				PUZZLE_13x13_BONUS_SECONDS  = cb.defineInRange("13x13_seconds",120,  10, 600);
			cb.pop();
		cb.pop();

		cb.push("gol");
			cb.push("rounds");
				GOL_ROUNDS_EASY    = cb.defineInRange("easy",    5, 1, 20);
				GOL_ROUNDS_MEDIUM  = cb.defineInRange("medium",  7, 1, 20);
				GOL_ROUNDS_HARD    = cb.defineInRange("hard",    9, 1, 20);
			cb.pop();

			// Defined directly inside gol, between the rounds and timing tables, so its key is
			// gol.start_sequence_length.
			GOL_START_SEQUENCE_LENGTH = cb.defineInRange("start_sequence_length", 3, 1, 8);

			cb.push("timing");
				// Values are game ticks; at the standard 20 ticks per second, the defaults give a
				// 0.75 s flash, a 0.5 s gap, a 1.5 s pause between rounds and 10 s to respond.
				GOL_FLASH_ON_TICKS    = cb.defineInRange("flash_on_ticks",    15, 2, 60);
				GOL_FLASH_OFF_TICKS   = cb.defineInRange("flash_off_ticks",   10, 2, 60);
				GOL_ROUND_DELAY_TICKS = cb.defineInRange("round_delay_ticks", 30, 5, 100);
				GOL_INPUT_TIMEOUT_TICKS = cb.defineInRange("input_timeout_ticks", 200, 20, 1200);
			cb.pop();
		cb.pop();

		cb.push("general");
			// Zero is allowed and means no delay; the 400-tick cap is 20 seconds.
			END_DELAY_TICKS = cb.defineInRange("end_delay_ticks", 60, 0, 400);
		cb.pop();

		// A comment set just before push attaches to the hud table itself rather than to its first
		// entry.
		cb.comment("HUD overlay displayed when near an active game").push("hud");
			HUD_ENABLED        = cb.define("enabled",          true);
			HUD_SHOW_NAME       = cb.define("show_name",       true);
			HUD_SHOW_DIFFICULTY = cb.define("show_difficulty", true);
			HUD_SHOW_MINES      = cb.define("show_mines",      true);
			HUD_SHOW_ROUND      = cb.define("show_round",      true);
			HUD_SHOW_TIMER      = cb.define("show_timer",      true);
			HUD_OFFSET_X        = cb.comment("Pixels from left edge").defineInRange("offset_x", 4, 0, 1920);
			// Because 0 is the centred setting, the smallest explicit distance from the top edge
			// is 1 pixel.
			HUD_OFFSET_Y        = cb.comment("Pixels from top edge; 0 = vertically centred (default)").defineInRange("offset_y", 0, 0, 1080);
			cb.comment("Scoreboard colours as ARGB integers. Default: 0xFF55FFFF=cyan (title), 0xFFFFFFFF=white (text), 0xFF55FF55=green (bonus), 0xFFFF5555=red (warn)");
			// The range covers the whole int type because ARGB values with a full alpha byte are
			// negative as signed ints. For example, 0xFF55FFFF is below zero, so a range starting
			// at 0 would reject the defaults.
			HUD_COLOR_TITLE  = cb.defineInRange("color_title",  0xFF55FFFF, Integer.MIN_VALUE, Integer.MAX_VALUE);
			HUD_COLOR_TEXT   = cb.defineInRange("color_text",   0xFFFFFFFF, Integer.MIN_VALUE, Integer.MAX_VALUE);
			HUD_COLOR_BONUS  = cb.defineInRange("color_bonus",  0xFF55FF55, Integer.MIN_VALUE, Integer.MAX_VALUE);
			HUD_COLOR_WARN   = cb.defineInRange("color_warn",   0xFFFF5555, Integer.MIN_VALUE, Integer.MAX_VALUE);
		cb.pop();

		COMMON_SPEC = cb.build();
	}

	/**
	 * @param container the mod container.
	 */
	public static void register(final ModContainer container)
	{
		// The COMMON type loads this file on both the client and the server, under the given file
		// name in the config folder.
		container.registerConfig(ModConfig.Type.COMMON, COMMON_SPEC, "forgottendiversions-common.toml");
	}

	private FDConfig() {}
}
