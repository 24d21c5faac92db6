// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final String name;

    protected Player(Level level, UUID id, String name) {
        super(level);
        setUUID(id);
        this.name = name;
    }

    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public String getScoreboardName() { return name; }

    /** Sneaking makes a use skip the block when the player holds an item. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        foodData.eat(properties);
        return super.eat(level, food, properties);
    }
}
