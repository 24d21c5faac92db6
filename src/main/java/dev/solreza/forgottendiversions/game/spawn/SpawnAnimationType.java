package dev.solreza.forgottendiversions.game.spawn;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Spawn/despawn animations for the game block.
 *
 * <p>Each type defines the timing and vertical motion of the animation phases:</p>
 * <ol>
 *   <li><b>RISING</b> — rise from ground level to the peak height</li>
 *   <li><b>FALLING</b> — fall from the peak to below ground</li>
 *   <li><b>DARKNESS</b> — hidden below ground</li>
 * </ol>
 *
 * <p>The default is {@link #RISE_AND_CRASH}.</p>
 */
public enum SpawnAnimationType {

    /**
     * Cubic ease-out rise from 0 to peakY, then cubic ease-in fall
     * crashing below ground level.
     * Total: ~1.5s rise + ~0.7s fall.
     */
    RISE_AND_CRASH {
        @Override public int   getRiseTicks()     { return 30; }
        @Override public int   getFallTicks()     { return 14; }
        @Override public int   getDarknessTicks() { return 20; }
        @Override public float getPeakY()          { return 1.5f; }
    };

    /**
     * values() builds a new array on every call, so it is cached once. Reordering or inserting
     * constants changes which type byOrdinal returns for a given number.
     */
    private static final SpawnAnimationType[] VALUES = values();

    // ── Timing accessors ──────────────────────────────────────────────────

    /** Ticks for the rising/spawn phase. */
    public abstract int   getRiseTicks();
    /** Ticks for the falling phase. */
    public abstract int   getFallTicks();
    /** Ticks spent hidden in the darkness phase. */
    public abstract int   getDarknessTicks();
    /** Peak Y offset in blocks. */
    public abstract float getPeakY();

    // ── Y-offset formula ──────────────────────────────────────────────────

    /**
     * Computes the Y offset for the given phase at the current animation tick.
     *
     * @param phase          current animation phase
     * @param ticksElapsed   elapsed ticks within the current phase
     * @param partialTick    render-frame partial tick (0..1)
     * @param groundDepth    blocks to sink below ground
     * @return Y offset in blocks
     */
    public float getYOffset(GameBlockEntity.AnimPhase phase, long ticksElapsed,
                            float partialTick, int groundDepth) {
        return switch (phase) {
            case RISING -> {
                // Clamping holds the peak once ticks pass the phase length. Example: 15 ticks of
                // 30 gives t = 0.5, ease-out 0.875, offset 1.3125.
                float t = Mth.clamp((ticksElapsed + partialTick) / getRiseTicks(), 0f, 1f);
                yield cubicEaseOut(t) * getPeakY();
            }
            case FALLING -> {
                float t = Mth.clamp((ticksElapsed + partialTick) / getFallTicks(), 0f, 1f);
                // Drop from the peak to below ground level
                float totalDrop = getPeakY() + groundDepth;
                // Runs from peakY at t = 0 to exactly -groundDepth at t = 1, matching DARKNESS so
                // there is no jump. Example with groundDepth 2: drop 3.5, t = 0.5 gives 1.0625.
                yield getPeakY() - totalDrop * cubicEaseIn(t);
            }
            case DARKNESS -> -groundDepth;
            // Any other phase sits at ground level.
            default -> 0f;
        };
    }

    // ── Easing functions ──────────────────────────────────────────────────

    /** Cubic ease-out: fast start, decelerate at end → settles gently. */
    private static float cubicEaseOut(float t) {
        float inv = 1f - t;
        return 1f - inv * inv * inv;
    }

    /** Cubic ease-in: slow start, accelerates like gravity → crashes. */
    private static float cubicEaseIn(float t) {
        return t * t * t;
    }

    // ── Utility ───────────────────────────────────────────────────────────
    /** Picks a random spawn animation type. */
    public static SpawnAnimationType random(RandomSource rng) {
        // Uniform over all constants; with one constant this is always RISE_AND_CRASH.
        return VALUES[rng.nextInt(VALUES.length)];
    }

    /** Returns the type for the given ordinal, defaulting to RISE_AND_CRASH. */
    public static SpawnAnimationType byOrdinal(int ordinal) {
        // Negative or too-large ordinals fall back instead of throwing.
        if (ordinal >= 0 && ordinal < VALUES.length) return VALUES[ordinal];
        return RISE_AND_CRASH;
    }
}
