package dev.solreza.forgottendiversions;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.game.puzzle.GridSize;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
                gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "game");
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

    /** A game block on a stone floor at (0, 64, 0). */
    public static BlockPos placeGameBlock(IntegratedGame game) {
        BlockPos pos = new BlockPos(0, 64, 0);
        game.level().setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        game.level().setBlock(pos, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    /** A player uses the token on the game block and the 64 ticks of the animation pass. */
    public static ServerPlayer startGame(IntegratedGame game, BlockPos pos, ItemLike token) {
        ServerPlayer player = player(game, "Steve", pos, token, 1);
        game.useItemOn(player, pos);
        game.tick(64);
        return player;
    }

    /** The player uses the block with an empty hand, sneaking or not. */
    public static void use(IntegratedGame game, ServerPlayer player, BlockPos pos, boolean sneak) {
        player.setShiftKeyDown(sneak);
        game.useItemOn(player, pos);
        player.setShiftKeyDown(false);
    }

    /** Flags every mine of the minesweeper board in the saved game data, which wins the game. */
    public static void flagAllMines(IntegratedGame game, ServerPlayer player, BlockPos pos, CompoundTag data) {
        GridSize grid = GridSize.byKey(data.getString("grid"));
        byte[] mines = data.getByteArray("mines");
        for (int i = 0; i < mines.length; i++) {
            if (mines[i] == 1) use(game, player, pos.offset(i % grid.cells - grid.half, 0, i / grid.cells - grid.half), true);
        }
    }

    public static GameBlockEntity master(IntegratedGame game, BlockPos pos) {
        return (GameBlockEntity) game.level().getBlockEntity(pos);
    }

    /** The running game's saved state, as the world save holds it. */
    public static CompoundTag gameData(IntegratedGame game, BlockPos pos) {
        return master(game, pos).saveWithFullMetadata(game.level().registryAccess()).getCompound("gameData");
    }

    public static boolean has(ServerPlayer player, ResourceLocation advancement) {
        AdvancementHolder holder = player.server.getAdvancements().get(advancement);
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /** Edits the config file and reloads it, as the config watcher does. */
    public static void setConfig(String line, String replacement) {
        Path file = gameDir.resolve("config/forgottendiversions-common.toml");
        try {
            Files.writeString(file, Files.readString(file).replace(line, replacement));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoader.loadConfigs();
    }

    private TestGame() {}
}
