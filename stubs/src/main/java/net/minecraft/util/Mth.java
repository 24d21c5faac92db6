// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.util;

public final class Mth {
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    private Mth() {}
}
