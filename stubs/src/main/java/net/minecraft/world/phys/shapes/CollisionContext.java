// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return EmptyHolder.EMPTY; }

    final class EmptyHolder {
        private static final CollisionContext EMPTY = new CollisionContext() {};
    }
}
