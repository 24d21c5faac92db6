package dev.solreza.forgottendiversions.game.math;

import net.minecraft.util.StringRepresentable;

/**
 * All possible content a Math Game grid cell can display.
 *
 * Digits 0-9 double as guess values in the solving phase.
 * Use {@link #toDigit()} / {@link #fromDigit(int)} to convert between
 * the symbol and its numeric value.
 */
public enum MathSymbol implements StringRepresentable {
    /**
     * ZERO to NINE must stay the first ten constants, in order, because isDigit and toDigit read
     * ordinal() directly.
     */
    ZERO   ("0"),
    ONE    ("1"),
    TWO    ("2"),
    THREE  ("3"),
    FOUR   ("4"),
    FIVE   ("5"),
    SIX    ("6"),
    SEVEN  ("7"),
    EIGHT  ("8"),
    NINE   ("9"),
    PLUS     ("plus"),
    MINUS    ("minus"),
    MULTIPLY ("multiply"),
    EQUALS   ("equals"),
    QUESTION ("question"),
    FRAME    ("frame");

    private final String id;

    private static final MathSymbol[] DIGITS = {
        ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE
    };

    MathSymbol(String id) { this.id = id; }

    @Override
    public String getSerializedName() { return id; }

    // ── Digit helpers ────────────────────────────────────────────────────────

    /** Returns the MathSymbol for a digit 0-9. */
    public static MathSymbol fromDigit(int d) {
        // Throws outside 0-9, so every guess and answer shown must stay in that range.
        if (d < 0 || d > 9) throw new IllegalArgumentException("digit out of range: " + d);
        return DIGITS[d];
    }

    /** True for ZERO through NINE. */
    public boolean isDigit() { return ordinal() <= 9; }

    /** Returns the numeric value 0-9. Only valid when isDigit() is true. */
    public int toDigit() {
        if (!isDigit()) throw new IllegalStateException("not a digit: " + this);
        return ordinal();
    }

    public static MathSymbol byName(String s) {
        // Case-insensitive match on id, not on the constant name. Unknown ids fall back to
        // QUESTION.
        for (MathSymbol v : values()) if (v.id.equalsIgnoreCase(s)) return v;
        return QUESTION;
    }
}
