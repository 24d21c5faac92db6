/*
 * Client entry point that binds the game block entity type to its renderer factory and registers
 * FDHudRenderer with the Fabric HUD callback, which fires on every HUD draw.
 */
package dev.solreza.forgottendiversions.client;

import dev.solreza.forgottendiversions.registry.FDRegistries;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class FDClientInit implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        BlockEntityRendererRegistry.register(FDRegistries.LOOT_GAME_BE.get(),
                GameBlockEntityRenderer::new);

        HudRenderCallback.EVENT.register(FDHudRenderer::onHudRender);
    }
}
