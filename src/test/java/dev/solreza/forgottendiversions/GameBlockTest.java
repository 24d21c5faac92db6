/*
 * Checks the game block end to end through the TestGame helpers, which start an IntegratedGame,
 * place a block, add players and advance ticks. Each test builds its own game, so no state carries
 * over between them. The tests follow the activation animation tick by tick, a raised block
 * dropping to the ground with its dungeon record, sneak-use and token rules, and a broken cell
 * ending the game. Results are read from the master block entity's phase and HUD info, from block
 * states, from the level's recorded effect names, and from DungeonWorldData.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity.AnimPhase;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.worldgen.DungeonWorldData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Game block activation and game tokens. */
class GameBlockTest {

    @Test
    void rightClickRunsTheAnimationThenStartsARandomGame() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer player = TestGame.player(game, "Steve", pos, null, 0);
        // A plain use, with sneak set to false, starts the animation and grants FIND_DUNGEON at
        // once, before any tick passes.
        TestGame.use(game, player, pos, false);
        GameBlockEntity be = TestGame.master(game, pos);
        assertTrue(TestGame.has(player, FDAdvancements.FIND_DUNGEON));
        assertEquals(AnimPhase.RISING, be.getAnimPhase());
        // While the block animates, its shape is empty, so it has no outline or collision until
        // the game starts.
        assertTrue(game.level().getBlockState(pos).getShape(game.level(), pos).isEmpty());

        // The timeline is RISING for 30 ticks, FALLING for 14, then DARKNESS for 20. The game
        // starts at tick 64 (30 + 14 + 20), which is why the token test waits 64 ticks.
        game.tick(29);
        assertEquals(AnimPhase.RISING, be.getAnimPhase());
        game.tick(1);
        assertEquals(AnimPhase.FALLING, be.getAnimPhase());
        game.tick(13);
        // Nothing is recorded during the fall: the impact effects all appear on the 14th falling
        // tick.
        assertTrue(game.level().recorded.isEmpty());
        game.tick(1);
        assertEquals(AnimPhase.DARKNESS, be.getAnimPhase());
        // distinct() keeps the order of first appearance, so the assertion also checks the order
        // of the impact effects.
        List<String> impact = game.level().recorded.stream().map(Level.Recorded::name).distinct().toList();
        assertEquals(List.of("minecraft:explosion", "minecraft:cloud", "minecraft:poof", "minecraft:large_smoke",
                "minecraft:block.anvil.land"), impact);
        game.tick(19);
        assertFalse(be.isGameActive());
        game.tick(1);
        assertTrue(be.isGameActive());
        assertEquals(AnimPhase.NONE, be.getAnimPhase());
        // Once the game runs, the block's shape is no longer empty.
        assertFalse(game.level().getBlockState(pos).getShape(game.level(), pos).isEmpty());
    }

    @Test
    void aFloatingBlockLandsAndItsDungeonRecordMoves() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos ground = TestGame.placeGameBlock(game);
        BlockPos high = ground.above(5);
        // Moves the game block five blocks up and clears the ground spot, so the block floats.
        game.level().setBlock(ground, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        game.level().setBlock(high, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        // The dungeon is recorded with both the ground and the raised position.
        DungeonWorldData.get(game.level()).addDungeon(ground, high);

        TestGame.startGame(game, high, FDBlocks.TOKEN_MATH.get());
        // Starting the game leaves the raised spot empty. The running master is then found at
        // ground, and the dungeon list holds only ground.
        assertTrue(game.level().getBlockState(high).isAir());
        assertTrue(TestGame.master(game, ground).isGameActive());
        assertEquals(List.of(ground), DungeonWorldData.get(game.level()).getPositions());
    }

    @Test
    void sneakUseOnAnIdleBlockStartsNothing() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer player = TestGame.player(game, "Steve", pos, null, 0);
        // A sneak-use on an idle block neither starts the animation nor grants the advancement.
        TestGame.use(game, player, pos, true);
        assertFalse(TestGame.master(game, pos).isAnimating());
        assertFalse(TestGame.has(player, FDAdvancements.FIND_DUNGEON));
    }

    @Test
    void aTokenStartsItsGameAndIsSpentUnlessCreativeOrRunning() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        // Steve holds a stack of three GOL tokens.
        ServerPlayer player = TestGame.player(game, "Steve", pos, FDBlocks.TOKEN_GOL.get(), 3);
        game.useItemOn(player, pos);
        // Using a token on an idle block spends one, leaving 2.
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(TestGame.has(player, FDAdvancements.USE_GAME_TOKEN));
        // 64 ticks covers the full activation animation, after which the token's game, GOL, is
        // running rather than a random one.
        game.tick(64);
        assertEquals(GameType.GOL, TestGame.master(game, pos).getHudInfo().gameType());

        // A token on a running game does nothing and is kept.
        game.useItemOn(player, pos);
        // The count is still 2.
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        BlockPos other = pos.offset(40, 0, 0);
        game.level().setBlock(other, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        // Setting instabuild puts the player in creative-style building, so the token on a second,
        // idle block starts its animation without being spent.
        player.getAbilities().instabuild = true;
        game.useItemOn(player, other);
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(TestGame.master(game, other).isAnimating());
    }

    @Test
    void breakingACellEndsTheGameAsALossAfterTheEndDelay() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        // Registers a dungeon that includes pos, so the test can check that a loss removes it.
        DungeonWorldData.get(game.level()).addDungeon(pos.offset(-10, -1, -10), pos);
        ServerPlayer player = TestGame.startGame(game, pos, FDBlocks.TOKEN_PUZZLE.get());
        // Breaking a cell next to the game block ends the game as a loss.
        game.breakBlock(player, pos.offset(1, 0, 1));
        // The end delay is 60 ticks: after 59 the cells are still in place, and on the 60th the
        // cells, the game block and the dungeon record are all gone.
        game.tick(59);
        assertTrue(game.level().getBlockState(pos.offset(-1, 0, -1)).is(FDBlocks.PUZZLE_CELL.get()));
        game.tick(1);
        assertTrue(game.level().getBlockState(pos.offset(-1, 0, -1)).isAir());
        assertTrue(game.level().getBlockState(pos).isAir());
        assertTrue(DungeonWorldData.get(game.level()).getPositions().isEmpty());
    }
}
