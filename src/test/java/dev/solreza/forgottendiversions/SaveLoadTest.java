/*
 * Saves a world with a puzzle, a GOL and a math game running side by side, together with a GOL win
 * stat and a dungeon record, into a JUnit temp directory. It then starts a second IntegratedGame
 * on that directory and checks that each part picks up where it stopped. The second test saves a
 * GOL game during its end delay after a win and checks that the chest still appears after loading.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.advancement.FDPlayerStats;
import dev.solreza.forgottendiversions.game.math.MathSymbol;
import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.util.DirectionOctagonal;
import dev.solreza.forgottendiversions.worldgen.DungeonWorldData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.IntegratedGame;

/** A world saved with a game of each kind running goes on where it was after loading. */
class SaveLoadTest {

    /**
     * The three games sit 40 blocks apart along x.
     */
    static final BlockPos PUZZLE = new BlockPos(0, 64, 0), GOL = new BlockPos(40, 64, 0), MATH = new BlockPos(80, 64, 0);

    static void start(IntegratedGame game, BlockPos pos, ItemLike token) {
        game.level().setBlock(pos, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        TestGame.startGame(game, pos, token);
    }

    @Test
    void runningGamesStatsAndDungeonsSurviveASaveAndLoad(@TempDir Path world) {
        TestGame.start(Dist.CLIENT);
        IntegratedGame game = IntegratedGame.start(Dist.CLIENT, world);
        start(game, PUZZLE, FDBlocks.TOKEN_PUZZLE.get());
        start(game, GOL, FDBlocks.TOKEN_GOL.get());
        start(game, MATH, FDBlocks.TOKEN_MATH.get());
        while (!TestGame.gameData(game, GOL).getString("phase").equals("FLASH_ON")) game.tick(1);
        ServerPlayer steve = game.level().players().get(0);
        FDPlayerStats.get(game.level()).addWin(steve, "gol");
        DungeonWorldData.get(game.level()).addDungeon(MATH.offset(-10, -1, -10), MATH);
        // The puzzle data is copied before saving, so flagging mines from it after loading shows
        // the layout survived.
        CompoundTag puzzle = TestGame.gameData(game, PUZZLE);
        game.server.saveEverything();

        IntegratedGame loaded = IntegratedGame.start(Dist.CLIENT, world);
        // A new Steve joins the loaded world; the win count read for him shows that the stat
        // survived.
        ServerPlayer player = TestGame.player(loaded, "Steve", MATH, null, 0);
        assertEquals(1, FDPlayerStats.get(loaded.level()).getWins(player, "gol"));
        assertEquals(List.of(MATH), DungeonWorldData.get(loaded.level()).getPositions());
        assertTrue(TestGame.master(loaded, PUZZLE).isGameActive());

        MathGameTest math = new MathGameTest();
        math.game = loaded;
        math.pos = MATH;
        math.player = player;
        // Solving equation 0 works, which shows the math equations were saved with the game.
        math.solve(0);
        assertEquals(MathSymbol.fromDigit(math.answer(0)), math.symbol(math.answerCell(0)));

        while (!TestGame.gameData(loaded, GOL).getString("phase").equals("AWAITING_INPUT")) loaded.tick(1);
        int[] sequence = TestGame.gameData(loaded, GOL).getIntArray("sequence");
        // Each value in sequence is an octagonal direction index, and the cell used is that
        // direction's offset from the GOL block.
        for (int i : sequence) TestGame.use(loaded, player, DirectionOctagonal.byIndex(i).offset(GOL), false);
        // A correct replay makes the game add one more step to the sequence.
        assertEquals(sequence.length + 1, TestGame.gameData(loaded, GOL).getIntArray("sequence").length);

        TestGame.flagAllMines(loaded, player, PUZZLE, puzzle);
        // The puzzle win after loading still produces the chest after the 60-tick end delay.
        loaded.tick(60);
        assertTrue(loaded.level().getBlockState(PUZZLE).is(Blocks.CHEST));
    }

    @Test
    void aGameOfLightSavedInItsEndDelayAfterAWinStillLeavesTheChest(@TempDir Path world) {
        TestGame.start(Dist.CLIENT);
        // The two replayed rounds below are expected to win, leaving the game in its ENDING phase.
        GOLGameTest.twoRoundsToWin();
        IntegratedGame game = IntegratedGame.start(Dist.CLIENT, world);
        start(game, GOL, FDBlocks.TOKEN_GOL.get());
        ServerPlayer player = game.level().players().get(0);
        for (int round = 0; round < 2; round++) {
            while (!TestGame.gameData(game, GOL).getString("phase").equals("AWAITING_INPUT")) game.tick(1);
            for (int i : TestGame.gameData(game, GOL).getIntArray("sequence")) TestGame.use(game, player, DirectionOctagonal.byIndex(i).offset(GOL), false);
        }
        // ENDING is the end delay, so the save happens after the win but before the chest is
        // placed.
        assertEquals("ENDING", TestGame.gameData(game, GOL).getString("phase"));
        game.server.saveEverything();

        IntegratedGame loaded = IntegratedGame.start(Dist.CLIENT, world);
        // The loaded world finishes the 60-tick delay and places the chest.
        loaded.tick(60);
        assertTrue(loaded.level().getBlockState(GOL).is(Blocks.CHEST));
    }
}
