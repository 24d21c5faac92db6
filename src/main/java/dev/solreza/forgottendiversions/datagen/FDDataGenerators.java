package dev.solreza.forgottendiversions.datagen;

import java.util.List;
import java.util.Set;

import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Registers on the mod bus for data runs, which write the win loot tables of FDGameLootTables.
 */
@EventBusSubscriber(modid = "forgottendiversions", bus = EventBusSubscriber.Bus.MOD)
public final class FDDataGenerators {

    private FDDataGenerators() {}

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        // The tables are server data; every table gets the chest parameter set.
        event.getGenerator().addProvider(event.includeServer(), new LootTableProvider(
            event.getGenerator().getPackOutput(),
            Set.of(),
            List.of(new LootTableProvider.SubProviderEntry(FDGameLootTables::new, LootContextParamSets.CHEST)),
            event.getLookupProvider()
        ));
    }
}
