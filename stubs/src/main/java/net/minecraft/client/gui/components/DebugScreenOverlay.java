// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.client.gui.components;

/** The F3 overlay. */
public class DebugScreenOverlay {
    private boolean show;

    public boolean showDebugScreen() { return show; }
    public void toggleOverlay() { show = !show; }
}
