/*
 * Checks the loot side: a won minesweeper chest rolled with or without the bonus pool, a math
 * chest that keeps its table until opened, dungeon maps added to vanilla chest tables, and
 * BonusWinCondition. The helpers look up tables by id and build FD_CHEST_PARAMS parameters with an
 * optional bonus flag. They also turn chest contents and item lists into sorted toString lists, so
 * comparisons ignore slot placement. winPuzzle reseeds the level random just before the winning
 * move, so the test can roll the same table outside the game and compare the results.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.loot.BonusWinCondition;
import dev.solreza.forgottendiversions.loot.FDLootParams;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Win chests, dungeon maps in vanilla chests, and the bonus-win condition. */
class LootTest {

    static LootTable table(IntegratedGame game, String id) {
        // Resolves the string id to a loot table key and reads the table from the running server's
        // reloadable registries.
        return game.server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(id)));
    }

    static LootParams params(IntegratedGame game, Boolean bonus) {
        // The origin is fixed at the centre of block (0, 64, 0).
        LootParams.Builder b = new LootParams.Builder(game.level()).withParameter(LootContextParams.ORIGIN, new Vec3(0.5, 64.5, 0.5));
        // A null bonus leaves BONUS_WIN unset, which is different from false. The condition test
        // checks both cases.
        if (bonus != null) b.withParameter(FDLootParams.BONUS_WIN, bonus);
        return b.create(FDLootParams.FD_CHEST_PARAMS);
    }

    static List<String> contents(ChestBlockEntity chest) {
        List<String> out = new ArrayList<>();
        // Empty slots are skipped, and the sort puts the stacks in a fixed order, whatever slot
        // each one landed in.
        for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).isEmpty()) out.add(chest.getItem(i).toString());
        out.sort(null);
        return out;
    }

    static List<String> sorted(List<ItemStack> items) {
        // The stream's toList() result is unmodifiable, so it is copied into an ArrayList before
        // sorting.
        List<String> out = new ArrayList<>(items.stream().map(ItemStack::toString).toList());
        out.sort(null);
        return out;
    }

    /** Wins a minesweeper game after waiting the given ticks; the chest's roll seed comes from seed. */
    static ChestBlockEntity winPuzzle(IntegratedGame game, int waitTicks, long seed) {
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer player = TestGame.startGame(game, pos, FDBlocks.TOKEN_PUZZLE.get());
        // The game data is read right after the start so flagAllMines can see the mine layout.
        CompoundTag data = TestGame.gameData(game, pos);
        game.tick(waitTicks);
        // The test expects the chest roll to use the first nextLong of a random seeded with this
        // value. aMinesweeperChest... builds chestSeed the same way.
        game.level().random.setSeed(seed);
        TestGame.flagAllMines(game, player, pos, data);
        // Waits out the 60-tick end delay after which the chest replaces the game block.
        game.tick(60);
        return (ChestBlockEntity) game.level().getBlockEntity(pos);
    }

    @Test
    void aMinesweeperChestHasTheBonusPoolOnlyWhileBonusTimeWasLeft() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        LootTable easy = table(game, "forgottendiversions:gameplay/win_easy");
        // Rewrites the config text so only the 9x9 grid can be chosen, which ties the win to the
        // easy table.
        TestGame.setConfig("enable_11x11 = true", "enable_11x11 = false");
        TestGame.setConfig("enable_13x13 = true", "enable_13x13 = false");
        // The same seed derivation as winPuzzle's reseed with 42, so the manual rolls below match
        // the chest.
        long chestSeed = RandomSource.create(42).nextLong();

        ChestBlockEntity quick = winPuzzle(game, 0, 42);
        // A null loot table shows that the chest was filled at the win and not left to roll on
        // opening.
        assertNull(quick.getLootTable());
        List<ItemStack> withBonus = easy.getRandomItems(params(game, true), chestSeed);
        List<ItemStack> without = easy.getRandomItems(params(game, null), chestSeed);
        // The bonus pool adds exactly one stack to the same roll.
        assertEquals(without.size() + 1, withBonus.size());
        assertEquals(sorted(withBonus), contents(quick));

        game = TestGame.start(Dist.CLIENT);
        // A fresh game waits 60 seconds (1200 ticks) before winning, so no bonus time is left, and
        // the chest matches the roll without the bonus.
        ChestBlockEntity slow = winPuzzle(game, 60 * 20, 42);
        assertEquals(sorted(without), contents(slow));
    }

    @Test
    void aMathChestKeepsItsTableUntilOpened() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer player = TestGame.startGame(game, pos, FDBlocks.TOKEN_MATH.get());
        // Reuses the math helpers by filling in a MathGameTest's package-visible fields by hand
        // instead of running its @BeforeEach.
        MathGameTest math = new MathGameTest();
        math.game = game;
        math.pos = pos;
        math.player = player;
        int rounds = TestGame.master(game, pos).getHudInfo().totalRounds();
        // Each round has 12 equations, and every one is solved in every round.
        for (int r = 0; r < rounds; r++) for (int idx = 0; idx < 12; idx++) math.solve(idx);
        game.tick(60);
        ChestBlockEntity chest = (ChestBlockEntity) game.level().getBlockEntity(pos);
        // Unlike the minesweeper chest, the math chest keeps a win_ table and stays empty after
        // the win.
        assertTrue(chest.getLootTable().location().getPath().startsWith("gameplay/win_"));
        assertTrue(chest.isEmpty());
        // Opening the chest rolls the table: the table reference is cleared and items appear.
        TestGame.use(game, player, pos, false);
        assertNull(chest.getLootTable());
        assertFalse(chest.isEmpty());
    }

    @Test
    void dungeonMapsAreAddedToAboutOneInSixOfTheTargetChests() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        LootParams chest = new LootParams.Builder(game.level()).withParameter(LootContextParams.ORIGIN, new Vec3(0.5, 64.5, 0.5))
                .create(LootContextParamSets.CHEST);
        // Rolls each vanilla table with 2000 seeds and counts map items, so a stack of two counts
        // twice.
        for (String id : new String[]{"chests/shipwreck_treasure", "chests/underwater_ruin_big", "chests/simple_dungeon", "chests/buried_treasure"}) {
            int maps = 0;
            for (long seed = 0; seed < 2000; seed++) {
                maps += table(game, "minecraft:" + id).getRandomItems(chest, seed).stream()
                        .filter(s -> s.is(FDBlocks.DUNGEON_MAP.get())).mapToInt(ItemStack::getCount).sum();
            }
            // buried_treasure must never get a map. The other tables must land between 300 and 420
            // maps, around 2000 / 6 ≈ 333.
            if (id.endsWith("buried_treasure")) assertEquals(0, maps, id);
            else assertTrue(maps > 300 && maps < 420, id + ": " + maps);
        }
    }

    @Test
    void bonusWinPassesOnlyWhenTheParameterIsTrue() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        // Only an explicit true passes. Both false and an unset parameter fail.
        assertTrue(BonusWinCondition.INSTANCE.test(new LootContext(params(game, true), RandomSource.create(1))));
        assertFalse(BonusWinCondition.INSTANCE.test(new LootContext(params(game, false), RandomSource.create(1))));
        assertFalse(BonusWinCondition.INSTANCE.test(new LootContext(params(game, null), RandomSource.create(1))));
    }
}
