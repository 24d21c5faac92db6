// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis: angle in, quaternion out. */
@FunctionalInterface
public interface Axis {
    Axis XP = angle -> new Quaternionf().rotationX(angle);
    Axis YP = angle -> new Quaternionf().rotationY(angle);
    Axis ZP = angle -> new Quaternionf().rotationZ(angle);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
