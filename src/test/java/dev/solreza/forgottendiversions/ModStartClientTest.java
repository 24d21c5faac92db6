/*
 * Checks a client start: the mod's blocks, items, block entity, structure pieces, loot modifier
 * and condition are registered, and FDClientSetup is subscribed. A renderer exists for the game
 * block entity, and the HUD draws the game name. assertModContentRegistered is shared with
 * ModStartServerTest, so both sides check the same list.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solreza.forgottendiversions.client.FDClientSetup;
import dev.solreza.forgottendiversions.registry.FDBlockEntities;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;
import standin.ModLoader;

/** The mod start on a client: everything is registered, the renderer and the HUD are hooked up. */
class ModStartClientTest {

    static void assertRegistered(Registry<?> registry, String... paths) {
        for (String path : paths) {
            // Names both the registry and the missing path, so a failure shows which entry is
            // absent.
            assertTrue(registry.containsKey(ResourceLocation.fromNamespaceAndPath("forgottendiversions", path)),
                    registry.key().location() + " lacks " + path);
        }
    }

    static void assertModContentRegistered() {
        assertRegistered(BuiltInRegistries.BLOCK, "loot_game", "puzzle_cell", "gol_panel", "math_cell");
        assertRegistered(BuiltInRegistries.ITEM, "loot_game", "math_cell_plus", "dungeon_map", "token_puzzle",
                "token_gol", "token_math", "token_second_chance", "token_chocolate");
        assertRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE, "loot_game");
        assertRegistered(BuiltInRegistries.STRUCTURE_TYPE, "dungeon_game");
        assertRegistered(BuiltInRegistries.STRUCTURE_PIECE, "dungeon_piece");
        assertRegistered(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "add_dungeon_map");
        assertRegistered(BuiltInRegistries.LOOT_CONDITION_TYPE, "bonus_win");
    }

    @Test
    void clientStartRegistersContentRendererAndHud() {
        IntegratedGame game = TestGame.start(Dist.CLIENT);
        assertModContentRegistered();
        // Reads the subscriber list of the first mod the loader reports.
        assertTrue(ModLoader.mods().get(0).subscribers().contains(FDClientSetup.class));
        // Builds the renderer map from the client's block renderer; a non-null entry for LOOT_GAME
        // shows that a renderer was registered.
        assertNotNull(BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context(game.client.getBlockRenderer())).get(FDBlockEntities.LOOT_GAME.get()));

        // The HUD shows once a game runs next to the player.
        BlockPos pos = new BlockPos(0, 64, 0);
        game.level().setBlock(pos, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        // Alex holds one puzzle token.
        ServerPlayer player = TestGame.player(game, "Alex", pos, FDBlocks.TOKEN_PUZZLE.get(), 1);
        game.useItemOn(player, pos);
        // 70 ticks is past the 64-tick activation animation, so the game is running.
        game.tick(70);
        // Renders one frame at partial tick 0 and checks that the HUD text includes the game name.
        assertTrue(game.renderFrame(0f).drawnStrings().contains("MINESWEEPER"));
    }
}
