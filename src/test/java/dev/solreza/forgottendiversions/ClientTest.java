/*
 * Checks on the client side that a started game is mirrored into the client's block entity and how
 * the HUD panel is drawn and hidden. It also checks how the game block's model is posed and its
 * particles emitted across the idle, rising and in-game stages. clientBe reads the client level's
 * copy of the block entity, and drawnPose renders one frame and returns the transform of the
 * single model drawn.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Client sync and HUD, game block rendering and idle particles. */
class ClientTest {

    static GameBlockEntity clientBe(IntegratedGame game, BlockPos pos) {
        return (GameBlockEntity) game.client.level.getBlockEntity(pos);
    }

    static Matrix4f drawnPose(IntegratedGame game, float partialTick) {
        game.renderFrame(partialTick);
        List<ModelBlockRenderer.Drawn> drawn = game.client.getBlockRenderer().getModelRenderer().drawn();
        // Exactly one model, the loot_game block model, must be drawn, so the returned pose
        // belongs to the game block.
        assertEquals(1, drawn.size());
        assertEquals("forgottendiversions:block/loot_game", drawn.get(0).model().toString());
        return drawn.get(0).pose();
    }

    @Test
    void anActiveGameReachesTheClientAndItsHudPanelIsDrawnAsConfigured() throws Exception {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer player = TestGame.startGame(game, pos, FDBlocks.TOKEN_PUZZLE.get());
        assertTrue(clientBe(game, pos).isGameActive());
        // The HUD's scan result is kept while the player stays put; walking over makes it look again.
        player.setPos(0.5, 64, -3.5);
        assertEquals(TestGame.master(game, pos).getHudInfo(), clientBe(game, pos).getHudInfo());

        GuiGraphics gui = game.renderFrame(0f);
        // The frame is saved to target/hud.png, with the directory created first, so the drawn HUD
        // can be inspected.
        Path png = Path.of("target", "hud.png");
        Files.createDirectories(png.getParent());
        gui.save(png);
        List<String> text = gui.drawnStrings();
        assertTrue(text.containsAll(List.of("MINESWEEPER", "Stats", "MINES", "FLAGS", "BONUS DROP", "Hints", "Find TNT")), text.toString());
        // A label wider than the label column pushes its colon right instead of running under it.
        int label = text.indexOf("BONUS DROP");
        assertTrue(gui.drawnX(label + 1) >= gui.drawnX(label) + game.client.font.width("BONUS DROP"));

        // An open screen, the debug overlay and enabled = false in the config each hide the panel
        // on their own. Each is undone before the next is tried, and the last frame shows text
        // again once the config is back on.
        game.client.screen = new Screen();
        assertTrue(game.renderFrame(0f).drawnStrings().isEmpty());
        game.client.screen = null;
        game.client.getDebugOverlay().toggleOverlay();
        assertTrue(game.renderFrame(0f).drawnStrings().isEmpty());
        game.client.getDebugOverlay().toggleOverlay();
        TestGame.setConfig("enabled = true", "enabled = false");
        assertTrue(game.renderFrame(0f).drawnStrings().isEmpty());
        TestGame.setConfig("enabled = false", "enabled = true");
        assertFalse(game.renderFrame(0f).drawnStrings().isEmpty());
    }

    @Test
    void theBlockTumblesWhenIdleMovesWhileAnimatingAndStandsStillInAGame() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        // An old world: the idle tumble must still fade out smoothly while the block rises.
        game.level().setGameTime(1_000_000);
        BlockPos pos = TestGame.placeGameBlock(game);
        ServerPlayer player = TestGame.player(game, "Steve", pos, FDBlocks.TOKEN_GOL.get(), 1);
        game.tick(5);
        assertTrue(game.client.level.recorded.stream().anyMatch(r -> r.kind().equals("particle")));
        // After five idle ticks, particles have been recorded and the pose differs from identity,
        // so the idle block is being transformed.
        Matrix4f idle = drawnPose(game, 0.5f);
        assertNotEquals(new Matrix4f(), idle);

        game.useItemOn(player, pos);
        game.tick(8);
        // Eight ticks after the token is used, the poses at partial ticks 0 and 0.25 must agree
        // within 0.3 per element.
        assertTrue(drawnPose(game, 0f).equals(drawnPose(game, 0.25f), 0.3f));
        game.tick(12);
        Matrix4f rising = drawnPose(game, 0.5f);
        assertNotEquals(idle, rising);
        // Twelve ticks later the pose differs from the idle one, and its y translation m31 is
        // above half a block.
        assertTrue(rising.m31() > 0.5f);

        game.tick(44);
        // After 44 more ticks the pose is identity, and no particles are recorded over five
        // further ticks.
        assertEquals(new Matrix4f(), drawnPose(game, 0.5f));
        game.client.level.recorded.clear();
        game.tick(5);
        assertTrue(game.client.level.recorded.stream().noneMatch(r -> r.kind().equals("particle")));

        // With VISUAL set to 3, the renderer draws no model at all.
        game.level().setBlock(pos, game.level().getBlockState(pos).setValue(GameBlock.VISUAL, 3), 2);
        game.renderFrame(0f);
        assertTrue(game.client.getBlockRenderer().getModelRenderer().drawn().isEmpty());
    }
}
