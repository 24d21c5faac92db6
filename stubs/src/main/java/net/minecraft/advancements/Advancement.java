// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

import java.util.Set;

/** An advancement: its criterion names, all of which complete it, and the translation key of its title. */
public record Advancement(Set<String> criteria, String title) {}
