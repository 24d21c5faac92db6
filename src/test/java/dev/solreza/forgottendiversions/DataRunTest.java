/*
 * Runs data generation into a temporary directory and compares the easy, medium and hard win loot
 * tables it writes, byte for byte, with the copies on the test classpath.
 */
package dev.solreza.forgottendiversions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.DataRun;

/** A data run writes the three win tables exactly as the mod ships them. */
class DataRunTest {

    @Test
    void aFreshDataRunMatchesTheShippedTables(@TempDir Path dir) throws Exception {
        DataRun.run(dir.resolve("game"), dir.resolve("out"));
        for (String tier : new String[]{"easy", "medium", "hard"}) {
            String path = "data/forgottendiversions/loot_table/gameplay/win_" + tier + ".json";
            try (InputStream shipped = getClass().getClassLoader().getResourceAsStream(path)) {
                // A shipped file absent from the classpath gives a null stream from
                // getResourceAsStream, so readAllBytes throws and the test fails.
                assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(dir.resolve("out").resolve(path)), path);
            }
        }
    }
}
