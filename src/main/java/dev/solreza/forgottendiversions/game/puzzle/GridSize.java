package dev.solreza.forgottendiversions.game.puzzle;

import dev.solreza.forgottendiversions.config.FDConfig;

import net.minecraft.util.RandomSource;

/** Grid variant. Size is INDEPENDENT of difficulty.
 *  difficulty = f(mineCount). {@link #random} picks a size each game. */
public enum GridSize {
    /**
     * cells is the side length and half = (cells - 1) / 2, so cell offsets run from -half to half
     * around the centre.
     */
    S9(9, 4, "9x9"),   // 9×9  = 81 cells
    S11(11, 5, "11x11"), // 11×11 = 121 cells
    S13(13, 6, "13x13"); // 13×13 = 169 cells

    public final int cells;
    public final int half;
    public final String key;

    GridSize(int c, int h, String k) { cells = c; half = h; key = k; }

    public int total()     { return cells * cells; }
    /**
     * Same as index(0, 0), which is half + half * cells; for S9 that is 4 * 10 = 40.
     */
    public int centerIdx() { return half * (cells + 1); }
    /**
     * Row-major, with dz selecting the row: (-half, -half) maps to 0 and (half, half) maps to
     * total() - 1.
     */
    public int index(int dx, int dz) { return (dx + half) + (dz + half) * cells; }
    public boolean valid(int dx, int dz) {
        return dx >= -half && dx <= half && dz >= -half && dz <= half;
    }

    // ── Config-driven tuning ──────────────────────────────────────────────────

    public int minesMin() { return switch(this) {
        case S9  -> FDConfig.PUZZLE_9x9_MINES_MIN.get();
        case S11 -> FDConfig.PUZZLE_11x11_MINES_MIN.get();
        case S13 -> FDConfig.PUZZLE_13x13_MINES_MIN.get();
    }; }

    public int minesMax() { return switch(this) {
        case S9  -> FDConfig.PUZZLE_9x9_MINES_MAX.get();
        case S11 -> FDConfig.PUZZLE_11x11_MINES_MAX.get();
        case S13 -> FDConfig.PUZZLE_13x13_MINES_MAX.get();
    }; }

    public int bonusSeconds() { return switch(this) {
        case S9  -> FDConfig.PUZZLE_9x9_BONUS_SECONDS.get();
        case S11 -> FDConfig.PUZZLE_11x11_BONUS_SECONDS.get();
        case S13 -> FDConfig.PUZZLE_13x13_BONUS_SECONDS.get();
    }; }

    /** Loot table path for the standard (non-bonus) win chest.
     *  Tier reflects the grid size of the game played, not the difficulty. */
    public String lootNormal() { return switch(this) {
        case S9  -> "gameplay/win_easy";
        case S11 -> "gameplay/win_medium";
        case S13 -> "gameplay/win_hard";
    }; }

    // ── Random selection ─────────────────────────────────────────────────────

    /** Randomly selects a grid size from those enabled in config. */
    public static GridSize random(RandomSource rand) {
        GridSize[] buf = new GridSize[3];
        int n = 0;
        if (FDConfig.PUZZLE_ENABLE_9x9.get())   buf[n++] = S9;
        if (FDConfig.PUZZLE_ENABLE_11x11.get()) buf[n++] = S11;
        if (FDConfig.PUZZLE_ENABLE_13x13.get()) buf[n++] = S13;
        // If every size is disabled in config, S9 is still used.
        if (n == 0) return S9;
        return buf[rand.nextInt(n)];
    }

    public static GridSize byKey(String k) {
        for (GridSize g : values()) if (g.key.equals(k)) return g;
        // Keys that match no size load as S9.
        return S9;
    }
}
