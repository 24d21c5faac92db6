/*
 * Checks the math grid. Before each test the level random is seeded with 7, and then a math game
 * is started, so the equations are reproducible. An equation index from 0 to 11 maps to an answer
 * cell and an equals cell. A cell is answered by using the answer cell once per unit of the answer
 * and then using the equals cell, with the expected value computed from the equations stored in
 * the game data. The fields are package-visible, so LootTest and SaveLoadTest set them on their
 * own games and reuse solve.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.block.MathCellBlock;
import dev.solreza.forgottendiversions.game.math.MathOperation;
import dev.solreza.forgottendiversions.game.math.MathSymbol;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Math grid. */
class MathGameTest {

    IntegratedGame game;
    BlockPos pos;
    ServerPlayer player;

    @BeforeEach
    void startGame() {
        game = TestGame.start(Dist.CLIENT);
        game.level().random.setSeed(7);
        pos = TestGame.placeGameBlock(game);
        player = TestGame.startGame(game, pos, FDBlocks.TOKEN_MATH.get());
    }

    /**
     * Row idx / 2 gives z offsets -5, -3, -1 for rows 0 to 2 and 1, 3, 5 for rows 3 to 5. For
     * example, idx 7 is row 3, which gives (3 - 2) * 2 - 1 = 1.
     */
    static int dz(int idx) { int row = idx / 2; return row < 3 ? -(5 - row * 2) : (row - 2) * 2 - 1; }

    /**
     * Even indices use the left column at x = -1, odd indices the right column at x = +5.
     */
    BlockPos answerCell(int idx) { return pos.offset(idx % 2 == 0 ? -1 : 5, 0, dz(idx)); }

    /**
     * The equals cell sits one block further left than its answer cell, at -2 or +4.
     */
    BlockPos equalsCell(int idx) { return pos.offset(idx % 2 == 0 ? -2 : 4, 0, dz(idx)); }

    MathSymbol symbol(BlockPos p) { return game.level().getBlockState(p).getValue(MathCellBlock.SYMBOL); }

    int answer(int idx) {
        // Each equation is stored as a compound "eq" + idx inside "equations", holding an op name
        // and operands a and b.
        CompoundTag e = TestGame.gameData(game, pos).getCompound("equations").getCompound("eq" + idx);
        return MathOperation.byName(e.getString("op")).apply(e.getInt("a"), e.getInt("b"));
    }

    void solve(int idx) {
        // Each plain use steps the symbol forward by one from QUESTION, so answer(idx) uses land
        // on that digit.
        for (int i = 0; i < answer(idx); i++) TestGame.use(game, player, answerCell(idx), false);
        TestGame.use(game, player, equalsCell(idx), false);
    }

    @Test
    void guessesCycleBothWaysAndRightAnswersSolveEveryRound() {
        // The whole 13x13 square around the game block is math cells, apart from the centre.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                if (dx != 0 || dz != 0) assertTrue(game.level().getBlockState(pos.offset(dx, 0, dz)).is(FDBlocks.MATH_CELL.get()));
            }
        }
        assertEquals(MathSymbol.QUESTION, symbol(answerCell(0)));
        TestGame.use(game, player, answerCell(0), false);
        assertEquals(MathSymbol.ONE, symbol(answerCell(0)));
        // Two sneak uses from ONE end on NINE, so stepping backwards wraps around.
        TestGame.use(game, player, answerCell(0), true);
        TestGame.use(game, player, answerCell(0), true);
        assertEquals(MathSymbol.NINE, symbol(answerCell(0)));
        TestGame.use(game, player, answerCell(0), false);

        int rounds = TestGame.master(game, pos).getHudInfo().totalRounds();
        assertTrue(rounds > 1);
        for (int round = 1; round <= rounds; round++) {
            // currentRound counts from 1 and goes up by one after each full round of 12 equations.
            assertEquals(round, TestGame.master(game, pos).getHudInfo().currentRound());
            solve(0);
            // A correct submission leaves the digit in place and turns the equals cell to FRAME.
            assertEquals(MathSymbol.fromDigit(answer(0)), symbol(answerCell(0)));
            assertEquals(MathSymbol.FRAME, symbol(equalsCell(0)));
            // After the first solved equation in a round, the HUD's mineCount reads 1.
            assertEquals(1, TestGame.master(game, pos).getHudInfo().mineCount());
            for (int idx = 1; idx < 12; idx++) solve(idx);
        }
        // After the last round, the 60-tick end delay turns the game block into a chest.
        game.tick(60);
        assertTrue(game.level().getBlockState(pos).is(Blocks.CHEST));
    }

    @Test
    void aWrongAnswerLoses() {
        // Using the cell answer(3) + 1 times goes one step past the right digit, so the submission
        // is wrong.
        for (int i = 0; i <= answer(3); i++) TestGame.use(game, player, answerCell(3), false);
        TestGame.use(game, player, equalsCell(3), false);
        game.tick(60);
        assertTrue(game.level().getBlockState(pos).isAir());
        assertTrue(game.level().getBlockState(answerCell(3)).isAir());
    }

    @Test
    void theTimerRunningOutLoses() {
        // The timer runs out exactly at secs * 20 ticks. With 60 seconds left, the game is still
        // active after 1199 ticks and has ended at 1200.
        int secs = TestGame.master(game, pos).getHudInfo().bonusSecsLeft();
        game.tick(secs * 20 - 1);
        assertTrue(TestGame.master(game, pos).getHudInfo().isActive());
        game.tick(1);
        assertFalse(TestGame.master(game, pos).getHudInfo().isActive());
        game.tick(60);
        // A loss leaves air where the game block was after the end delay.
        assertTrue(game.level().getBlockState(pos).isAir());
    }
}
