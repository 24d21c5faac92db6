// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which parameters a roll must have and which it may have. */
public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    private LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> all) {
        this.required = Set.copyOf(required);
        this.all = Set.copyOf(all);
    }

    public Set<LootContextParam<?>> getRequired() { return required; }
    public Set<LootContextParam<?>> getAllowed() { return all; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>();
        private final Set<LootContextParam<?>> all = new LinkedHashSet<>();

        public Builder required(LootContextParam<?> param) {
            if (all.contains(param)) throw new IllegalArgumentException("Parameter " + param.getName() + " is already optional");
            required.add(param);
            all.add(param);
            return this;
        }

        public Builder optional(LootContextParam<?> param) {
            if (required.contains(param)) throw new IllegalArgumentException("Parameter " + param.getName() + " is already required");
            all.add(param);
            return this;
        }

        public LootContextParamSet build() { return new LootContextParamSet(required, all); }
    }
}
