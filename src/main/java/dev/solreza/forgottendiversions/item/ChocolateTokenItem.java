/*
 * Makes an edible item whose finished eating also grants an advancement to server-side players.
 * The food values live in one shared FoodProperties, which the constructor adds to whatever item
 * properties it is given.
 */
package dev.solreza.forgottendiversions.item;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Edible token; eating it grants the chocolate advancement.
 */
public class ChocolateTokenItem extends Item {

    /**
     * Nutrition 4 raises a food level of 10 to 14, which AdvancementTest checks after eating one
     * token.
     */
    private static final FoodProperties FOOD = new FoodProperties.Builder()
            .nutrition(4)
            .saturationModifier(0.3f)
            .build();

    public ChocolateTokenItem(Properties props) { super(props.food(FOOD)); }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only a server player gets the advancement, once the eating is done.
        if (entity instanceof ServerPlayer sp) {
            FDAdvancements.grant(sp, FDAdvancements.EAT_CHOCOLATE);
        }
        return super.finishUsingItem(stack, level, entity);
    }
}
