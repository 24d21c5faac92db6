/*
 * Holds nine public static suppliers that stay null until init copies in the ones it is given, so
 * code must wait until init has run and then call get() to reach the content. The field types
 * match FDRegistries' public fields, minus the token items, the map and the block items. The
 * fields are not final, so a later init call replaces every holder.
 */
package dev.solreza.forgottendiversions.registry;

import dev.solreza.forgottendiversions.block.GOLPanelBlock;
import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.block.MathCellBlock;
import dev.solreza.forgottendiversions.block.PuzzleCellBlock;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.item.ChocolateTokenItem;
import dev.solreza.forgottendiversions.item.SecondChanceTokenItem;
import dev.solreza.forgottendiversions.worldgen.DungeonStructure;

import java.util.function.Supplier;

import net.minecraft.class_2591;
import net.minecraft.class_3773;
import net.minecraft.class_7151;

/**
 * Static holders for registered content, set once through {@link #init}.
 */
public final class ModRegistry {

    /**
     * Each field below is null before init, and calling get() on one before that throws a
     * NullPointerException.
     */
    public static Supplier<GameBlock> LOOT_GAME;
    public static Supplier<PuzzleCellBlock> PUZZLE_CELL;
    public static Supplier<GOLPanelBlock> GOL_PANEL;
    public static Supplier<MathCellBlock> MATH_CELL;
    public static Supplier<SecondChanceTokenItem> TOKEN_SECOND_CHANCE;
    public static Supplier<ChocolateTokenItem> TOKEN_CHOCOLATE;
    public static Supplier<class_2591<GameBlockEntity>> LOOT_GAME_BE;
    public static Supplier<class_7151<DungeonStructure>> DUNGEON_GAME;
    public static Supplier<class_3773> DUNGEON_PIECE;

    public static void init(Supplier<GameBlock> lootGame, Supplier<PuzzleCellBlock> puzzleCell,
                            Supplier<GOLPanelBlock> golPanel, Supplier<MathCellBlock> mathCell,
                            Supplier<SecondChanceTokenItem> tokenSecondChance,
                            Supplier<ChocolateTokenItem> tokenChocolate,
                            Supplier<class_2591<GameBlockEntity>> lootGameBe,
                            Supplier<class_7151<DungeonStructure>> dungeonGame,
                            Supplier<class_3773> dungeonPiece) {
        // Arguments are stored as given, with no null check, and get() is never called here, so
        // init may run before the content itself is registered.
        LOOT_GAME = lootGame;
        PUZZLE_CELL = puzzleCell;
        GOL_PANEL = golPanel;
        MATH_CELL = mathCell;
        TOKEN_SECOND_CHANCE = tokenSecondChance;
        TOKEN_CHOCOLATE = tokenChocolate;
        LOOT_GAME_BE = lootGameBe;
        DUNGEON_GAME = dungeonGame;
        DUNGEON_PIECE = dungeonPiece;
    }

    private ModRegistry() {}
}
