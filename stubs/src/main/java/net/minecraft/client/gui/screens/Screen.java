// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.screens;

/** An open menu or screen. */
public class Screen {}
