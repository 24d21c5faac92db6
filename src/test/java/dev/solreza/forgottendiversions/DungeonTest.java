/*
 * Places the dungeon_game structure at chunk 2,3 of a fresh client-side game and checks the room
 * it builds, the dungeon map, the second chance token, the cartographer trade and the
 * DungeonWorldData records. generated() is the shared setup. ORIGIN and MASTER are where that
 * placement puts the room corner and the game block.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.worldgen.DungeonWorldData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapDecorations;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Dungeon generation, the dungeon map, the second chance token, the cartographer trade and the dungeon records. */
class DungeonTest {

    /**
     * Chunk 2,3 starts at block x 32, z 48. MASTER sits ten blocks in on x and z and one up, at
     * the centre column of a 21-wide room.
     */
    static final BlockPos ORIGIN = new BlockPos(32, -30, 48);
    static final BlockPos MASTER = ORIGIN.offset(10, 1, 10);

    static IntegratedGame generated() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        assertTrue(game.placeStructure(ResourceLocation.parse("forgottendiversions:dungeon_game"), new ChunkPos(2, 3)));
        return game;
    }

    @Test
    void aGeneratedDungeonIsAStoneRoomWithTheGameBlockAndOneRecord() {
        IntegratedGame game = generated();
        assertTrue(game.level().getBlockState(ORIGIN).is(Blocks.STONE));
        // The far corner at offset 20,7,20 is wall, offset 15,3,5 is interior air, and offset 21
        // on x lies beyond the room and stays air.
        assertTrue(game.level().getBlockState(ORIGIN.offset(20, 7, 20)).is(Blocks.STONE));
        assertTrue(game.level().getBlockState(ORIGIN.offset(15, 3, 5)).isAir());
        assertTrue(game.level().getBlockState(ORIGIN.offset(21, 3, 5)).isAir());
        assertTrue(game.level().getBlockState(MASTER).is(FDBlocks.LOOT_GAME.get()));
        assertEquals(List.of(new DungeonWorldData.DungeonEntry(ORIGIN, MASTER)), DungeonWorldData.get(game.level()).getAllEntries());
    }

    @Test
    void aDungeonMapBecomesAFilledMapOfTheNearestDungeonOrFails() {
        IntegratedGame game = generated();
        // 5000 blocks away is beyond the 1600-block search radius, so use fails and the blank map
        // stays in hand.
        ServerPlayer far = TestGame.player(game, "Far", new BlockPos(5000, 64, 0), FDBlocks.DUNGEON_MAP.get(), 1);
        assertEquals(InteractionResult.FAIL, game.useItem(far));
        assertTrue(far.getItemInHand(InteractionHand.MAIN_HAND).is(FDBlocks.DUNGEON_MAP.get()));

        ServerPlayer near = TestGame.player(game, "Near", new BlockPos(300, 64, -200), FDBlocks.DUNGEON_MAP.get(), 1);
        game.useItem(near);
        var map = near.getItemInHand(InteractionHand.MAIN_HAND);
        assertTrue(map.is(Items.FILLED_MAP));
        MapItemSavedData data = MapItem.getSavedData(map, game.level());
        // The map centre only has to lie within 256 blocks of the game block, because a filled map
        // aligns its centre to a grid. The marker must sit exactly on the game block.
        assertTrue(Math.abs(data.centerX - MASTER.getX()) <= 256 && Math.abs(data.centerZ - MASTER.getZ()) <= 256);
        MapDecorations.Entry marker = map.get(DataComponents.MAP_DECORATIONS).decorations().get("+");
        assertEquals(MASTER.getX(), marker.x());
        assertEquals(MASTER.getZ(), marker.z());
    }

    @Test
    void aSecondChanceTokenRestoresAFinishedDungeonOnlyInsideItsFootprint() {
        IntegratedGame game = generated();
        // Removing the block and its record sets up the finished-dungeon state that the token
        // restores.
        game.level().removeBlock(MASTER, false);
        DungeonWorldData.get(game.level()).removeDungeon(MASTER);

        ServerPlayer outside = TestGame.player(game, "Out", ORIGIN.offset(21, 1, 0), FDBlocks.TOKEN_SECOND_CHANCE.get(), 2);
        // Standing at x offset 21, one block past the far wall, is outside the footprint, so use
        // fails, both tokens are kept and nothing is placed.
        outside.setPos(ORIGIN.getX() + 21.5, ORIGIN.getY() + 1, ORIGIN.getZ() + 0.5);
        assertEquals(InteractionResult.FAIL, game.useItem(outside));
        assertEquals(2, outside.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(game.level().getBlockState(MASTER).isAir());

        ServerPlayer inside = TestGame.player(game, "In", ORIGIN, FDBlocks.TOKEN_SECOND_CHANCE.get(), 2);
        // At x offset 20.5 the player is still inside the footprint. One token is used, the game
        // block is put back and its record is active again.
        inside.setPos(ORIGIN.getX() + 20.5, ORIGIN.getY() + 1, ORIGIN.getZ() + 0.5);
        game.useItem(inside);
        assertEquals(1, inside.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(game.level().getBlockState(MASTER).is(FDBlocks.LOOT_GAME.get()));
        assertEquals(List.of(MASTER), DungeonWorldData.get(game.level()).getPositions());

        inside.getAbilities().instabuild = true;
        game.useItem(inside);
        assertEquals(1, inside.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void cartographersOfferTheDungeonMapAtLevelTwo() {
        TestGame.start(Dist.DEDICATED_SERVER);
        VillagerTrades.ItemListing[] level2 = VillagerTrades.TRADES.get(VillagerProfession.CARTOGRAPHER).get(2);
        assertEquals(1, level2.length);
        // getOffer is called with a null entity and a null random source, so this listing must
        // need neither.
        MerchantOffer offer = level2[0].getOffer(null, null);
        assertTrue(offer.getItemCostA().item() == Items.EMERALD && offer.getItemCostA().count() == 12);
        assertTrue(offer.getResult().is(FDBlocks.DUNGEON_MAP.get()));
        // The offer must allow 12 uses and give 30 experience with a 0.2 price multiplier. No
        // other profession may have a level 2 trade.
        assertEquals(List.of(12, 30, 0.2f), List.of(offer.getMaxUses(), offer.getXp(), offer.getPriceMultiplier()));
        for (VillagerProfession p : VillagerProfession.ALL) {
            if (p != VillagerProfession.CARTOGRAPHER) assertEquals(0, VillagerTrades.TRADES.get(p).get(2).length, p.name());
        }
    }

    @Test
    void recordsAddOncePerOriginAndMoveRemoveAndFindActiveOnes() {
        DungeonWorldData data = DungeonWorldData.get(TestGame.start(Dist.CLIENT).level());
        BlockPos a = new BlockPos(0, 0, 0), b = new BlockPos(100, 0, 0);
        data.addDungeon(a, a.above());
        // A second add for the same origin is ignored, so a keeps its first game block at
        // a.above().
        data.addDungeon(a, a.above(2));
        data.addDungeon(b, b.above());
        assertEquals(List.of(a.above(), b.above()), data.getPositions());
        data.moveDungeon(a.above(), a.below());
        // The radius here is 50. From x 40 the moved record is 40 blocks away horizontally and is
        // found. From x 50 both records are exactly 50 away and neither is found.
        assertEquals(a.below(), data.findNearest(null, new BlockPos(40, 64, 0), 50));
        assertNull(data.findNearest(null, new BlockPos(50, 64, 0), 50));
        data.removeDungeon(a.below());
        assertEquals(List.of(b.above()), data.getPositions());
        // A removed record drops out of getPositions, but getAllEntries still lists both.
        assertEquals(2, data.getAllEntries().size());
    }
}
