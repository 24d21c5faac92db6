/*
 * Names the three GOL difficulties and maps each to a round count read from the config and to a
 * win loot table path, with random and by-name selection.
 */
package dev.solreza.forgottendiversions.game.gol;

import dev.solreza.forgottendiversions.config.FDConfig;

import java.util.Locale;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum GOLDifficulty implements StringRepresentable
{
	EASY, MEDIUM, HARD;

	/** Number of rounds required, taken from the config. */
	public int requiredRounds()
	{
		// Reads the config on every call, so an edited value applies to the next query; the
		// defaults give 5, 7 and 9 rounds.
		return switch (this)
		{
			case EASY    -> FDConfig.GOL_ROUNDS_EASY.get();
			case MEDIUM  -> FDConfig.GOL_ROUNDS_MEDIUM.get();
			case HARD    -> FDConfig.GOL_ROUNDS_HARD.get();
		};
	}

	/** Loot table ID suffix for a win. */
	public String lootNormal()
	{
		return switch (this)
		{
			case EASY    -> "gameplay/win_easy";
			case MEDIUM  -> "gameplay/win_medium";
			case HARD    -> "gameplay/win_hard";
		};
	}

	public static GOLDifficulty random(RandomSource rand)
	{
		return values()[rand.nextInt(values().length)];
	}

	public static GOLDifficulty byName(String name)
	{
		try
		{
			// Uppercasing accepts the lowercase serialized name, so hard gives HARD; any
			// unrecognised name falls back to EASY through the catch.
			return valueOf(name.toUpperCase(Locale.ROOT));
		}
		catch (IllegalArgumentException e)
		{
			return EASY;
		}
	}

	@Override
	public String getSerializedName()
	{
		return name().toLowerCase(Locale.ROOT);
	}
}
