// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package com.mojang.blaze3d.vertex;

/** Takes the vertices of what is drawn; the stand-in records models instead. */
public interface VertexConsumer {}
