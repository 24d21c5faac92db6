/*
 * Checks minesweeper on a board forced to 9x9 with exactly three mines: before the start, the
 * config disables the larger grids and sets both the minimum and maximum mine count to 3. The mine
 * layout comes from game data as a byte array with one byte per cell, row by row, where 1 marks a
 * mine. The helpers map a cell index to its world position around the game block, read its visual
 * value, and recount neighbouring mines so they can be compared with what the board shows.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.block.PuzzleCellBlock;
import dev.solreza.forgottendiversions.game.puzzle.GridSize;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Minesweeper on a 9x9 board with three mines. */
class PuzzleGameTest {

    IntegratedGame game;
    BlockPos pos;
    ServerPlayer player;
    GridSize grid;
    byte[] mines;

    @BeforeEach
    void startBoard() {
        game = TestGame.start(Dist.CLIENT);
        TestGame.setConfig("enable_11x11 = true", "enable_11x11 = false");
        TestGame.setConfig("enable_13x13 = true", "enable_13x13 = false");
        TestGame.setConfig("9x9_min = 10", "9x9_min = 3");
        TestGame.setConfig("9x9_max = 17", "9x9_max = 3");
        pos = TestGame.placeGameBlock(game);
        player = TestGame.startGame(game, pos, FDBlocks.TOKEN_PUZZLE.get());
        CompoundTag data = TestGame.gameData(game, pos);
        grid = GridSize.byKey(data.getString("grid"));
        mines = data.getByteArray("mines");
    }

    /**
     * Column i % cells and row i / cells are shifted by half, so index 0 maps to (-half, 0,
     * -half).
     */
    BlockPos cell(int i) { return pos.offset(i % grid.cells - grid.half, 0, i / grid.cells - grid.half); }

    int visual(int i) {
        BlockState s = game.level().getBlockState(cell(i));
        // The centre cell is the game block itself, so its VISUAL comes from GameBlock instead of
        // PuzzleCellBlock.
        return s.is(FDBlocks.LOOT_GAME.get()) ? s.getValue(GameBlock.VISUAL) : s.getValue(PuzzleCellBlock.VISUAL);
    }

    int adjacent(int i) {
        int n = 0;
        for (int j = 0; j < mines.length; j++) {
            // The column and row differences are compared separately, so cells at opposite ends of
            // neighbouring rows don't count as adjacent.
            int dx = Math.abs(j % grid.cells - i % grid.cells), dz = Math.abs(j / grid.cells - i / grid.cells);
            if (j != i && dx <= 1 && dz <= 1 && mines[j] == 1) n++;
        }
        return n;
    }

    boolean neighbours(int i, int j) {
        return i != j && Math.abs(j % grid.cells - i % grid.cells) <= 1 && Math.abs(j / grid.cells - i / grid.cells) <= 1;
    }

    @Test
    void revealShowsCountsAndBlankCellsFlood() {
        // Every grid cell except the centre game block is a puzzle cell.
        assertEquals(grid.total() - 1, game.level().blockPositions().stream()
                .filter(p -> game.level().getBlockState(p).is(FDBlocks.PUZZLE_CELL.get())).count());
        assertEquals(3, TestGame.master(game, pos).getHudInfo().mineCount());
        for (int i = 0; i < mines.length; i++) {
            // Reveals the first safe cell that is still hidden (visual 0).
            if (mines[i] == 0 && visual(i) == 0) {
                TestGame.use(game, player, cell(i), false);
                break;
            }
        }
        for (int i = 0; i < mines.length; i++) {
            if (visual(i) == 0) continue;
            // Visual values: 0 is hidden, 1 is revealed with no neighbouring mines, and n + 1 is
            // revealed with n neighbouring mines. For example, two neighbouring mines give 3. A
            // blank cell must have all its neighbours revealed, which checks the flood fill.
            assertEquals(adjacent(i) == 0 ? 1 : adjacent(i) + 1, visual(i));
            if (visual(i) == 1) {
                for (int j = 0; j < mines.length; j++) if (neighbours(i, j)) assertNotEquals(0, visual(j));
            }
        }
    }

    @Test
    void flagsToggleAndFlagsOnAllMinesWin() {
        int hidden = 0;
        while (mines[hidden] == 0) hidden++;
        // A sneak-use flags a cell, and a second sneak-use unflags it, with flagsPlaced following
        // each change.
        TestGame.use(game, player, cell(hidden), true);
        assertTrue(game.level().getBlockState(cell(hidden)).getValue(PuzzleCellBlock.FLAGGED));
        assertEquals(1, TestGame.master(game, pos).getHudInfo().flagsPlaced());
        TestGame.use(game, player, cell(hidden), true);
        assertFalse(game.level().getBlockState(cell(hidden)).getValue(PuzzleCellBlock.FLAGGED));
        assertEquals(0, TestGame.master(game, pos).getHudInfo().flagsPlaced());

        // Flagging all three mines wins at once. The board stays for 59 ticks, is cleared on the
        // 60th, and a chest replaces the game block.
        for (int i = 0; i < mines.length; i++) if (mines[i] == 1) TestGame.use(game, player, cell(i), true);
        assertFalse(TestGame.master(game, pos).getHudInfo().isActive());
        game.tick(59);
        assertTrue(game.level().getBlockState(cell(hidden)).is(FDBlocks.PUZZLE_CELL.get()));
        game.tick(1);
        assertTrue(game.level().getBlockState(cell(hidden)).isAir());
        assertTrue(game.level().getBlockState(pos).is(Blocks.CHEST));
    }

    @Test
    void aMineLosesShowsTheMinesAndLeavesConsolationDrops() {
        int mine = 0;
        while (mines[mine] == 0) mine++;
        TestGame.use(game, player, cell(mine), false);
        // After a loss, every mine shows visual 10.
        for (int i = 0; i < mines.length; i++) if (mines[i] == 1) assertEquals(10, visual(i));
        game.tick(60);
        assertTrue(game.level().getBlockState(pos).isAir());
        assertTrue(game.level().getBlockState(cell(mine)).isAir());
        Set<Item> allowed = Set.of(FDBlocks.TOKEN_SECOND_CHANCE.get(), FDBlocks.TOKEN_CHOCOLATE.get());
        // The cast assumes that every entity left in the level is an item entity, and each dropped
        // item must be one of the two consolation tokens.
        game.level().getEntities().forEach(e -> assertTrue(allowed.contains(((ItemEntity) e).getItem().getItem())));
    }
}
