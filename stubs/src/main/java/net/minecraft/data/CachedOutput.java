// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

/** Where data providers write their files. */
public interface CachedOutput {
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
