// Stand-in host: does the part of NeoForge's loader and the integrated game that this mod needs; not their code.
package standin;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** A data run: loads the mods, posts GatherDataEvent on their buses and runs the providers they added. */
public final class DataRun {
    public static void run(Path gameDir, Path output) {
        ModLoader.load(Dist.CLIENT, gameDir);
        DataGenerator generator = new DataGenerator(output);
        ModLoader.postOnModBuses(new GatherDataEvent(generator, CompletableFuture.completedFuture(HolderLookup.Provider.STANDARD)));
        generator.run();
    }

    /** Arguments: the output folder, then optionally the game folder (run/). */
    public static void main(String[] args) {
        run(Path.of(args.length > 1 ? args[1] : "run").toAbsolutePath(), Path.of(args[0]).toAbsolutePath());
        System.out.println("Data written to " + Path.of(args[0]).toAbsolutePath());
    }

    private DataRun() {}
}
