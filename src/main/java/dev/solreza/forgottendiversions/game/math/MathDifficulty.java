/*
 * Defines three difficulty tiers. Each tier sets the number of rounds, the timer for each round,
 * the operations its equations may use and the loot table path for a win. The minigame picks a
 * tier at random when it starts. Save data stores the lowercase serialized name, and byName reads
 * it back.
 */
package dev.solreza.forgottendiversions.game.math;

import java.util.Locale;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum MathDifficulty implements StringRepresentable {
    EASY, MEDIUM, HARD;

    public int rounds() {
        return switch (this) {
            case EASY   -> 1;
            case MEDIUM -> 2;
            case HARD   -> 3;
        };
    }

    /**
     * Round time is in game ticks. At 20 ticks per second, EASY gives 70 seconds and HARD gives
     * 50.
     */
    public int timerTicks() {
        return switch (this) {
            case EASY   -> 1400;
            case MEDIUM -> 1200;
            case HARD   -> 1000;
        };
    }

    public MathOperation[] allowedOps() {
        return switch (this) {
            case EASY   -> new MathOperation[]{ MathOperation.ADD };
            case MEDIUM -> new MathOperation[]{ MathOperation.ADD, MathOperation.SUBTRACT };
            case HARD   -> new MathOperation[]{ MathOperation.ADD, MathOperation.SUBTRACT, MathOperation.MULTIPLY };
        };
    }

    /**
     * This is only the path; the caller adds the mod namespace to form the loot table id.
     */
    public String lootNormal() {
        return switch (this) {
            case EASY   -> "gameplay/win_easy";
            case MEDIUM -> "gameplay/win_medium";
            case HARD   -> "gameplay/win_hard";
        };
    }

    public static MathDifficulty random(RandomSource rand) {
        return values()[rand.nextInt(values().length)];
    }

    /**
     * Matching ignores case, and an unknown name falls back to EASY instead of throwing.
     */
    public static MathDifficulty byName(String s) {
        try { return valueOf(s.toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException e) { return EASY; }
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
