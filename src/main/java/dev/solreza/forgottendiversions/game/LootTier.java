package dev.solreza.forgottendiversions.game;

/** Loot table chosen when a game is won, one per difficulty tier. */
public enum LootTier {

    /**
     * Declaration order sets ordinal() and values() order, so reordering the tiers changes both.
     */
    EASY("gameplay/win_easy"),
    MEDIUM("gameplay/win_medium"),
    HARD("gameplay/win_hard");

    private final String path;

    LootTier(String path) {
        this.path = path;
    }

    /** Loot-table path for this tier. */
    public String lootPath() {
        return path;
    }
}
