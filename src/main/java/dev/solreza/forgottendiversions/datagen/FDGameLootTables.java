/*
 * Builds three chest-context reward loot tables (easy, medium and hard wins) and hands them to the
 * data generator through generate. Each table stacks independent pools, and each pool rolls on its
 * own: a main pool of 5–6 rolls plus luck-scaled bonus rolls, several 0–2 or 0–3 roll pools for
 * ingots, ores and gear, pools that run only on a random chance, and a final pool gated by
 * BonusWinCondition. The helper methods at the bottom turn an item and a weight into an entry
 * builder with count, durability and enchantment functions attached. Helpers that enchant need the
 * registries lookup held by the instance, so they are instance methods, while the rest are static
 * and can also be used in static initializers such as TRIMS.
 */
package dev.solreza.forgottendiversions.datagen;

import dev.solreza.forgottendiversions.loot.BonusWinCondition;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.entries.TagEntry;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;
import net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemDamageFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public final class FDGameLootTables implements LootTableSubProvider {

    /**
     * Both tags are used only by jackpotPool through tagExpand, so each item in the tag becomes
     * its own entry at the given weight.
     */
    private static final TagKey<Item> MUSIC_DISCS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("music_discs"));
    private static final TagKey<Item> BANNER_PATTERNS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("banner_patterns"));
    /**
     * A tag in the shared "c" namespace rather than the vanilla one; it is expanded per member in
     * easyMain, so its total pull grows with the number of items in the tag.
     */
    private static final TagKey<Item> NUGGETS_GOLD = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "nuggets/gold"));

    /**
     * Package-visible keys under the forgottendiversions namespace, so other code in this package
     * can refer to the same table ids that generate writes.
     */
    static final ResourceKey<LootTable> WIN_EASY = key("gameplay/win_easy");
    static final ResourceKey<LootTable> WIN_MEDIUM = key("gameplay/win_medium");
    static final ResourceKey<LootTable> WIN_HARD = key("gameplay/win_hard");

    /**
     * Uses no static fields, so it can run during static initialization of the key constants above
     * it.
     */
    private static ResourceKey<LootTable> key(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("forgottendiversions", path));
    }

    /**
     * Shared by every jackpotPool call, so the same entry builders are added to all three tables.
     * Weights sum to 9×10 + 8×8 + 3 = 157, so silence is 3/157 of the trim share, against 10/157
     * for each of the common nine.
     */
    private static final LootPoolEntryContainer.Builder<?>[] TRIMS = {
            trim(Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.COAST_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.WILD_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.WARD_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.EYE_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.VEX_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
            trim(Items.RIB_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.HOST_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE, 8),
            trim(Items.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE, 3),
    };

    /**
     * Passed to the enchantment functions so they can resolve the enchantment registry when the
     * loot functions are built.
     */
    private final HolderLookup.Provider registries;

    public FDGameLootTables(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * Each table is built fresh on every call and submitted under its own key; the three keys are
     * distinct, so no table overwrites another.
     */
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        output.accept(WIN_EASY, buildEasy());
        output.accept(WIN_MEDIUM, buildMedium());
        output.accept(WIN_HARD, buildHard());
    }

    /**
     * Only the easy table has the raw ore and raw ore block pools. The chocolate and game token
     * chances are the same in all three tables, while the jackpot chance rises from 0.15 here to
     * 0.20 and 0.25.
     */
    private LootTable.Builder buildEasy() {
        // The CHEST param set declares which context values the table may use and is checked
        // during validation, so it must be rolled with a chest-type context.
        return LootTable.lootTable().setParamSet(LootContextParamSets.CHEST)
                .withPool(easyMain())
                .withPool(easyIngotsPool())
                .withPool(rawOrePool())
                .withPool(rawOreBlockPool())
                .withPool(easyWeaponsPool())
                .withPool(easyArmorPool())
                .withPool(jackpotPool(0.15f))
                .withPool(chocolatePool(0.30f))
                .withPool(gameTokenPool(0.25f))
                .withPool(easyBonus());
    }

    /**
     * Same pool layout as the easy table minus the two raw ore pools, with stronger gear and a 20%
     * jackpot.
     */
    private LootTable.Builder buildMedium() {
        return LootTable.lootTable().setParamSet(LootContextParamSets.CHEST)
                .withPool(mediumMain())
                .withPool(mediumIngotsPool())
                .withPool(mediumWeaponsPool())
                .withPool(mediumArmorPool())
                .withPool(jackpotPool(0.20f))
                .withPool(chocolatePool(0.30f))
                .withPool(gameTokenPool(0.25f))
                .withPool(mediumBonus());
    }

    /**
     * Mirrors buildMedium's layout, with a 25% jackpot chance and the hard-tier pools.
     */
    private LootTable.Builder buildHard() {
        return LootTable.lootTable().setParamSet(LootContextParamSets.CHEST)
                .withPool(hardMain())
                .withPool(hardIngotsPool())
                .withPool(hardWeaponsPool())
                .withPool(hardArmorPool())
                .withPool(jackpotPool(0.25f))
                .withPool(chocolatePool(0.30f))
                .withPool(gameTokenPool(0.25f))
                .withPool(hardBonus());
    }

    /**
     * Rolls 5 or 6 times, plus floor(1.5 × luck) extra rolls, so a luck of 2 adds 3. The fixed
     * weights sum to 201, plus 18 per gold nugget tag member. With a single member that is 219,
     * making a diamond 3/219 ≈ 1.4% per roll and nothing at all 33/219 ≈ 15%.
     */
    private LootPool.Builder easyMain() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(5f, 6f))
                .setBonusRolls(ConstantValue.exactly(1.5f))
                .add(counted(Items.BREAD, 32, 2, 5))
                .add(counted(Items.EXPERIENCE_BOTTLE, 20, 2, 5))
                .add(counted(Items.AMETHYST_SHARD, 14, 1, 4))
                .add(counted(Items.QUARTZ, 16, 1, 4))
                .add(counted(Items.LAPIS_LAZULI, 14, 1, 4))
                .add(counted(Items.EMERALD, 10, 1, 2))
                .add(counted1(Items.DIAMOND, 3))
                .add(counted1(Items.GOLDEN_APPLE, 5))
                .add(counted(Items.POTATO, 10, 1, 3))
                .add(counted(Items.BONE, 20, 1, 4))
                .add(counted(Items.GUNPOWDER, 16, 1, 3))
                .add(tagExpand(NUGGETS_GOLD, 18, 1, 5))
                .add(limitedBook(8))
                .add(empty(33));
    }

    /**
     * Each pool rolls 0, 1 or 2 times independently of the others. The weights here sum to 92, so
     * a roll gives copper 32/92 ≈ 35% of the time and nothing 14/92 ≈ 15%.
     */
    private LootPool.Builder easyIngotsPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(counted(Items.IRON_INGOT, 28, 2, 5))
                .add(counted(Items.GOLD_INGOT, 18, 2, 5))
                .add(counted(Items.COPPER_INGOT, 32, 2, 6))
                .add(empty(14));
    }

    /**
     * Weights sum to 71; raw gold is the rarest at 14/71 ≈ 20% per roll and comes in smaller
     * stacks of 1–3.
     */
    private LootPool.Builder rawOrePool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(counted(Items.RAW_IRON, 22, 2, 5))
                .add(counted(Items.RAW_GOLD, 14, 1, 3))
                .add(counted(Items.RAW_COPPER, 24, 2, 6))
                .add(empty(11));
    }

    /**
     * Weights sum to 27, so each roll has a 4/27 ≈ 15% chance of yielding nothing.
     */
    private LootPool.Builder rawOreBlockPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(counted(Items.RAW_IRON_BLOCK, 8, 1, 2))
                .add(counted(Items.RAW_GOLD_BLOCK, 5, 1, 2))
                .add(counted(Items.RAW_COPPER_BLOCK, 10, 1, 2))
                .add(empty(4));
    }

    /**
     * Weights sum to exactly 100, so each weight reads as a per-roll percentage, for example a
     * stone sword on 16%. All entries leave 30–90% durability and apply enchantment levels 1–6.
     */
    private LootPool.Builder easyWeaponsPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(weapon(Items.STONE_SWORD, 16, 0.30f, 0.90f, 1, 6))
                .add(weapon(Items.GOLDEN_SWORD, 12, 0.30f, 0.90f, 1, 6))
                .add(tool(Items.STONE_PICKAXE, 12, 0.30f, 0.90f, 1, 6))
                .add(tool(Items.GOLDEN_PICKAXE, 7, 0.30f, 0.90f, 1, 6))
                .add(tool(Items.STONE_AXE, 12, 0.30f, 0.90f, 1, 6))
                .add(tool(Items.GOLDEN_AXE, 7, 0.30f, 0.90f, 1, 6))
                .add(tool(Items.STONE_SHOVEL, 12, 0.30f, 0.90f, 1, 6))
                .add(tool(Items.GOLDEN_SHOVEL, 7, 0.30f, 0.90f, 1, 6))
                .add(empty(15));
    }

    /**
     * Weights sum to 108: leather pieces 10 each, chainmail 7 and gold 6, with 16 for an empty
     * roll.
     */
    private LootPool.Builder easyArmorPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(armor(Items.LEATHER_HELMET, 10, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.LEATHER_CHESTPLATE, 10, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.LEATHER_LEGGINGS, 10, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.LEATHER_BOOTS, 10, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.CHAINMAIL_HELMET, 7, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.CHAINMAIL_CHESTPLATE, 7, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.CHAINMAIL_LEGGINGS, 7, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.CHAINMAIL_BOOTS, 7, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.GOLDEN_HELMET, 6, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.GOLDEN_CHESTPLATE, 6, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.GOLDEN_LEGGINGS, 6, 0.20f, 0.90f, 1, 6))
                .add(armor(Items.GOLDEN_BOOTS, 6, 0.20f, 0.90f, 1, 6))
                .add(empty(16));
    }

    /**
     * Always one roll, but only when BonusWinCondition passes; the lambda adapts that condition
     * instance to the builder type when expects. Weights sum to 183, so a saddle comes up 40/183 ≈
     * 22% of the time and each token 10/183 ≈ 5.5%.
     */
    private LootPool.Builder easyBonus() {
        return LootPool.lootPool().setRolls(ConstantValue.exactly(1f)).when(() -> BonusWinCondition.INSTANCE)
                .add(counted1(Items.SADDLE, 40))
                .add(limitedBook(35))
                .add(counted1(Items.GOLDEN_APPLE, 28))
                .add(counted1(Items.CLOCK, 22))
                .add(counted1(Items.NAME_TAG, 20))
                .add(counted(Items.DIAMOND, 8, 1, 2))
                .add(counted1(FDBlocks.TOKEN_PUZZLE.get(), 10))
                .add(counted1(FDBlocks.TOKEN_GOL.get(), 10))
                .add(counted1(FDBlocks.TOKEN_MATH.get(), 10));
    }

    /**
     * Weights sum to 246, with no tag entries, so the empty share is exactly 37/246 ≈ 15%. Swaps
     * the easy table's limited book for a random-enchantment book.
     */
    private LootPool.Builder mediumMain() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(5f, 6f))
                .setBonusRolls(ConstantValue.exactly(1.5f))
                .add(counted(Items.EXPERIENCE_BOTTLE, 30, 2, 5))
                .add(counted(Items.AMETHYST_SHARD, 12, 1, 4))
                .add(counted(Items.QUARTZ, 12, 1, 4))
                .add(counted(Items.LAPIS_LAZULI, 12, 1, 4))
                .add(counted(Items.EMERALD, 20, 1, 3))
                .add(counted(Items.DIAMOND, 10, 1, 2))
                .add(counted(Items.ENDER_PEARL, 18, 1, 4))
                .add(counted(Items.REDSTONE, 22, 2, 8))
                .add(counted(Items.GLOWSTONE_DUST, 18, 2, 6))
                .add(counted1(Items.GOLDEN_CARROT, 14))
                .add(counted1(Items.HONEY_BOTTLE, 12))
                .add(counted(Items.SLIME_BALL, 14, 1, 3))
                .add(randomBook(15))
                .add(empty(37));
    }

    /**
     * Weights sum to 73; copper is rarer and smaller here than in the easy pool (12 weight, 1–3
     * count).
     */
    private LootPool.Builder mediumIngotsPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(counted(Items.IRON_INGOT, 28, 2, 5))
                .add(counted(Items.GOLD_INGOT, 22, 2, 5))
                .add(counted(Items.COPPER_INGOT, 12, 1, 3))
                .add(empty(11));
    }

    /**
     * Up to 3 rolls instead of 2. Weights sum to 181, and items keep 10–80% durability with
     * enchantment levels 8–16.
     */
    private LootPool.Builder mediumWeaponsPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 3))
                .add(weapon(Items.GOLDEN_SWORD, 16, 0.10f, 0.80f, 8, 16))
                .add(weapon(Items.IRON_SWORD, 30, 0.10f, 0.80f, 8, 16))
                .add(tool(Items.GOLDEN_PICKAXE, 12, 0.10f, 0.80f, 8, 16))
                .add(tool(Items.IRON_PICKAXE, 24, 0.10f, 0.80f, 8, 16))
                .add(tool(Items.GOLDEN_AXE, 12, 0.10f, 0.80f, 8, 16))
                .add(tool(Items.IRON_AXE, 24, 0.10f, 0.80f, 8, 16))
                .add(tool(Items.GOLDEN_SHOVEL, 12, 0.10f, 0.80f, 8, 16))
                .add(tool(Items.IRON_SHOVEL, 24, 0.10f, 0.80f, 8, 16))
                .add(empty(27));
    }

    /**
     * Weights sum to 75: chainmail 6 per piece, iron 10 per piece and 11 for an empty roll.
     */
    private LootPool.Builder mediumArmorPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(armor(Items.CHAINMAIL_HELMET, 6, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.CHAINMAIL_CHESTPLATE, 6, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.CHAINMAIL_LEGGINGS, 6, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.CHAINMAIL_BOOTS, 6, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.IRON_HELMET, 10, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.IRON_CHESTPLATE, 10, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.IRON_LEGGINGS, 10, 0.10f, 0.80f, 8, 16))
                .add(armor(Items.IRON_BOOTS, 10, 0.10f, 0.80f, 8, 16))
                .add(empty(11));
    }

    /**
     * Gated like easyBonus. Weights sum to 190, giving a totem of undying 12/190 ≈ 6.3% when the
     * pool runs.
     */
    private LootPool.Builder mediumBonus() {
        return LootPool.lootPool().setRolls(ConstantValue.exactly(1f)).when(() -> BonusWinCondition.INSTANCE)
                .add(randomBook(40))
                .add(counted1(Items.GOLDEN_APPLE, 30))
                .add(counted1(Items.DIAMOND_HORSE_ARMOR, 20))
                .add(counted1(Items.SADDLE, 28))
                .add(counted1(Items.TOTEM_OF_UNDYING, 12))
                .add(counted(Items.DIAMOND, 15, 2, 4))
                .add(counted1(Items.NAME_TAG, 15))
                .add(counted1(FDBlocks.TOKEN_PUZZLE.get(), 10))
                .add(counted1(FDBlocks.TOKEN_GOL.get(), 10))
                .add(counted1(FDBlocks.TOKEN_MATH.get(), 10));
    }

    /**
     * Weights sum to 213. Diamonds (22) and emeralds (26) outweigh the low-value shards, which
     * drop to 8 each.
     */
    private LootPool.Builder hardMain() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(5f, 6f))
                .setBonusRolls(ConstantValue.exactly(1.5f))
                .add(counted(Items.EXPERIENCE_BOTTLE, 20, 3, 8))
                .add(counted(Items.AMETHYST_SHARD, 8, 2, 5))
                .add(counted(Items.QUARTZ, 8, 2, 5))
                .add(counted(Items.LAPIS_LAZULI, 8, 2, 5))
                .add(counted(Items.EMERALD, 26, 2, 5))
                .add(counted(Items.DIAMOND, 22, 1, 3))
                .add(counted(Items.ENDER_PEARL, 15, 2, 6))
                .add(counted1(Items.TRIAL_KEY, 8))
                .add(counted1(Items.GOLDEN_CARROT, 16))
                .add(counted(Items.PRISMARINE_SHARD, 18, 2, 6))
                .add(counted(Items.PRISMARINE_CRYSTALS, 14, 1, 4))
                .add(randomBook(18))
                .add(empty(32));
    }

    /**
     * The only ingot pool with a block entry; weights sum to 66, so gold blocks come up 10/66 ≈
     * 15% per roll.
     */
    private LootPool.Builder hardIngotsPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(counted(Items.IRON_INGOT, 16, 2, 5))
                .add(counted(Items.GOLD_INGOT, 20, 2, 5))
                .add(counted(Items.COPPER_INGOT, 10, 2, 5))
                .add(counted(Items.GOLD_BLOCK, 10, 1, 2))
                .add(empty(10));
    }

    /**
     * Weights sum to 227, and each diamond tool other than the sword has weight 40. Items keep
     * 5–60% durability and get enchantment levels 18–26.
     */
    private LootPool.Builder hardWeaponsPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 3))
                .add(weapon(Items.IRON_SWORD, 18, 0.05f, 0.60f, 18, 26))
                .add(weapon(Items.DIAMOND_SWORD, 25, 0.05f, 0.60f, 18, 26))
                .add(tool(Items.IRON_PICKAXE, 10, 0.05f, 0.60f, 18, 26))
                .add(tool(Items.DIAMOND_PICKAXE, 40, 0.05f, 0.60f, 18, 26))
                .add(tool(Items.IRON_AXE, 10, 0.05f, 0.60f, 18, 26))
                .add(tool(Items.DIAMOND_AXE, 40, 0.05f, 0.60f, 18, 26))
                .add(tool(Items.IRON_SHOVEL, 10, 0.05f, 0.60f, 18, 26))
                .add(tool(Items.DIAMOND_SHOVEL, 40, 0.05f, 0.60f, 18, 26))
                .add(empty(34));
    }

    /**
     * Weights sum to 94: iron pieces 6 each, diamond pieces 14 each and 14 for an empty roll.
     */
    private LootPool.Builder hardArmorPool() {
        return LootPool.lootPool().setRolls(UniformGenerator.between(0, 2))
                .add(armor(Items.IRON_HELMET, 6, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.IRON_CHESTPLATE, 6, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.IRON_LEGGINGS, 6, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.IRON_BOOTS, 6, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.DIAMOND_HELMET, 14, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.DIAMOND_CHESTPLATE, 14, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.DIAMOND_LEGGINGS, 14, 0.05f, 0.60f, 18, 26))
                .add(armor(Items.DIAMOND_BOOTS, 14, 0.05f, 0.60f, 18, 26))
                .add(empty(14));
    }

    /**
     * Gated like the other bonus pools. Weights sum to 175, so an enchanted golden apple comes up
     * 25/175 ≈ 14.3% of the time.
     */
    private LootPool.Builder hardBonus() {
        return LootPool.lootPool().setRolls(ConstantValue.exactly(1f)).when(() -> BonusWinCondition.INSTANCE)
                .add(randomBook(45))
                .add(counted1(Items.ENCHANTED_GOLDEN_APPLE, 25))
                .add(counted1(Items.TOTEM_OF_UNDYING, 18))
                .add(counted(Items.DIAMOND, 22, 3, 6))
                .add(counted1(Items.DIAMOND_HORSE_ARMOR, 15))
                .add(counted1(Items.SADDLE, 20))
                .add(counted1(FDBlocks.TOKEN_PUZZLE.get(), 10))
                .add(counted1(FDBlocks.TOKEN_GOL.get(), 10))
                .add(counted1(FDBlocks.TOKEN_MATH.get(), 10));
    }

    /**
     * Runs one roll with probability chance and otherwise adds nothing. The odds within the pool
     * depend on tag sizes: the 157 trim weight and 41 weight of single items are joined by 20 per
     * pot sherd, 15 per music disc and 12 per banner pattern.
     */
    private LootPool.Builder jackpotPool(float chance) {
        var pool = LootPool.lootPool().setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(chance));
        // Adds the shared builders directly instead of copies, so every jackpot pool carries the
        // same trim entries.
        for (LootPoolEntryContainer.Builder<?> t : TRIMS) {
            pool.add(t);
        }
        // A 1–1 count goes through tagExpand's constant-count branch.
        pool.add(tagExpand(ItemTags.DECORATED_POT_SHERDS, 20, 1, 1));
        pool.add(tagExpand(MUSIC_DISCS, 15, 1, 1));
        pool.add(tagExpand(BANNER_PATTERNS, 12, 1, 1));
        pool.add(counted1(Items.ENDER_EYE, 8));
        pool.add(counted1(Items.SKELETON_SKULL, 8));
        pool.add(counted1(Items.ZOMBIE_HEAD, 8));
        pool.add(counted1(Items.CREEPER_HEAD, 5));
        pool.add(counted1(Items.WITHER_SKELETON_SKULL, 3));
        pool.add(counted1(Items.PIGLIN_HEAD, 5));
        pool.add(counted1(Items.OMINOUS_BOTTLE, 4));
        return pool;
    }

    /**
     * A pool with only one entry always yields it when it runs, so the weight of 1 has no effect
     * and the chocolate token appears in 30% of tables.
     */
    private LootPool.Builder chocolatePool(float chance) {
        return LootPool.lootPool().setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(chance))
                .add(counted1(FDBlocks.TOKEN_CHOCOLATE.get(), 1));
    }

    /**
     * The three tokens share equal weights, so each appears with chance × 1/3, for example 0.25 /
     * 3 ≈ 8.3% per table.
     */
    private LootPool.Builder gameTokenPool(float chance) {
        return LootPool.lootPool().setRolls(ConstantValue.exactly(1f))
                .when(LootItemRandomChanceCondition.randomChance(chance))
                .add(counted1(FDBlocks.TOKEN_PUZZLE.get(), 10))
                .add(counted1(FDBlocks.TOKEN_GOL.get(), 10))
                .add(counted1(FDBlocks.TOKEN_MATH.get(), 10));
    }

    /**
     * The count is drawn as a whole number from min to max inclusive; for example, (2, 5) gives 2,
     * 3, 4 or 5.
     */
    private static LootPoolSingletonContainer.Builder<?> counted(Item item, int weight, int min, int max) {
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max)));
    }

    /**
     * Fixes the count at exactly one.
     */
    private static LootPoolSingletonContainer.Builder<?> counted1(Item item, int weight) {
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemCountFunction.setCount(ConstantValue.exactly(1f)));
    }

    /**
     * Unlike tool, this also rolls a count of 1 or 2. The damage values set the fraction of
     * durability left, and the enchantment levels are drawn as a whole number from enchMin to
     * enchMax.
     */
    private LootPoolSingletonContainer.Builder<?> weapon(Item item, int weight, float minDmg, float maxDmg, int enchMin, int enchMax) {
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1f, 2f)))
                .apply(SetItemDamageFunction.setDamage(UniformGenerator.between(minDmg, maxDmg)))
                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries, UniformGenerator.between(enchMin, enchMax)));
    }

    /**
     * Sets no count function, so the item keeps its default count of one. Damage is applied before
     * enchanting.
     */
    private LootPoolSingletonContainer.Builder<?> tool(Item item, int weight, float minDmg, float maxDmg, int enchMin, int enchMax) {
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemDamageFunction.setDamage(UniformGenerator.between(minDmg, maxDmg)))
                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries, UniformGenerator.between(enchMin, enchMax)));
    }

    /**
     * Builds exactly the same entry as tool, so armor pieces get the same durability and
     * enchantment functions.
     */
    private LootPoolSingletonContainer.Builder<?> armor(Item item, int weight, float minDmg, float maxDmg, int enchMin, int enchMax) {
        return tool(item, weight, minDmg, maxDmg, enchMin, enchMax);
    }

    /**
     * An entry that yields nothing; its weight only dilutes the chance of every other entry in the
     * pool.
     */
    private static LootPoolEntryContainer.Builder<?> empty(int weight) {
        return EmptyLootItem.emptyItem().setWeight(weight);
    }

    /**
     * No functions are applied, so each trim template drops as a single item at the given weight.
     */
    private static LootPoolSingletonContainer.Builder<?> trim(Item item, int weight) {
        return LootItem.lootTableItem(item).setWeight(weight);
    }

    /**
     * expandTag makes every item in the tag a separate entry carrying the full weight, so a tag of
     * 10 items at weight 20 adds 200 weight to the pool.
     */
    private static LootPoolSingletonContainer.Builder<?> tagExpand(TagKey<Item> tag, int weight, int minCount, int maxCount) {
        var b = TagEntry.expandTag(tag).setWeight(weight);
        // A 1–1 request is written as a constant count instead of a uniform range with equal ends.
        if (minCount == 1 && maxCount == 1) {
            b.apply(SetItemCountFunction.setCount(ConstantValue.exactly(1f)));
        } else {
            b.apply(SetItemCountFunction.setCount(UniformGenerator.between(minCount, maxCount)));
        }
        return b;
    }

    /**
     * The item is already an enchanted book, and the function adds one enchantment picked from
     * those it judges applicable.
     */
    private LootPoolSingletonContainer.Builder<?> randomBook(int weight) {
        return LootItem.lootTableItem(Items.ENCHANTED_BOOK)
                .setWeight(weight)
                .apply(EnchantRandomlyFunction.randomApplicableEnchantment(registries));
    }

    /**
     * Starts from a plain book and enchants it as an enchanting table would at a level between 1
     * and 6, which gives weaker books than randomBook's unrestricted pick.
     */
    private LootPoolSingletonContainer.Builder<?> limitedBook(int weight) {
        return LootItem.lootTableItem(Items.BOOK)
                .setWeight(weight)
                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries, UniformGenerator.between(1f, 6f)));
    }
}
