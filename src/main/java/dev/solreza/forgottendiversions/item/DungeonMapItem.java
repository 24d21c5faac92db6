package dev.solreza.forgottendiversions.item;

import dev.solreza.forgottendiversions.worldgen.DungeonWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Turns into a filled map of the nearest recorded dungeon, marked like an explorer map.
 */
public class DungeonMapItem extends Item {

    /** Horizontal search radius in blocks, 100 chunks. */
    private static final int SEARCH_RADIUS = 1600;

    public DungeonMapItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (level.isClientSide) return InteractionResultHolder.success(held);

        ServerLevel sl = (ServerLevel) level;
        BlockPos master = DungeonWorldData.get(sl).findNearest(sl, player.blockPosition(), SEARCH_RADIUS);
        if (master == null) {
            // The map stays as it is when no active dungeon is in range.
            return InteractionResultHolder.fail(held);
        }

        // Scale 2 and the target marker match the vanilla explorer maps.
        ItemStack map = MapItem.create(sl, master.getX(), master.getZ(), (byte) 2, true, true);
        MapItemSavedData.addTargetDecoration(map, master, "+", MapDecorationTypes.RED_X);
        return InteractionResultHolder.consume(map);
    }
}
