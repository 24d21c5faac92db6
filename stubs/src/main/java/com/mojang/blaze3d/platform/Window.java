// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.platform;

/** The game window: 1280x720 at GUI scale 3. */
public class Window {
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
