// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.core.component;

import java.util.Map;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.saveddata.maps.MapDecorations;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    /** Enchantment id to level; the stand-in's enchanting is plain. */
    public static final DataComponentType<Map<String, Integer>> ENCHANTMENTS = new DataComponentType<>("enchantments");
    /**
     * Like ENCHANTMENTS, this is a plain map here, where the game's component holds
     * ItemEnchantments.
     */
    public static final DataComponentType<Map<String, Integer>> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments");
    public static final DataComponentType<MapId> MAP_ID = new DataComponentType<>("map_id");
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = new DataComponentType<>("map_decorations");

    private DataComponents() {}
}
