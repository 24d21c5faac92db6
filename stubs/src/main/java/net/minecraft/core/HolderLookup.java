// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.core;

/** Access to the registries while data is saved, loaded or generated. */
public interface HolderLookup {
    interface Provider {
        /** The registries of this stand-in are global, so one provider serves everywhere. */
        Provider STANDARD = new Provider() {};
    }
}
