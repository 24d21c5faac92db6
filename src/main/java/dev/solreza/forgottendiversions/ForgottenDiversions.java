/*
 * Mod entry point, built by the loader with the mod event bus, the mod container and the physical
 * side. It registers the config first, then attaches every deferred register and registration
 * helper (blocks, items, block entities, creative tabs, structure and piece types, loot modifiers,
 * loot params, event handlers) to the mod bus so entries are created during loading. The HUD
 * renderer's static handlers go on the game event bus, and only on the physical client.
 */
package dev.solreza.forgottendiversions;

import dev.solreza.forgottendiversions.client.FDHudRenderer;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.event.FDEventHandlers;
import dev.solreza.forgottendiversions.loot.FDLootParams;
import dev.solreza.forgottendiversions.registry.FDBlockEntities;
import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.registry.FDCreativeTabs;
import dev.solreza.forgottendiversions.registry.FDLootModifiers;
import dev.solreza.forgottendiversions.registry.FDStructures;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(ForgottenDiversions.MODID)
public class ForgottenDiversions {
    /**
     * Namespace for every id the mod builds, such as the advancement ids made by
     * FDAdvancements.id.
     */
    public static final String MODID = "forgottendiversions";

    public ForgottenDiversions(IEventBus modBus, ModContainer container, Dist dist) {
        FDConfig.register(container);
        FDBlocks.BLOCKS.register(modBus);
        FDBlocks.ITEMS.register(modBus);
        FDBlockEntities.BLOCK_ENTITIES.register(modBus);
        FDCreativeTabs.register(modBus);
        FDStructures.STRUCTURE_TYPES.register(modBus);
        FDStructures.STRUCTURE_PIECE_TYPES.register(modBus);
        FDLootModifiers.MODIFIERS.register(modBus);
        FDLootParams.register(modBus);
        FDEventHandlers.register(modBus);
        // The HUD renderer is registered only when the physical side is the client, so a dedicated
        // server never registers it.
        if (dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.register(FDHudRenderer.class);
        }
    }
}
