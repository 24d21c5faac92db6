/*
 * Lists the three minigame kinds and gives each a lowercase name, used both by the codec and by a
 * lenient string lookup, plus a uniform random pick.
 */
package dev.solreza.forgottendiversions.game;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/**
 * All minigame types in ForgottenDiversions.
 */
public enum GameType implements StringRepresentable
{
	PUZZLE, GOL, MATH;

	public static final Codec<GameType> CODEC = StringRepresentable.fromEnum(GameType::values);

	@Override
	public String getSerializedName()
	{
		return this.name().toLowerCase(Locale.ROOT);
	}

	/**
	 * Built from the constants when the class loads; keys equal getSerializedName, such as gol.
	 */
	private static final Map<String, GameType> BY_NAME =
		Arrays.stream(GameType.values()).collect(Collectors.toMap(GameType::getSerializedName, t -> t));

	/** Looks up a type by its serialized name; unknown names fall back to PUZZLE. */
	public static GameType fromString(String serializedName)
	{
		// Lowercasing the input makes the lookup case-insensitive: GOL and Gol both map to GOL,
		// while an unknown name such as chess returns PUZZLE.
		GameType gt = BY_NAME.get(serializedName.toLowerCase(Locale.ROOT));
		return gt != null ? gt : PUZZLE;
	}

	public static GameType random(RandomSource rand)
	{
		// Each of the three types has a one-in-three chance.
		return values()[rand.nextInt(values().length)];
	}
}
