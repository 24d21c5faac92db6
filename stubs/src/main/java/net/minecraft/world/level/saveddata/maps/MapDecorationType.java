// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.saveddata.maps;

public record MapDecorationType(String name) {}
