package dev.solreza.forgottendiversions;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import standin.IntegratedGame;
import standin.ModLoader;

/**
 * Loads the mod once per test JVM, as the game does once per process, and starts fresh worlds.
 */
public final class TestGame {

    private static Path gameDir;

    /** Loads the mod as the given side into a fresh game folder, then starts a world in memory. */
    public static synchronized IntegratedGame start(Dist dist) {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("fd-game");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ModLoader.load(dist, gameDir);
        }
        return IntegratedGame.start(dist, null);
    }

    public static Path gameDir() { return gameDir; }

    /** A player standing just south of the position, holding the item (or nothing). */
    public static ServerPlayer player(IntegratedGame game, String name, BlockPos near, ItemLike held, int count) {
        ServerPlayer p = game.addPlayer(name, near.getX() + 0.5, near.getY(), near.getZ() + 3.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, held == null ? ItemStack.EMPTY : new ItemStack(held, count));
        return p;
    }

    private TestGame() {}
}
