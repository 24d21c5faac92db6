// Stand-in host: does the part of NeoForge's loader and the integrated game that this mod needs; not their code.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** The data files of every pack on the class path: the stand-in's vanilla data and each mod's. */
public final class DataFiles {
    /** Every folder or jar on the class path that holds a data/ folder. */
    public static List<Path> roots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(DataFiles.class.getClassLoader().getResources("data"))) {
                roots.add(toPath(url.toURI()).getParent());
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    static Path toPath(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        try {
            return FileSystems.getFileSystem(uri).provider().getPath(uri);
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
        }
    }

    /** data/&lt;ns&gt;/&lt;folder&gt;/&lt;path&gt;.json of every root, by the id ns:path. */
    public static Map<ResourceLocation, JsonElement> list(String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (Path root : roots()) {
            try (Stream<Path> namespaces = Files.list(root.resolve("data"))) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String rel = dir.relativize(f).toString().replace('\\', '/');
                            String name = ns.getFileName().toString().replace("/", "");
                            out.put(ResourceLocation.fromNamespaceAndPath(name, rel.substring(0, rel.length() - 5)), read(f));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    /** The file at data/&lt;path&gt; in each root that has it. */
    public static List<JsonElement> all(String path) {
        List<JsonElement> out = new ArrayList<>();
        for (Path root : roots()) {
            Path f = root.resolve("data").resolve(path);
            if (Files.exists(f)) out.add(read(f));
        }
        return out;
    }

    public static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private DataFiles() {}
}
