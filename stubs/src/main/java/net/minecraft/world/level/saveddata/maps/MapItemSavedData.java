// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** What a filled map shows: its centre and scale (the stand-in draws no pixels). */
public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;

    private MapItemSavedData(int centerX, int centerZ, byte scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }

    /** Maps sit on a grid of 128 << scale blocks, shifted by 64, so the same area always gets the same map. */
    public static MapItemSavedData createFresh(double x, double z, byte scale) {
        int size = 128 << scale;
        int cx = (int) Math.floor((x + 64.0) / size) * size + size / 2 - 64;
        int cz = (int) Math.floor((z + 64.0) / size) * size + size / 2 - 64;
        return new MapItemSavedData(cx, cz, scale);
    }

    public static SavedData.Factory<MapItemSavedData> factory() {
        return new SavedData.Factory<>(() -> new MapItemSavedData(0, 0, (byte) 0),
                (tag, reg) -> new MapItemSavedData(tag.getInt("xCenter"), tag.getInt("zCenter"), tag.getByte("scale")), null);
    }

    /** Adds a marker at the position to the stack's own decorations. */
    public static void addTargetDecoration(ItemStack stack, BlockPos pos, String type, Holder<MapDecorationType> decorationType) {
        stack.update(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY,
                d -> d.withDecoration(type, new MapDecorations.Entry(decorationType, pos.getX(), pos.getZ(), 180.0F)));
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("xCenter", centerX);
        tag.putInt("zCenter", centerZ);
        tag.putByte("scale", scale);
        return tag;
    }
}
