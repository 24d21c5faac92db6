// Stand-in for NeoForge 21.1, written from the mod's calls; not NeoForge's code.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/** A config's keys, defaults and ranges. */
public interface IConfigSpec {
    /** Fills a config that was read from its file: missing or bad values are set or corrected; true when anything changed. */
    boolean correct(CommentedConfig config);

    /** Binds the spec's values to the loaded config. */
    void acceptConfig(CommentedConfig config);
}
