// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.util.datafix;

/** Which data fixer upgrades saved data; the stand-in upgrades nothing. */
public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
