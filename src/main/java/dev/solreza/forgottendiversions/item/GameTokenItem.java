package dev.solreza.forgottendiversions.item;

import dev.solreza.forgottendiversions.game.GameType;

import net.minecraft.world.item.Item;

/**
 * Token item representing a minigame type.
 */
public class GameTokenItem extends Item {

    /**
     * Fixed at construction, so each registered token item targets exactly one game type.
     */
    private final GameType targetType;

    public GameTokenItem(GameType targetType, Properties props) {
        super(props);
        this.targetType = targetType;
    }

    /** @return the minigame type this token targets. */
    public GameType getTargetType() { return targetType; }
}
