// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(Level level) { super(level); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || usedHand != null) return;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() { return usedHand != null; }

    /** Counts the use down one tick; at zero the item is finished. */
    public void updatingUsingItem() {
        // Unlike the game, this never stops the use when the held item changes, and it finishes on
        // clients too.
        if (usedHand != null && --useItemRemaining <= 0) completeUsingItem();
    }

    protected void completeUsingItem() {
        InteractionHand hand = usedHand;
        usedHand = null;
        ItemStack stack = getItemInHand(hand);
        setItemInHand(hand, stack.finishUsingItem(level(), this));
    }

    /** Eating uses up one of the stack. */
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        // Always shrinks and plays nothing; the game leaves a creative player's stack whole.
        food.shrink(1);
        return food;
    }
}
