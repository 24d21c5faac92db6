package dev.solreza.forgottendiversions.registry;

import dev.solreza.forgottendiversions.block.GOLPanelBlock;
import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.block.MathCellBlock;
import dev.solreza.forgottendiversions.block.PuzzleCellBlock;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.item.ChocolateTokenItem;
import dev.solreza.forgottendiversions.item.DungeonMapItem;
import dev.solreza.forgottendiversions.item.GameTokenItem;
import dev.solreza.forgottendiversions.item.SecondChanceTokenItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block and item registrations for Forgotten Diversions.
 *
 * <h3>Registered</h3>
 * <ul>
 *   <li>{@link GameBlock} -- the main game block</li>
 *   <li>{@link PuzzleCellBlock} -- puzzle cell block</li>
 *   <li>{@link GOLPanelBlock} -- Game of Light panel with LIT property</li>
 *   <li>{@link MathCellBlock} -- math cell block</li>
 *   <li>{@link DungeonMapItem} -- dungeon map item</li>
 *   <li>{@link GameTokenItem} (3) -- puzzle / GOL / math tokens</li>
 *   <li>{@link SecondChanceTokenItem} -- second-chance token</li>
 *   <li>{@link ChocolateTokenItem} -- chocolate token</li>
 * </ul>
 */
public final class FDBlocks {

    /** Blocks register for the forgottendiversions mod. */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("forgottendiversions");

    /** Items register for the forgottendiversions mod. */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("forgottendiversions");

    // ── Block property presets ──────────────────────────────────────────────

    /** Base stone-like properties used by every game block. */
    private static BlockBehaviour.Properties props() {
        // Each call returns a fresh builder, so per-block additions such as the light function in
        // propsGOL stay on that block only. Strength is 3.5 hardness and 10 blast resistance. With
        // requiresCorrectToolForDrops, breaking with the wrong tool drops nothing. noOcclusion
        // stops neighbouring faces from being culled against these blocks.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .sound(SoundType.STONE)
                .strength(3.5f, 10f)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * Game of Light panel properties.
     * Light level is dynamic: 15 if the LIT block state property is true, 0 otherwise.
     */
    private static BlockBehaviour.Properties propsGOL() {
        // Evaluated per block state, so GOLPanelBlock must declare LIT in its state definition or
        // getValue throws. 15 is the maximum light level.
        return props().lightLevel(s -> s.getValue(GOLPanelBlock.LIT) ? 15 : 0);
    }

    // ── Game blocks ───────────────────────────────────────────────────

    /**
     * The Loot Game block.
     */
    public static final DeferredBlock<GameBlock> LOOT_GAME =
            BLOCKS.register("loot_game", () -> new GameBlock(props()));

    /** Block item for the loot game. */
    public static final DeferredItem<BlockItem> LOOT_GAME_ITEM =
            ITEMS.register("loot_game",
                    () -> new BlockItem(LOOT_GAME.get(), new Item.Properties()));

    /** Puzzle-cell block. */
    public static final DeferredBlock<PuzzleCellBlock> PUZZLE_CELL =
            BLOCKS.register("puzzle_cell",
                    () -> new PuzzleCellBlock(props()));

    /**
     * Game of Light panel; emits light while {@link GOLPanelBlock#LIT} is true.
     */
    public static final DeferredBlock<GOLPanelBlock> GOL_PANEL =
            BLOCKS.register("gol_panel",
                    () -> new GOLPanelBlock(propsGOL()));

    /** Math-cell block. */
    public static final DeferredBlock<MathCellBlock> MATH_CELL =
            BLOCKS.register("math_cell",
                    () -> new MathCellBlock(props()));

    /** Math-cell block item. */
    public static final DeferredItem<BlockItem> MATH_CELL_PLUS_ITEM =
            ITEMS.register("math_cell_plus",
                    () -> new BlockItem(MATH_CELL.get(), new Item.Properties()));

    // ── Items ───────────────────────────────────────────────────

    /**
     * Dungeon map item.
     */
    public static final DeferredItem<DungeonMapItem> DUNGEON_MAP =
            ITEMS.register("dungeon_map",
                    () -> new DungeonMapItem(new Item.Properties().stacksTo(1)));

    /**
     * Puzzle game token.
     */
    public static final DeferredItem<GameTokenItem> TOKEN_PUZZLE =
            ITEMS.register("token_puzzle",
                    () -> new GameTokenItem(GameType.PUZZLE, new Item.Properties().stacksTo(64)));

    /**
     * Game of Light token.
     */
    public static final DeferredItem<GameTokenItem> TOKEN_GOL =
            ITEMS.register("token_gol",
                    () -> new GameTokenItem(GameType.GOL, new Item.Properties().stacksTo(64)));

    /**
     * Math game token.
     */
    public static final DeferredItem<GameTokenItem> TOKEN_MATH =
            ITEMS.register("token_math",
                    () -> new GameTokenItem(GameType.MATH, new Item.Properties().stacksTo(64)));

    /**
     * Second chance token -- re-places the game block of the dungeon the player stands in.
     */
    public static final DeferredItem<SecondChanceTokenItem> TOKEN_SECOND_CHANCE =
            ITEMS.register("token_second_chance",
                    () -> new SecondChanceTokenItem(new Item.Properties().stacksTo(64)));

    /**
     * Chocolate token.
     */
    public static final DeferredItem<ChocolateTokenItem> TOKEN_CHOCOLATE =
            ITEMS.register("token_chocolate",
                    () -> new ChocolateTokenItem(new Item.Properties().stacksTo(64)));

    /** No instances -- pure static registry. */
    private FDBlocks() {}
}
