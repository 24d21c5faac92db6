// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.data;

import java.nio.file.Path;

/** The folder a data run writes its pack into. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }

    public Path getOutputFolder() { return outputFolder; }
}
