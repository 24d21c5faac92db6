// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** The vanilla items that the mod and the stand-in's data use; each is registered under its lower-case field name. */
public final class Items {
    /**
     * MAP below is a plain item, whereas the game's empty map is its own class that becomes a
     * filled map when used.
     */
    public static final Item FILLED_MAP = new MapItem(new Item.Properties());
    public static final Item AIR = item(), EMERALD = item(), MAP = item(), BREAD = item();
    public static final Item EXPERIENCE_BOTTLE = item(), AMETHYST_SHARD = item(), QUARTZ = item(), LAPIS_LAZULI = item();
    public static final Item DIAMOND = item(), GOLDEN_APPLE = item(), POTATO = item(), BONE = item();
    public static final Item GUNPOWDER = item(), BOOK = item(), ENCHANTED_BOOK = item(), IRON_INGOT = item();
    public static final Item GOLD_INGOT = item(), COPPER_INGOT = item(), RAW_IRON = item(), RAW_GOLD = item();
    public static final Item RAW_COPPER = item(), RAW_IRON_BLOCK = item(), RAW_GOLD_BLOCK = item(), RAW_COPPER_BLOCK = item();
    public static final Item SADDLE = item(), CLOCK = item(), NAME_TAG = item(), ENDER_PEARL = item();
    public static final Item REDSTONE = item(), GLOWSTONE_DUST = item(), GOLDEN_CARROT = item(), HONEY_BOTTLE = item();
    public static final Item SLIME_BALL = item(), DIAMOND_HORSE_ARMOR = item(), TOTEM_OF_UNDYING = item(), TRIAL_KEY = item();
    public static final Item PRISMARINE_SHARD = item(), PRISMARINE_CRYSTALS = item(), GOLD_BLOCK = item(), ENCHANTED_GOLDEN_APPLE = item();
    public static final Item ENDER_EYE = item(), SKELETON_SKULL = item(), ZOMBIE_HEAD = item(), CREEPER_HEAD = item();
    public static final Item WITHER_SKELETON_SKULL = item(), PIGLIN_HEAD = item(), OMINOUS_BOTTLE = item(), GOLD_NUGGET = item();
    public static final Item COAL = item(), HEART_OF_THE_SEA = item(), SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE = item(), DUNE_ARMOR_TRIM_SMITHING_TEMPLATE = item();
    public static final Item COAST_ARMOR_TRIM_SMITHING_TEMPLATE = item(), WILD_ARMOR_TRIM_SMITHING_TEMPLATE = item(), WARD_ARMOR_TRIM_SMITHING_TEMPLATE = item(), EYE_ARMOR_TRIM_SMITHING_TEMPLATE = item();
    public static final Item VEX_ARMOR_TRIM_SMITHING_TEMPLATE = item(), TIDE_ARMOR_TRIM_SMITHING_TEMPLATE = item(), SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE = item(), RIB_ARMOR_TRIM_SMITHING_TEMPLATE = item();
    public static final Item SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE = item(), RAISER_ARMOR_TRIM_SMITHING_TEMPLATE = item(), SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE = item(), HOST_ARMOR_TRIM_SMITHING_TEMPLATE = item();
    public static final Item WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE = item(), FLOW_ARMOR_TRIM_SMITHING_TEMPLATE = item(), BOLT_ARMOR_TRIM_SMITHING_TEMPLATE = item(), SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE = item();
    public static final Item ANGLER_POTTERY_SHERD = item(), ARCHER_POTTERY_SHERD = item(), ARMS_UP_POTTERY_SHERD = item(), MUSIC_DISC_13 = item();
    public static final Item MUSIC_DISC_CAT = item(), MUSIC_DISC_BLOCKS = item(), FLOWER_BANNER_PATTERN = item(), CREEPER_BANNER_PATTERN = item();
    public static final Item SKULL_BANNER_PATTERN = item();
    public static final Item STONE_SWORD = durable(131), GOLDEN_SWORD = durable(32), IRON_SWORD = durable(250), DIAMOND_SWORD = durable(1561);
    public static final Item STONE_PICKAXE = durable(131), GOLDEN_PICKAXE = durable(32), IRON_PICKAXE = durable(250), DIAMOND_PICKAXE = durable(1561);
    public static final Item STONE_AXE = durable(131), GOLDEN_AXE = durable(32), IRON_AXE = durable(250), DIAMOND_AXE = durable(1561);
    public static final Item STONE_SHOVEL = durable(131), GOLDEN_SHOVEL = durable(32), IRON_SHOVEL = durable(250), DIAMOND_SHOVEL = durable(1561);
    public static final Item LEATHER_HELMET = durable(55), LEATHER_CHESTPLATE = durable(80), LEATHER_LEGGINGS = durable(75), LEATHER_BOOTS = durable(65);
    public static final Item CHAINMAIL_HELMET = durable(165), CHAINMAIL_CHESTPLATE = durable(240), CHAINMAIL_LEGGINGS = durable(225), CHAINMAIL_BOOTS = durable(195);
    public static final Item IRON_HELMET = durable(165), IRON_CHESTPLATE = durable(240), IRON_LEGGINGS = durable(225), IRON_BOOTS = durable(195);
    public static final Item GOLDEN_HELMET = durable(77), GOLDEN_CHESTPLATE = durable(112), GOLDEN_LEGGINGS = durable(105), GOLDEN_BOOTS = durable(91);
    public static final Item DIAMOND_HELMET = durable(363), DIAMOND_CHESTPLATE = durable(528), DIAMOND_LEGGINGS = durable(495), DIAMOND_BOOTS = durable(429);

    static {
        try {
            for (Field f : Items.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == Item.class) {
                    Registry.register(BuiltInRegistries.ITEM, f.getName().toLowerCase(Locale.ROOT), (Item) f.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Items made here have no food and stack to 64, so bread, potatoes, golden apples, golden
     * carrots and honey bottles cannot be eaten, and items the game caps at 16 or 1, such as ender
     * pearls, saddles, totems and music discs, stack to 64.
     */
    private static Item item() { return new Item(new Item.Properties()); }

    private static Item durable(int maxDamage) { return new Item(new Item.Properties().durability(maxDamage)); }

    private Items() {}
}
