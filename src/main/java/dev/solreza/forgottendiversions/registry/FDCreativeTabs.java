package dev.solreza.forgottendiversions.registry;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Hooks all FD items into the vanilla creative tabs via the
 * {@link BuildCreativeModeTabContentsEvent}.
 *
 * <h3>Tab distribution</h3>
 * <ul>
 *   <li><b>REDSTONE_BLOCKS</b> — the {@code LOOT_GAME} block item.</li>
 *   <li><b>TOOLS_AND_UTILITIES</b> — dungeon map, all three game tokens, and the
 *       Second Chance token.</li>
 *   <li><b>FOOD_AND_DRINKS</b> — the Chocolate token.</li>
 * </ul>
 *
 * <p>No custom creative tab is created — all items route into the existing vanilla tabs
 * listed above.</p>
 */
public final class FDCreativeTabs {

    /** Registers the content-building listener on the given event bus. */
    public static void register(IEventBus bus) {
        // BuildCreativeModeTabContentsEvent fires on the mod bus, so that bus must be passed.
        bus.addListener(FDCreativeTabs::addItems);
    }

    /**
     * Fills each vanilla creative tab with FD items as documented above.
     */
    @SuppressWarnings("null")
    private static void addItems(BuildCreativeModeTabContentsEvent e) {

        // ── Redstone Blocks tab ────────────────────────────────────────────
        if (e.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            // Either the item or its DeferredItem holder can be passed, since both are item-likes.
            e.accept(FDBlocks.LOOT_GAME_ITEM.get());
        }

        // ── Tools & Utilities tab ──────────────────────────────────────────
        if (e.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            // Accept order is the order these items appear in the tab.
            e.accept(FDBlocks.DUNGEON_MAP);
            e.accept(FDBlocks.TOKEN_PUZZLE);
            e.accept(FDBlocks.TOKEN_GOL);
            e.accept(FDBlocks.TOKEN_MATH);
            e.accept(FDBlocks.TOKEN_SECOND_CHANCE);
        }

        // ── Food & Drinks tab ──────────────────────────────────────────────
        if (e.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            // The event fires once per tab, so each check adds items to its own tab only.
            e.accept(FDBlocks.TOKEN_CHOCOLATE);
        }
    }

    /** No instances — pure static utility. */
    private FDCreativeTabs() {}
}
