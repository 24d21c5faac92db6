// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {}
