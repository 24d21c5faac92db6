/*
 * Adds a cartographer trade that sells the mod's dungeon map, by listening for the villager trade
 * event on the game event bus.
 */
package dev.solreza.forgottendiversions.event;

import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

public final class FDEventHandlers
{
	public static void register(IEventBus modBus)
	{
		// Villager trade events fire on the game bus, not on the mod bus passed in.
		NeoForge.EVENT_BUS.addListener(FDEventHandlers::onVillagerTrades);
	}

	private static void onVillagerTrades(VillagerTradesEvent event)
	{
		if (!event.getType().equals(VillagerProfession.CARTOGRAPHER))
			return;

		// Trades are keyed by villager level, so key 2 is the second tier; the listing is added to
		// that list in place.
		List<VillagerTrades.ItemListing> level2Trades = event.getTrades().get(2);
		// Twelve emeralds buy one map, usable 12 times before restocking, giving 30 experience
		// with a 0.2 price multiplier.
		level2Trades.add((entity, random) -> new MerchantOffer(
			new ItemCost(Items.EMERALD, 12),
			new ItemStack(FDBlocks.DUNGEON_MAP.get(), 1),
			12, 30, 0.2f
		));
	}

	private FDEventHandlers() {}
}
