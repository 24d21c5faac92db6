// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.util;

import java.util.Random;

/** A seedable source of random numbers. */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    /**
     * Wraps java.util.Random, which several threads can share; the game's seeded source throws
     * when used from more than one thread.
     */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public void setSeed(long s) { r.setSeed(s); }
            @Override public int nextInt() { return r.nextInt(); }
            @Override public int nextInt(int bound) { return r.nextInt(bound); }
            @Override public long nextLong() { return r.nextLong(); }
            @Override public float nextFloat() { return r.nextFloat(); }
            @Override public double nextDouble() { return r.nextDouble(); }
            @Override public double nextGaussian() { return r.nextGaussian(); }
        };
    }

    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    /** Inclusive at both ends. */
    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }
}
