/*
 * Holds one equation, a op b, whose answer is computed once in the constructor. A loaded equation
 * therefore recomputes its answer from a, b and op instead of storing it.
 */
package dev.solreza.forgottendiversions.game.math;

import net.minecraft.util.RandomSource;

public final class MathEquation {
    public final int a;
    public final int b;
    public final MathOperation op;
    public final int answer;

    private MathEquation(int a, int b, MathOperation op) {
        this.a      = a;
        this.b      = b;
        this.op     = op;
        this.answer = op.apply(a, b);
    }

    public static MathEquation fromNbt(int a, int b, MathOperation op) {
        return new MathEquation(a, b, op);
    }

    public static MathEquation generate(MathDifficulty diff, RandomSource rand) {
        MathOperation[] ops = diff.allowedOps();
        // Keeps drawing until the result fits in one digit, because the grid shows answers through
        // MathSymbol.fromDigit. For example, 3 × 4 = 12 is redrawn, while 2 × 4 = 8 is kept.
        for (int attempt = 0; attempt < 50; attempt++) {
            MathOperation op = ops[rand.nextInt(ops.length)];
            int a = rand.nextInt(10);
            int b = rand.nextInt(10);
            // Swapping keeps subtraction non-negative, so 2 - 7 becomes 7 - 2.
            if (op == MathOperation.SUBTRACT && a < b) { int t = a; a = b; b = t; }
            int result = op.apply(a, b);
            if (result >= 0 && result <= 9) return new MathEquation(a, b, op);
        }
        // Used only if all 50 draws are rejected.
        return new MathEquation(1, 1, MathOperation.ADD);
    }

    @Override
    public String toString() {
        return a + " " + op.display + " " + b + " = " + answer;
    }
}
