// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These are bare named lambdas, where the game's particle types are registered
     * SimpleParticleType objects.
     */
    public static final ParticleOptions EXPLOSION = () -> "minecraft:explosion";
    public static final ParticleOptions CLOUD = () -> "minecraft:cloud";
    public static final ParticleOptions POOF = () -> "minecraft:poof";
    public static final ParticleOptions LARGE_SMOKE = () -> "minecraft:large_smoke";
    public static final ParticleOptions ENCHANT = () -> "minecraft:enchant";
    public static final ParticleOptions END_ROD = () -> "minecraft:end_rod";
    public static final ParticleOptions WITCH = () -> "minecraft:witch";
    public static final ParticleOptions PORTAL = () -> "minecraft:portal";

    private ParticleTypes() {}
}
