/*
 * Exercises advancement grants and per-player win and loss stats in a running integrated game,
 * plus the chocolate token and the creative tab contents. Each test starts its own game with
 * TestGame.start on the client or dedicated server side and drives play through the LootTest,
 * MathGameTest and TestGame helpers. Stats are read back from FDPlayerStats, either through
 * getWins or from the tag its save method writes.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;
import dev.solreza.forgottendiversions.advancement.FDPlayerStats;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;
import standin.ModLoader;

/** Advancements and stats, the chocolate token and the creative tabs. */
class AdvancementTest {

    @Test
    void winsCountPerPlayerAndGrantTheirMilestones() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        LootTest.winPuzzle(game, 0, 1);
        // Each game is started by a player named Steve; the game credits the one it finds by that UUID.
        ServerPlayer steve = game.level().players().get(0);
        assertTrue(TestGame.has(steve, FDAdvancements.PUZZLE_WIN_1));
        assertFalse(TestGame.has(steve, FDAdvancements.PUZZLE_WIN_10));

        FDPlayerStats stats = FDPlayerStats.get(game.level());
        // Eight direct wins on top of the first make nine, so the win in the next played game is
        // the tenth and grants PUZZLE_WIN_10 but not PUZZLE_WIN_50.
        for (int i = 1; i < 9; i++) stats.addWin(steve, "puzzle");
        LootTest.winPuzzle(game, 0, 2);
        assertTrue(TestGame.has(steve, FDAdvancements.PUZZLE_WIN_10));
        assertFalse(TestGame.has(steve, FDAdvancements.PUZZLE_WIN_50));
        // Thirty-nine more bring the count from 10 to 49, so the third played win makes it exactly
        // 50.
        for (int i = 10; i < 49; i++) stats.addWin(steve, "puzzle");
        LootTest.winPuzzle(game, 0, 3);
        assertTrue(TestGame.has(steve, FDAdvancements.PUZZLE_WIN_50));
        assertEquals(50, stats.getWins(steve, "puzzle"));
    }

    @Test
    void aLossIsCreditedToThePlayerWhoStartedTheGame() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer starter = TestGame.startGame(game, pos, FDBlocks.TOKEN_MATH.get());
        ServerPlayer other = TestGame.player(game, "Alex", pos, null, 0);
        MathGameTest math = new MathGameTest();
        math.game = game;
        math.pos = pos;
        // The answer cell is clicked answer(0) plus one times before equals is pressed. The test
        // expects that to end the game as a loss credited only to the starter, even though Alex
        // made every move.
        for (int i = 0; i <= math.answer(0); i++) TestGame.use(game, other, math.answerCell(0), false);
        TestGame.use(game, other, math.equalsCell(0), false);
        assertTrue(TestGame.has(starter, FDAdvancements.MATH_LOSE));
        assertFalse(TestGame.has(other, FDAdvancements.MATH_LOSE));
        // Saving with a null provider yields the stats tag. Its players compound must hold the
        // starter's UUID as its only key, with math_losses at 1.
        CompoundTag players = FDPlayerStats.get(game.level()).save(new CompoundTag(), null).getCompound("players");
        assertEquals(1, players.getCompound(starter.getUUID().toString()).getInt("math_losses"));
        assertEquals(List.of(starter.getUUID().toString()), List.copyOf(players.getAllKeys()));
    }

    @Test
    void advancementsExistOnlyAsTheirDataFilesDefineThem() {
        IntegratedGame game = TestGame.start(Dist.DEDICATED_SERVER);
        for (String name : new String[]{"find_dungeon", "puzzle_lose", "puzzle_win_1", "puzzle_win_10", "puzzle_win_50",
                "gol_lose", "gol_win_1", "gol_win_10", "gol_win_50", "math_lose", "math_win_1", "math_win_10",
                "math_win_50", "eat_chocolate", "use_game_token"}) {
            // Each listed advancement must define exactly one criterion, named trigger.
            assertEquals(List.of("trigger"), List.copyOf(game.server.getAdvancements()
                    .get(ResourceLocation.fromNamespaceAndPath("forgottendiversions", name)).value().criteria()));
        }
        ServerPlayer p = game.addPlayer("Alex", 0, 64, 0);
        // Granting an unknown id must not throw, and awarding a criterion name GOL_LOSE does not
        // have must return false.
        FDAdvancements.grant(p, ResourceLocation.fromNamespaceAndPath("forgottendiversions", "missing"));
        assertFalse(p.getAdvancements().award(game.server.getAdvancements().get(FDAdvancements.GOL_LOSE), "other"));
    }

    @Test
    void eatingTheChocolateTokenFeedsAndGrantsItsAdvancement() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        ServerPlayer player = TestGame.player(game, "Alex", BlockPos.ZERO, FDBlocks.TOKEN_CHOCOLATE.get(), 1);
        // Starting from food level 10 leaves room for the token's nutrition of 4 to show up as 14.
        player.getFoodData().setFoodLevel(10);
        game.useItem(player);
        assertFalse(TestGame.has(player, FDAdvancements.EAT_CHOCOLATE));
        // Nothing is granted while eating is still under way. After the 32 ticks of eating,
        // finishUsingItem grants the advancement and the single token is used up.
        game.tick(32);
        assertTrue(TestGame.has(player, FDAdvancements.EAT_CHOCOLATE));
        assertEquals(14, player.getFoodData().getFoodLevel());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void creativeTabsGetTheModsItemsInOrder() {
        TestGame.start(Dist.CLIENT);
        assertEquals(List.of(FDBlocks.LOOT_GAME_ITEM.get()), items(CreativeModeTabs.REDSTONE_BLOCKS));
        assertEquals(List.of(FDBlocks.DUNGEON_MAP.get(), FDBlocks.TOKEN_PUZZLE.get(), FDBlocks.TOKEN_GOL.get(),
                FDBlocks.TOKEN_MATH.get(), FDBlocks.TOKEN_SECOND_CHANCE.get()), items(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of(FDBlocks.TOKEN_CHOCOLATE.get()), items(CreativeModeTabs.FOOD_AND_DRINKS));
        assertTrue(items(CreativeModeTabs.COMBAT).isEmpty());
    }

    static List<Object> items(ResourceKey<CreativeModeTab> tab) {
        // Maps each stack in the tab to its item and casts it to Object, so the result compares
        // equal to a List.of of registered items.
        return ModLoader.tabContents(tab).stream().map(ItemStack::getItem).map(Object.class::cast).toList();
    }
}
