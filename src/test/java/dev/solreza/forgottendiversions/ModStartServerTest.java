/*
 * Checks a dedicated-server start: the content list is the same one the client test checks, but
 * there is no client instance, no FDClientSetup subscription and no block entity renderer. Posting
 * a GUI render event neither throws nor draws any text.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.client.FDClientSetup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;
import standin.ModLoader;

/** The mod start on a dedicated server: the same content, and nothing of the client. */
class ModStartServerTest {

    @Test
    void dedicatedServerRegistersContentButNoClientParts() {
        IntegratedGame game = TestGame.start(Dist.DEDICATED_SERVER);
        ModStartClientTest.assertModContentRegistered();
        assertNull(game.client);
        assertNull(Minecraft.getInstance());
        assertFalse(ModLoader.mods().get(0).subscribers().contains(FDClientSetup.class));
        assertTrue(BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context(new BlockRenderDispatcher())).isEmpty());
        // A registered HUD handler would reach for the missing client and throw.
        GuiGraphics gui = new GuiGraphics(100, 100);
        assertDoesNotThrow(() -> NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui)));
        // Nothing may be drawn, which shows no HUD handler answered the event.
        assertTrue(gui.drawnStrings().isEmpty());
    }
}
