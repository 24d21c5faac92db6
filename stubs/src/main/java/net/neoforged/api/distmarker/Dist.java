// Stand-in for NeoForge 21.1, written from the mod's calls; not NeoForge's code.
package net.neoforged.api.distmarker;

/** The physical side the game runs as. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
