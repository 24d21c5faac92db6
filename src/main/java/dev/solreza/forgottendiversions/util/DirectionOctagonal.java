package dev.solreza.forgottendiversions.util;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;

/**
 * The eight horizontal steps around a block, north being -z and east +x. Declaration order is the
 * index that byIndex and GOL sequences use.
 */
public enum DirectionOctagonal implements StringRepresentable {
    N(0, -1), NE(1, -1), E(1, 0), SE(1, 1), S(0, 1), SW(-1, 1), W(-1, 0), NW(-1, -1);

    private static final DirectionOctagonal[] VALUES = values();

    public final int dx;
    public final int dz;

    DirectionOctagonal(int dx, int dz) {
        this.dx = dx;
        this.dz = dz;
    }

    /** The position one step this way, at the same Y. */
    public BlockPos offset(BlockPos pos) {
        return pos.offset(dx, 0, dz);
    }

    /** The constant with this ordinal, or null outside 0..7. */
    public static DirectionOctagonal byIndex(int index) {
        return index >= 0 && index < VALUES.length ? VALUES[index] : null;
    }

    /** The constant with exactly this step, or null. */
    public static DirectionOctagonal fromOffset(int dx, int dz) {
        for (DirectionOctagonal d : VALUES) {
            if (d.dx == dx && d.dz == dz) return d;
        }
        return null;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
