/*
 * Plays Game of Light at a game block with every difficulty set to two rounds; startGame sets up a
 * fresh game before each test. Tests read the round's panel sequence and the phase from the
 * master's game data, and map each sequence entry to the panel at that octagonal offset. They then
 * use panels as the player to cover a win, a wrong panel, the input timeout and a broken panel.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.block.GOLPanelBlock;
import dev.solreza.forgottendiversions.game.gol.PanelColor;
import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.util.DirectionOctagonal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Game of Light, two rounds to win. */
class GOLGameTest {

    IntegratedGame game;
    BlockPos pos;
    ServerPlayer player;

    /** Every difficulty is won in two rounds. */
    static void twoRoundsToWin() {
        TestGame.setConfig("easy = 5", "easy = 2");
        TestGame.setConfig("medium = 7", "medium = 2");
        TestGame.setConfig("hard = 9", "hard = 2");
    }

    @BeforeEach
    void startGame() {
        game = TestGame.start(Dist.CLIENT);
        twoRoundsToWin();
        pos = TestGame.placeGameBlock(game);
        player = TestGame.startGame(game, pos, FDBlocks.TOKEN_GOL.get());
    }

    int[] sequence() { return TestGame.gameData(game, pos).getIntArray("sequence"); }

    /**
     * Sequence entries are DirectionOctagonal indices from 0 to 7, so each names the panel one
     * step from the block in that direction.
     */
    BlockPos panel(int index) { return DirectionOctagonal.byIndex(index).offset(pos); }

    /**
     * Ticks one at a time until the stored phase reads AWAITING_INPUT, so no press is sent while
     * the panels are still flashing.
     */
    void awaitInput() {
        while (!TestGame.gameData(game, pos).getString("phase").equals("AWAITING_INPUT")) game.tick(1);
    }

    @Test
    void panelsFlashTheSequenceAndRepeatingItWins() {
        for (DirectionOctagonal d : DirectionOctagonal.values()) {
            BlockState s = game.level().getBlockState(d.offset(pos));
            assertEquals(d, s.getValue(GOLPanelBlock.OFFSET));
            assertEquals(PanelColor.forDirection(d), s.getValue(GOLPanelBlock.COLOR));
        }
        int first = sequence()[0];
        // The first panel is still dark after 29 ticks and lit at full light level 15 on the 30th.
        game.tick(29);
        assertEquals(0, game.level().getLightEmission(panel(first)));
        game.tick(1);
        assertTrue(game.level().getBlockState(panel(first)).getValue(GOLPanelBlock.LIT));
        assertEquals(15, game.level().getLightEmission(panel(first)));

        awaitInput();
        for (int i : sequence()) TestGame.use(game, player, panel(i), false);
        // Repeating round one's sequence starts round two, whose sequence has grown to 4 entries.
        assertEquals(4, sequence().length);
        assertEquals(2, TestGame.master(game, pos).getHudInfo().currentRound());

        awaitInput();
        for (int i : sequence()) TestGame.use(game, player, panel(i), false);
        // After the 60-tick end delay, a win leaves a chest at the block and removes the panels.
        game.tick(60);
        assertTrue(game.level().getBlockState(pos).is(Blocks.CHEST));
        assertTrue(game.level().getBlockState(panel(0)).isAir());
    }

    @Test
    void aWrongPanelLoses() {
        awaitInput();
        // The index one past the first entry, wrapping 7 to 0, always names a different panel, so
        // this press is wrong.
        TestGame.use(game, player, panel((sequence()[0] + 1) % 8), false);
        game.tick(60);
        assertTrue(game.level().getBlockState(pos).isAir());
        assertTrue(game.level().getBlockState(panel(0)).isAir());
    }

    @Test
    void waitingPastTheInputTimeoutLoses() {
        awaitInput();
        // Input times out on the 200th waiting tick: after 199 ticks the phase is unchanged, and
        // one more tick moves it to ENDING.
        game.tick(199);
        assertEquals("AWAITING_INPUT", TestGame.gameData(game, pos).getString("phase"));
        game.tick(1);
        assertEquals("ENDING", TestGame.gameData(game, pos).getString("phase"));
        game.tick(60);
        assertTrue(game.level().getBlockState(pos).isAir());
    }

    @Test
    void breakingAPanelEndsTheGameAsALossAfterTheEndDelay() {
        game.breakBlock(player, panel(0));
        // After the break the panels remain for 59 ticks, and on tick 60 they go together with the
        // block.
        game.tick(59);
        assertTrue(game.level().getBlockState(panel(1)).is(FDBlocks.GOL_PANEL.get()));
        game.tick(1);
        assertTrue(game.level().getBlockState(panel(1)).isAir());
        assertTrue(game.level().getBlockState(pos).isAir());
    }
}
