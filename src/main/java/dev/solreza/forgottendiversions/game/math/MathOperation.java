/*
 * Links each arithmetic operation to its printable text, the grid symbol that shows it and the
 * integer function that evaluates it. Save data stores the lowercase serialized name for each
 * equation.
 */
package dev.solreza.forgottendiversions.game.math;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum MathOperation implements StringRepresentable {
    ADD("+",  MathSymbol.PLUS),
    SUBTRACT("-", MathSymbol.MINUS),
    MULTIPLY("×", MathSymbol.MULTIPLY);

    public final String     display;
    public final MathSymbol symbol;

    MathOperation(String display, MathSymbol symbol) {
        this.display = display;
        this.symbol  = symbol;
    }

    public int apply(int a, int b) {
        return switch (this) {
            case ADD      -> a + b;
            case SUBTRACT -> a - b;
            case MULTIPLY -> a * b;
        };
    }

    /**
     * Matching ignores case, and an unknown name falls back to ADD instead of throwing.
     */
    public static MathOperation byName(String s) {
        try { return valueOf(s.toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException e) { return ADD; }
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
