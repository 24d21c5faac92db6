// Stand-in for NeoForge 21.1, written from the mod's calls; not NeoForge's code.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

/**
 * A config's keys with their defaults and ranges. A missing or wrongly typed value gets its
 * default; a number out of its range is moved to the nearest end of the range.
 */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
    private CommentedConfig loaded;

    private ModConfigSpec() {}

    @Override
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        // Visits only the spec's own keys, so keys the spec does not define stay in the file;
        // NeoForge's ModConfigSpec removes them while correcting.
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            Object fixed = v.correct(raw);
            if (!Objects.equals(raw, fixed)) {
                config.set(v.path, fixed);
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(config.getComment(v.path))) config.setComment(v.path, v.comment);
        }
        sectionComments.forEach((path, c) -> {
            if (!c.equals(config.getComment(path))) config.setComment(path, c);
        });
        return changed;
    }

    @Override
    public void acceptConfig(CommentedConfig config) { loaded = config; }

    public boolean isLoaded() { return loaded != null; }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private final String comment;

        ConfigValue(ModConfigSpec spec, List<String> path, T defaultValue, String comment) {
            this.spec = spec;
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }

        /** The value read from the file; reading before the file is loaded throws. */
        @Override
        public T get() {
            if (spec.loaded == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            // Reads the loaded config on every call, where NeoForge's ConfigValue caches the value
            // until the config reloads.
            Object raw = spec.loaded.get(path);
            return raw == null ? defaultValue : convert(raw);
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) { return (T) raw; }

        protected Object correct(Object raw) { return raw == null || raw.getClass() != defaultValue.getClass() ? defaultValue : raw; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec spec, List<String> path, boolean defaultValue, String comment) {
            super(spec, path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(ModConfigSpec spec, List<String> path, int defaultValue, int min, int max, String comment) {
            super(spec, path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override protected Integer convert(Object raw) { return ((Number) raw).intValue(); }

        @Override protected Object correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return getDefault();
            long v = ((Number) raw).longValue();
            return (int) Math.max(min, Math.min(max, v));
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** A comment given before push belongs to the section. */
        public Builder push(String path) {
            currentPath.add(path);
            if (comment != null) spec.sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(key);
            return p;
        }

        private String takeComment(String extra) {
            String c = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            return c;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue v = new BooleanValue(spec, path(key), defaultValue, takeComment(null));
            spec.values.add(v);
            return v;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            boolean full = min == Integer.MIN_VALUE && max == Integer.MAX_VALUE;
            IntValue v = new IntValue(spec, path(key), defaultValue, min, max, takeComment(full ? null : "Range: " + min + " ~ " + max));
            spec.values.add(v);
            return v;
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() before build(): " + currentPath);
            return spec;
        }
    }
}
