// Stand-in host: does the part of NeoForge's loader and the integrated game that this mod needs; not their code.
package standin;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;

/**
 * The start: loads the mods as a client with the game folder run/, starts an integrated world in
 * memory with one player, and prints what each mod registered and where its config file is.
 */
public final class Start {
    public static void main(String[] args) {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        for (ModLoader.LoadedMod mod : ModLoader.load(Dist.CLIENT, gameDir)) {
            System.out.println("Loaded mod " + mod.modId() + " (" + mod.instance().getClass().getName() + ")");
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                StringBuilder line = new StringBuilder();
                for (ResourceLocation id : registry.keySet()) {
                    if (id.getNamespace().equals(mod.modId())) line.append(' ').append(id.getPath());
                }
                if (line.length() > 0) System.out.println("  " + registry.key().location() + ":" + line);
            }
            for (Class<?> c : mod.subscribers()) System.out.println("  event subscriber: " + c.getSimpleName());
            for (ModConfig config : mod.container().getConfigs()) System.out.println("  config: " + ModLoader.configFile(config));
        }
        IntegratedGame game = IntegratedGame.start(Dist.CLIENT, null);
        var player = game.addPlayer("Player", 0.5, 64, 0.5);
        game.tick(20);
        System.out.println("World started with " + player.getScoreboardName() + " at " + player.blockPosition()
                + ", game time " + game.level().getGameTime());
    }

    private Start() {}
}
