// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Slots of item stacks. */
public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);

    default boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }
}
