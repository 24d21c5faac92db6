// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public final class VillagerTrades {
    /** Each profession's offers by level, as the server built them when it started. */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();

    /** Makes one offer for a villager; the stand-in's vanilla lists are empty until mods add to them. */
    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }

    private VillagerTrades() {}
}
