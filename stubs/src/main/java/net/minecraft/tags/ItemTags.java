// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> DECORATED_POT_SHERDS =
            TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("decorated_pot_sherds"));

    private ItemTags() {}
}
