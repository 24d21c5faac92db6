/*
 * Registers GameBlockEntityRenderer for the LOOT_GAME block entity type when the client's mod
 * event bus fires renderer registration.
 */
package dev.solreza.forgottendiversions.client;

import dev.solreza.forgottendiversions.registry.FDBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "forgottendiversions", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FDClientSetup {

    private FDClientSetup() {}

    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer instance is created through the constructor reference, which ignores the
        // context it receives.
        event.registerBlockEntityRenderer(
            FDBlockEntities.LOOT_GAME.get(),
            GameBlockEntityRenderer::new
        );
    }
}
