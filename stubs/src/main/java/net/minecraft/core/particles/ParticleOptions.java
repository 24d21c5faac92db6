// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle type's id, such as {@code minecraft:cloud}. */
    String name();
}
