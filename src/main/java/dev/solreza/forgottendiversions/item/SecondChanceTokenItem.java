/*
 * Restores a dungeon's loot game block when a player uses this token while standing inside a
 * recorded dungeon footprint. On the server, use looks the player's block position up against
 * every dungeon entry in DungeonWorldData, places the game block at that entry's master position,
 * records the dungeon again, plays a sound and takes one token. Outside any footprint the use
 * fails and the token is kept.
 */
package dev.solreza.forgottendiversions.item;

import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.worldgen.DungeonWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class SecondChanceTokenItem extends Item {

    /**
     * Half of the 21-block footprint width; the footprint spans origin to origin + 2 *
     * DUNGEON_HALF on each horizontal axis.
     */
    private static final int DUNGEON_HALF = 10; // 21 wide / 2

    public SecondChanceTokenItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // The client only reports success so the hand swings; all world changes happen on the
        // server side.
        if (level.isClientSide) return InteractionResultHolder.success(held);

        ServerLevel sl = (ServerLevel) level;
        BlockPos playerPos = player.blockPosition();

        // Find the dungeon footprint the player is standing in
        DungeonWorldData.DungeonEntry entry = findDungeonEntry(sl, playerPos);
        if (entry == null) {
            return InteractionResultHolder.fail(held); // not inside a dungeon
        }

        // Restore the game block at the dungeon's master position
        sl.setBlock(entry.masterPos(),
                FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        // Re-records the dungeon with the same origin and master position after the block is
        // placed.
        DungeonWorldData.get(sl).addDungeon(entry.origin(), entry.masterPos());

        sl.playSound(null, playerPos, SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.PLAYERS, 1.0f, 1.2f);
        // Creative players keep the token.
        if (!player.getAbilities().instabuild) held.shrink(1);
        return InteractionResultHolder.consume(held);
    }

    private static DungeonWorldData.DungeonEntry findDungeonEntry(ServerLevel level, BlockPos playerPos) {
        // Returns the first entry whose footprint holds the player, in the order getAllEntries
        // yields them, or null when none does.
        for (DungeonWorldData.DungeonEntry entry : DungeonWorldData.get(level).getAllEntries()) {
            if (isInsideFootprint(playerPos, entry.origin())) return entry;
        }
        return null;
    }

    /**
     * Checks whether {@code player} is inside the 21x21 footprint
     * anchored at {@code origin}, up to 8 blocks above it.
     */
    private static boolean isInsideFootprint(BlockPos player, BlockPos origin) {
        // Measures distance from the footprint centre (origin + 10), so dx <= 10 accepts x from
        // origin to origin + 20: with origin x 100, x 120 gives 10 and is inside, x 121 gives 11
        // and is outside.
        int dx = Math.abs(player.getX() - origin.getX() - DUNGEON_HALF);
        int dz = Math.abs(player.getZ() - origin.getZ() - DUNGEON_HALF);
        // Height is counted from the origin, so only the origin layer and the 8 layers above it (9
        // in all) count.
        int dy = player.getY() - origin.getY();
        return dx <= DUNGEON_HALF && dz <= DUNGEON_HALF && dy >= 0 && dy <= 8;
    }
}
