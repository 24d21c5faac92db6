/*
 * Starts a dedicated server game and checks that the common TOML config it writes holds the
 * default of every ConfigValue field on FDConfig. It then edits the file text and reloads it. The
 * edits limit puzzle boards to 9x9 with exactly 12 mines and set an out-of-range easy GOL length.
 * The test then reads the corrected value back from both the game and the file, and plays a puzzle
 * game to see the board settings take effect.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.gol.GOLDifficulty;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;
import standin.ModLoader;

/** The config file is written with its defaults, and edited values reach the games, corrected into range. */
class ConfigFileTest {

    /**
     * Numbers are compared as long, so an int default matches whatever numeric type the TOML
     * parser returns for the same value.
     */
    private static Object normalized(Object v) { return v instanceof Number n ? (Object) n.longValue() : v; }

    @Test
    void defaultsAreWrittenAndEditedValuesAreReadCorrected() throws Exception {
        IntegratedGame game = TestGame.start(Dist.DEDICATED_SERVER);
        Path file = TestGame.gameDir().resolve("config/forgottendiversions-common.toml");
        assertTrue(Files.exists(file));

        int keys = 0;
        try (CommentedFileConfig written = CommentedFileConfig.of(file, TomlFormat.instance())) {
            written.load();
            for (Field f : FDConfig.class.getFields()) {
                if (f.get(null) instanceof ModConfigSpec.ConfigValue<?> v) {
                    assertEquals(normalized(v.getDefault()), normalized(written.get(v.getPath())), String.join(".", v.getPath()));
                    keys++;
                }
            }
        }
        // The count must be exactly 33, so adding or removing a config value without updating this
        // test makes it fail.
        assertEquals(33, keys);

        // Only 9x9 boards with exactly 12 mines, and an easy GOL length far above its maximum of 20.
        String text = Files.readString(file)
                .replace("enable_11x11 = true", "enable_11x11 = false")
                .replace("enable_13x13 = true", "enable_13x13 = false")
                .replace("9x9_min = 10", "9x9_min = 12")
                .replace("9x9_max = 17", "9x9_max = 12")
                .replace("easy = 5", "easy = 99");
        Files.writeString(file, text);
        // Reloading applies the edited text, and the easy value of 99 is corrected to 20 both in
        // memory and in the rewritten file.
        ModLoader.loadConfigs();

        assertEquals(20, GOLDifficulty.EASY.requiredRounds());
        assertTrue(Files.readString(file).contains("easy = 20"));

        BlockPos pos = new BlockPos(0, 64, 0);
        game.level().setBlock(pos, FDBlocks.LOOT_GAME.get().defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = TestGame.player(game, "Alex", pos, FDBlocks.TOKEN_PUZZLE.get(), 1);
        game.useItemOn(player, pos);
        // After 70 ticks, with only 9x9 enabled and min equal to max, the HUD must report 12 mines
        // and a difficulty key starting with 9x9|.
        game.tick(70);
        GameHudInfo hud = ((GameBlockEntity) game.level().getBlockEntity(pos)).getHudInfo();
        assertEquals(12, hud.mineCount());
        assertTrue(hud.difficultyKey().startsWith("9x9|"));
    }
}
