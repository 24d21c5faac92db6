// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /** False when the criterion does not exist or was already done. */
    public boolean grantProgress(String criterion) {
        return advancement.criteria().contains(criterion) && done.add(criterion);
    }

    public boolean isDone() { return done.containsAll(advancement.criteria()); }
}
