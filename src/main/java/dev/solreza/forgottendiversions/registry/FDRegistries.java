/*
 * Declares the mod's content against five Architectury deferred registers under the
 * forgottendiversions namespace, keeping each entry as a lazy RegistrySupplier whose factory runs
 * only when its register is flushed. Blocks share one property builder, and the panel uses a
 * variant whose light depends on its state. Items and the block entity type reach back into the
 * block suppliers through get(). register() must run during startup, and its call order lets the
 * blocks resolve before the entries that depend on them.
 */
package dev.solreza.forgottendiversions.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import dev.solreza.forgottendiversions.block.GOLPanelBlock;
import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.block.MathCellBlock;
import dev.solreza.forgottendiversions.block.PuzzleCellBlock;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.item.ChocolateTokenItem;
import dev.solreza.forgottendiversions.item.DungeonMapItem;
import dev.solreza.forgottendiversions.item.GameTokenItem;
import dev.solreza.forgottendiversions.item.SecondChanceTokenItem;
import dev.solreza.forgottendiversions.worldgen.DungeonStructure;
import dev.solreza.forgottendiversions.worldgen.DungeonStructurePiece;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_3620;
import net.minecraft.class_3773;
import net.minecraft.class_4970;
import net.minecraft.class_7151;
import net.minecraft.class_7924;

/**
 * Deferred registers for the mod's blocks, items, block entities,
 * structure types and structure piece types.
 */
public final class FDRegistries {

    // ── Blocks ──────────────────────────────────────────────────────────

    private static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create("forgottendiversions", class_7924.field_41254);
    /**
     * Static initializers run top to bottom, so each register must be declared above the first
     * field that calls register on it; ITEMS sits here because LOOT_GAME_ITEM below uses it.
     */
    private static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create("forgottendiversions", class_7924.field_41197);

    /**
     * Returns a fresh builder on every call, so a block that adds settings, as propsGOL does,
     * never changes the settings other blocks receive.
     */
    private static class_4970.class_2251 props() {
        return class_4970.class_2251
                .method_9637().method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_9629(3.5F, 10.0F).method_29292().method_22488();
    }

    /** Same as {@link #props()}, emitting full light while the panel is lit. */
    private static class_4970.class_2251 propsGOL() {
        // Light is worked out per block state: a state whose LIT property is true gives 15, and
        // any other state gives 0.
        return props().method_9631(s ->
                s.method_11654(GOLPanelBlock.LIT) ? 15 : 0);
    }

    public static final RegistrySupplier<GameBlock> LOOT_GAME = BLOCKS.register("loot_game",
            () -> new GameBlock(props()));
    /**
     * The block is fetched with get() inside the factory, which only succeeds once BLOCKS has been
     * flushed, so register() flushes BLOCKS before ITEMS.
     */
    public static final RegistrySupplier<class_1747> LOOT_GAME_ITEM = ITEMS.register("loot_game",
            () -> new class_1747(LOOT_GAME.get(), new class_1792.class_1793()));

    public static final RegistrySupplier<PuzzleCellBlock> PUZZLE_CELL = BLOCKS.register("puzzle_cell",
            () -> new PuzzleCellBlock(props()));

    public static final RegistrySupplier<GOLPanelBlock> GOL_PANEL = BLOCKS.register("gol_panel",
            () -> new GOLPanelBlock(propsGOL()));

    public static final RegistrySupplier<MathCellBlock> MATH_CELL = BLOCKS.register("math_cell",
            () -> new MathCellBlock(props()));
    /**
     * The item for MATH_CELL is registered under its own id, math_cell_plus, and PUZZLE_CELL and
     * GOL_PANEL get no item here.
     */
    public static final RegistrySupplier<class_1747> MATH_CELL_PLUS_ITEM = ITEMS.register("math_cell_plus",
            () -> new class_1747(MATH_CELL.get(), new class_1792.class_1793()));

    /**
     * Stack size is capped at one, while the game tokens below stack to 64 and the second-chance
     * token stacks to 16.
     */
    public static final RegistrySupplier<DungeonMapItem> DUNGEON_MAP = ITEMS.register("dungeon_map",
            () -> new DungeonMapItem(new class_1792.class_1793().method_7889(1)));

    public static final RegistrySupplier<GameTokenItem> TOKEN_PUZZLE = ITEMS.register("token_puzzle",
            () -> new GameTokenItem(GameType.PUZZLE, new class_1792.class_1793().method_7889(64)));
    public static final RegistrySupplier<GameTokenItem> TOKEN_GOL = ITEMS.register("token_gol",
            () -> new GameTokenItem(GameType.GOL, new class_1792.class_1793().method_7889(64)));
    public static final RegistrySupplier<GameTokenItem> TOKEN_MATH = ITEMS.register("token_math",
            () -> new GameTokenItem(GameType.MATH, new class_1792.class_1793().method_7889(64)));

    public static final RegistrySupplier<SecondChanceTokenItem> TOKEN_SECOND_CHANCE = ITEMS.register("token_second_chance",
            () -> new SecondChanceTokenItem(new class_1792.class_1793().method_7889(16)));
    public static final RegistrySupplier<ChocolateTokenItem> TOKEN_CHOCOLATE = ITEMS.register("token_chocolate",
            () -> new ChocolateTokenItem(new class_1792.class_1793().method_7889(64)));

    // ── Block entities ──────────────────────────────────────────────────────

    private static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES =
            DeferredRegister.create("forgottendiversions", class_7924.field_41255);

    /**
     * The type is valid only on the LOOT_GAME block, and the null passed to the final build call
     * supplies no data-fixer type.
     */
    public static final RegistrySupplier<class_2591<GameBlockEntity>> LOOT_GAME_BE =
            BLOCK_ENTITIES.register("loot_game",
                    () -> class_2591.class_2592.method_20528(GameBlockEntity::new, LOOT_GAME.get()).method_11034(null));

    // ── Structures ──────────────────────────────────────────────────────

    private static final DeferredRegister<class_7151<?>> STRUCTURE_TYPES =
            DeferredRegister.create("forgottendiversions", class_7924.field_41231);
    private static final DeferredRegister<class_3773> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create("forgottendiversions", class_7924.field_41227);

    /**
     * The outer lambda is the deferred factory, and the inner lambda is the structure type itself,
     * whose single method returns DungeonStructure's codec.
     */
    public static final RegistrySupplier<class_7151<DungeonStructure>> DUNGEON_GAME =
            STRUCTURE_TYPES.register("dungeon_game", () -> () -> DungeonStructure.CODEC);

    /**
     * A constructor reference implements the piece type, so each piece is created through
     * DungeonStructurePiece's matching constructor.
     */
    public static final RegistrySupplier<class_3773> DUNGEON_PIECE =
            STRUCTURE_PIECE_TYPES.register("dungeon_piece", () -> DungeonStructurePiece::new);

    /**
     * Blocks are flushed first because the item and block entity factories call LOOT_GAME.get()
     * and MATH_CELL.get().
     */
    public static void register() {
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITIES.register();
        STRUCTURE_TYPES.register();
        STRUCTURE_PIECE_TYPES.register();
    }

    private FDRegistries() {}
}
