/*
 * Draws a side panel for the nearest active game block. onRenderHud first checks the config and
 * client state. findNearbyGameInfo then prefers the block under the crosshair, and otherwise scans
 * a sphere around the player, throttled by a tick and movement cache. updateHintTimer restarts a
 * 15-second hint window whenever the game or difficulty changes. render fills the shared static
 * STAT_BUF through buildStats, sizes the panel from its text, and draws the title, badges, stats
 * and hints top to bottom. All state is static and is reused across frames.
 */
package dev.solreza.forgottendiversions.client;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.GameType;

import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Renders the in-world HUD panel for game blocks. Shared code used by
 * {@link FDHudRenderer} (Fabric HudRenderCallback).
 * <p>
 * Info is fetched from {@link GameBlockEntity#getHudInfo()} which produces
 * self-contained {@link GameHudInfo} records.
 * <p>
 * Layout:
 * <pre>
 *  5px padding
 *  ┌──────────────────────────┐
 *  │   TITLE (12px)           │  accent color, centered
 *  ├──────────────────────────┤  1px accent separator
 *  │   badges (if any)        │  color by difficulty
 *  │   ── separator ──        │
 *  │   Stats                  │  3-col: icon/label/:/value (12px rows)
 *  │   icon label  : value    │
 *  │   ... more rows          │
 *  │   ── separator ──        │
 *  │   Hints (first 15s)      │  faded hint lines
 *  └──────────────────────────┘
 * </pre>
 */
public final class FDHudShared {

    // ── Parsing ───────────────────────────────────────────────────────────────
    private static final Pattern BADGE_SPLIT = Pattern.compile("\\|");

    // ── Nearby-find throttle ──────────────────────────────────────────────────
    private static final int SEARCH_R           = 9;
    /**
     * The radius is squared so the sphere test compares squared offsets without a square root (9 →
     * 81).
     */
    private static final int SEARCH_R_SQ        = SEARCH_R * SEARCH_R;
    /**
     * A cached scan result is reused for at most 10 game ticks.
     */
    private static final int SEARCH_INTERVAL_TICKS = 10;
    /**
     * This is a squared block distance. Moving 2 blocks along one axis gives 4 and keeps the
     * cache; moving 3 gives 9 and forces a rescan.
     */
    private static final int SEARCH_MOVE_THRESHOLD_SQ = 4;

    /**
     * Records the tick of the last sphere scan, where the player stood and what it found. Because
     * reuse requires cacheInfo to be non-null, the initial values always lead to a scan.
     */
    private static long cacheSearchTick = -1;
    private static class_2338 cachePlayerPos = class_2338.field_10980;
    private static GameHudInfo cacheInfo = null;
    /**
     * One mutable position is reused for every probe, so the scan allocates no new position
     * objects.
     */
    private static final class_2338.class_2339 SCAN_POS = new class_2338.class_2339();

    // ── Layout ─────────────────────────────────────────────────────────────────
    private static final int PAD       = 5;
    /**
     * The height of a text row. Stat rows add 2 px and hint rows add 1 px between lines.
     */
    private static final int LINE_H    = 10;

    private static final int TITLE_H   = 12;

    /**
     * The icon column has a fixed width. LABEL_W is only the minimum label column, which render
     * widens to fit the widest label.
     */
    private static final int ICON_W    = 9;
    private static final int LABEL_W   = 38;

    // ── Colors ─────────────────────────────────────────────────────────────────
    private static final int BG_OUTER    = 0xCC252525;
    /**
     * Colors are ARGB. The title bar's 0xE0 alpha is higher than the panel's 0xCC, so it is
     * painted darker over the same background.
     */
    private static final int BG_TITLE    = 0xE0141414;
    private static final int COL_SEP     = 0xFF383838;
    private static final int COL_ICON    = 0xFF888888;
    private static final int COL_LABEL   = 0xFFBBBBBB;
    private static final int COL_HINT    = 0xFF777777;

    /**
     * A switch expression over the enum with no default must name every constant, so adding a
     * GameType stops compilation here until it gets a color.
     */
    private static int gameColor(GameType t) {
        return switch (t) {
            case PUZZLE  -> 0xFF8B0000;   // dark red
            case GOL     -> 0xFFFFFFFF;   // white
            case MATH    -> 0xFF4488FF;   // sky blue
        };
    }

    /**
     * These three colors are read from the config on every call rather than stored here.
     */
    private static int cText()  { return dev.solreza.forgottendiversions.config.FDConfig.get().hudColorText;  }
    private static int cBonus() { return dev.solreza.forgottendiversions.config.FDConfig.get().hudColorBonus; }
    private static int cWarn()  { return dev.solreza.forgottendiversions.config.FDConfig.get().hudColorWarn;  }

    /**
     * Matching is case-insensitive, and each difficulty name shares a color with a grid size
     * ("Hard" and "13x13" both give dark red). Any other key falls back to the blue-gray default.
     */
    private static int badgeColor(String key) {
        return switch (key.toLowerCase()) {
            case "easy",   "9x9"   -> 0xFF005500;
            case "medium", "11x11" -> 0xFF664400;
            case "hard",   "13x13" -> 0xFF660000;
            default                -> 0xFF333366;
        };
    }

    // ── Hint visibility: 15s after a new game is detected ─────────────────────
    private static String activeGameKey = "";
    /**
     * Starting at 0 keeps hints hidden until the first game is detected.
     */
    private static long hintExpireMs = 0;
    private static final long HINT_MS = 15_000L;

    /**
     * Uses wall-clock milliseconds, not game ticks, so the window runs out even if the game tick
     * stops.
     */
    private static boolean showHints() {
        return System.currentTimeMillis() < hintExpireMs;
    }

    /**
     * The key joins the type and difficulty, for example "PUZZLE:easy". Seeing the same game again
     * keeps the old expiry, while any other key restarts the full 15 s.
     */
    private static void updateHintTimer(GameHudInfo info) {
        String key = info.gameType().name() + ":" + info.difficultyKey();
        if (!key.equals(activeGameKey)) {
            activeGameKey = key;
            hintExpireMs = System.currentTimeMillis() + HINT_MS;
        }
    }

    // ── HUD rendering ─────────────────────────────────────────────────────────

    public static void render(class_332 gfx, class_310 mc, GameHudInfo info) {
        // The order matters: buildStats must fill STAT_BUF before the width and height passes,
        // which read STAT_BUF and STAT_CNT.
        GameType type = info.gameType();
        int accent = gameColor(type);

        String title = getTitle(type);
        boolean hints = showHints();

        String rawKey = info.difficultyKey();
        // A key such as "easy|9x9" becomes two badges. A key without a pipe becomes one badge, and
        // an empty key gives one empty badge, which is later skipped by the isEmpty checks.
        String[] badges = rawKey.contains("|") ? BADGE_SPLIT.split(rawKey) : new String[]{rawKey};

        buildStats(info);
        List<String> hintLines = hints ? buildHints(type) : List.of();

        // Panel width — center content
        int minW = mc.field_1772.method_1727(title) + PAD * 2 + 4;
        // The panel grows to its widest element: the title plus side padding, each uppercase
        // badge, each stat row and each hint line.
        for (String b : badges)
            minW = Math.max(minW, mc.field_1772.method_1727(b.toUpperCase()) + 8 * 2 + PAD * 2);
        // The label column fits its widest label, so a long one such as BONUS DROP moves the colon
        // right instead of running under it.
        int labelW = LABEL_W;
        for (int i = 0; i < STAT_CNT; i++)
            labelW = Math.max(labelW, mc.field_1772.method_1727(STAT_BUF[i].label()) + 4);
        for (int i = 0; i < STAT_CNT; i++) {
            StatRow r = STAT_BUF[i];
            // A row is padding, icon column, label column, colon, a 4 px gap, the value and
            // padding. With the minimum label column that is 5 + 9 + 38 = 52 px before the colon.
            int rw = PAD + ICON_W + labelW + mc.field_1772.method_1727(":") + 4 + mc.field_1772.method_1727(r.value()) + PAD;
            minW = Math.max(minW, rw);
        }
        for (String h : hintLines)
            minW = Math.max(minW, mc.field_1772.method_1727(h) + PAD * 2 + 2);
        // Two extra pixels of width beyond the widest content.
        int PANEL_W = minW + 2;

        // Total height
        int sepH        = 6;
        int titleBarH   = TITLE_H + PAD;
        // Each badge takes 15 px (a 10 px row plus a 5 px gap), followed by one separator. Two
        // badges give 2 × 15 + 6 = 36. An empty key gives 0 to match the skipped drawing.
        int badgeH      = rawKey.isEmpty() ? 0 : badges.length * (10 + 5) + sepH;
        int statsHdrH   = LINE_H + 5;
        int statsH      = STAT_CNT * (LINE_H + 2);
        // Made up of the separator, the "Hints" header with its gap, 11 px per line except the
        // last, and 10 px for the last line. Three hints give 6 + 10 + 5 + 2 × 11 + 10 = 53.
        int hintH       = hints ? sepH + LINE_H + 5 + (hintLines.size() - 1) * (LINE_H + 1) + LINE_H : 0;
        int panelH      = PAD + titleBarH + sepH + badgeH + statsHdrH + statsH + hintH + PAD - 2;

        int screenH = mc.method_22683().method_4502();
        int ox = dev.solreza.forgottendiversions.config.FDConfig.get().hudOffsetX;
        int rawOy = dev.solreza.forgottendiversions.config.FDConfig.get().hudOffsetY;
        // An offset of 0 centers the panel vertically, so it cannot mean the top edge. For
        // example, screen height 240 with panel 100 gives y = 70. Any other value is used as is.
        int oy = rawOy == 0 ? (screenH - panelH) / 2 : rawOy;

        // The outer background is filled first, and the title bar is painted over its top part.
        gfx.method_25294(ox, oy, ox + PANEL_W, oy + panelH, BG_OUTER);

        gfx.method_25294(ox, oy, ox + PANEL_W, oy + titleBarH, BG_TITLE);
        int tw = mc.field_1772.method_1727(title);
        // The title is centered horizontally. Vertically, (17 − 8) / 2 + 1 places it 5 px below
        // the panel top.
        gfx.method_51433(mc.field_1772, title, ox + (PANEL_W - tw) / 2, oy + (titleBarH - 8) / 2 + 1, accent, false);

        int y = oy + titleBarH;
        // A 1 px accent line closes the title bar, then y skips the whole 6 px separator height.
        gfx.method_25294(ox, y, ox + PANEL_W, y + 1, accent);
        y += sepH;

        if (!rawKey.isEmpty()) {
            for (String b : badges) {
                String label = b.toUpperCase();
                int bw = mc.field_1772.method_1727(label) + 8;
                // The badge box extends 1 px above and below the 10 px row, and its width is the
                // text plus 8 px, so the label sits 4 px in from the left.
                gfx.method_25294(ox + PAD, y - 1, ox + PAD + bw, y + 10 + 1, badgeColor(b));
                gfx.method_51433(mc.field_1772, label, ox + PAD + 4, y + 1, 0xFFFFFFFF, false);
                y += 10 + 5;
            }
            gfx.method_25294(ox + PAD, y, ox + PANEL_W - PAD, y + 1, COL_SEP);
            y += sepH;
        }

        // The Stats header is always drawn, even with no rows, for example PUZZLE with both the
        // mines and timer options off.
        gfx.method_51433(mc.field_1772, "Stats", ox + PAD, y, accent, false);
        y += LINE_H + 5;

        for (int i = 0; i < STAT_CNT; i++) {
            StatRow row = STAT_BUF[i];
            gfx.method_51433(mc.field_1772, row.icon(),     ox + PAD,                y, COL_ICON,  false);
            gfx.method_51433(mc.field_1772, row.label(),    ox + PAD + ICON_W,       y, COL_LABEL, false);
            gfx.method_51433(mc.field_1772, ":",            ox + PAD + ICON_W + labelW, y, COL_LABEL, false);
            // Values are right-aligned to the inner padding edge, so a varying value length never
            // shifts the colon column.
            int valX = ox + PANEL_W - PAD - mc.field_1772.method_1727(row.value());
            gfx.method_51433(mc.field_1772, row.value(), valX, y, row.valColor(), false);
            y += LINE_H + 2;
        }

        // The separator is drawn 2 px below the last stat row.
        if (hints) {
            gfx.method_25294(ox + PAD, y + 2, ox + PANEL_W - PAD, y + 3, COL_SEP);
            y += 5;
            gfx.method_51433(mc.field_1772, "Hints", ox + PAD, y, accent, false);
            y += LINE_H + 5;
            for (int i = 0; i < hintLines.size(); i++) {
                gfx.method_51433(mc.field_1772, hintLines.get(i), ox + PAD, y, COL_HINT, false);
                // The last line advances only LINE_H, matching the final term of the height
                // formula.
                y += (i < hintLines.size() - 1) ? LINE_H + 1 : LINE_H;
            }
        }
    }

    /**
     * Exhaustive over GameType, like gameColor.
     */
    private static String getTitle(GameType t) {
        return switch (t) {
            case PUZZLE  -> "MINESWEEPER";
            case GOL     -> "GAME OF LIGHT";
            case MATH    -> "MATHEMATICS";
        };
    }

    /**
     * One stat line. valColor is chosen per row by the color helpers below.
     */
    private record StatRow(String icon, String label, String value, int valColor) {}

    /**
     * Four slots are enough: PUZZLE fills at most 3 rows, GOL 2 and MATH 3. Entries past STAT_CNT
     * are left over from earlier frames and must not be read.
     */
    private static final StatRow[] STAT_BUF = new StatRow[4];
    private static int STAT_CNT = 0;

    /**
     * Resets the count and refills the buffer on every render, so rows reflect the current info
     * and config.
     */
    private static void buildStats(GameHudInfo info) {
        STAT_CNT = 0;
        switch (info.gameType()) {
            case PUZZLE -> {
                if (dev.solreza.forgottendiversions.config.FDConfig.get().hudShowMines) {
                    STAT_BUF[STAT_CNT++] = new StatRow("✕", "MINES", String.valueOf(info.mineCount()), cText());
                    STAT_BUF[STAT_CNT++] = new StatRow("⚐", "FLAGS", info.flagsPlaced() + " / " + info.mineCount(), flagValColor(info));
                }
                // The timer row needs both the config flag and an active bonus timer.
                if (dev.solreza.forgottendiversions.config.FDConfig.get().hudShowTimer && info.hasBonusTimer())
                    STAT_BUF[STAT_CNT++] = new StatRow("⌚", "BONUS DROP", formatTime(info.bonusSecsLeft()), timerColor(info.bonusSecsLeft()));
            }
            case GOL -> {
                // Round progress for GOL uses the bonus color.
                if (dev.solreza.forgottendiversions.config.FDConfig.get().hudShowRound)
                    STAT_BUF[STAT_CNT++] = new StatRow("◎", "ROUND", info.currentRound() + " / " + info.totalRounds(), cBonus());
                if (dev.solreza.forgottendiversions.config.FDConfig.get().hudShowTimer && info.hasBonusTimer())
                    STAT_BUF[STAT_CNT++] = new StatRow("⌚", "TIME", formatTime(info.bonusSecsLeft()), timerColor(info.bonusSecsLeft()));
            }
            // MATH ignores the hudShow* flags. Its timer row depends only on hasBonusTimer.
            case MATH  -> {
                // A single-round MATH game shows no ROUND row.
                if (info.totalRounds() > 1)
                    STAT_BUF[STAT_CNT++] = new StatRow("◎", "ROUND", info.currentRound() + " / " + info.totalRounds(), cText());
                // mineCount / flagsPlaced are shown as solved / total
                STAT_BUF[STAT_CNT++] = new StatRow("✔", "SOLVED", info.mineCount() + " / " + info.flagsPlaced(), solvedColor(info));
                if (info.hasBonusTimer())
                    STAT_BUF[STAT_CNT++] = new StatRow("⌚", "TIME", formatTime(info.bonusSecsLeft()), timerColor(info.bonusSecsLeft()));
            }
        }
    }

    /**
     * Every type returns at least one line, so the (size − 1) term in the hint height never goes
     * negative.
     */
    private static List<String> buildHints(GameType t) {
        return switch (t) {
            case PUZZLE  -> List.of("Find TNT", "RClick on [  ] toOpn", "ShiftRClick [  ] toFlag");
            case GOL     -> List.of("Repeat", "Simple, isn't it?");
            case MATH    -> List.of("Solve example", "Ignore tens", "Ans always >0", "RClick on [=] to" + "Ans", "RClick on [?] to" + "IncNum", "ShiftRClick [?] to" + "DecNum");

        };
    }

    // ── Stat value colors ──────────────────────────────────────────────────────

    private static int flagValColor(GameHudInfo i) {
        // Too many flags show the warning color, an exact count shows bonus, and fewer show plain
        // text. For example, 12 flags on 10 mines is a warning.
        if (i.flagsPlaced() > i.mineCount()) return cWarn();
        if (i.flagsPlaced() == i.mineCount()) return cBonus();
        return cText();
    }

    /**
     * For MATH, mineCount holds solved and flagsPlaced holds total. Nothing solved gives text, all
     * solved gives bonus, and 3 / 5 gives the blue.
     */
    private static int solvedColor(GameHudInfo i) {
        if (i.mineCount() == 0) return cText();
        if (i.mineCount() >= i.flagsPlaced()) return cBonus();
        // Partially solved
        return 0xFF4488FF;
    }

    /**
     * Under 15 s shows the warning color, 15–29 s shows orange, and 30 s or more shows bonus. 20
     * gives orange.
     */
    private static int timerColor(int s) {
        if (s < 15) return cWarn();
        if (s < 30) return 0xFFFFAA00;
        return cBonus();
    }

    /**
     * Minutes, then zero-padded seconds: 125 gives "2:05".
     */
    private static String formatTime(int s) { return String.format("%d:%02d", s / 60, s % 60); }

    // ── Nearby block-entity finder ────────────────────────────────────────────

    private static GameHudInfo findNearbyGameInfo(class_310 mc) {
        // Returns null while the client has no player or world.
        class_746 player = mc.field_1724;
        class_638 level = mc.field_1687;
        if (player == null || level == null) return null;

        // The crosshair target is checked every call, bypassing the cache, so looking at an active
        // block always wins.
        if (mc.field_1765 instanceof class_3965 blockHit) {
            class_2338 t = blockHit.method_17777();
            if (level.method_8321(t) instanceof GameBlockEntity be) {
                GameHudInfo info = be.getHudInfo();
                if (info.isActive()) return info;
            }
        }

        // The player's block position is the scan center and is compared with the cached position.
        class_2338 pp = player.method_24515();
        long gameTick = level.method_8510();
        // The cache is reused only while a previous scan found something, fewer than 10 ticks have
        // passed and the player has moved at most a squared distance of 4.
        if (cacheInfo != null
                && (gameTick - cacheSearchTick) < SEARCH_INTERVAL_TICKS
                && pp.method_10262(cachePlayerPos) <= SEARCH_MOVE_THRESHOLD_SQ) {
            // The cached result is returned only while it still reports active.
            return cacheInfo.isActive() ? cacheInfo : null;
        }
        // The cache is reset before scanning, so a scan that finds nothing leaves cacheInfo null,
        // and the next call scans again.
        cacheSearchTick = gameTick;
        cachePlayerPos  = pp;
        cacheInfo       = null;

        // Scan the sphere of radius SEARCH_R around the player
        for (int dx = -SEARCH_R; dx <= SEARCH_R; dx++)
        for (int dz = -SEARCH_R; dz <= SEARCH_R; dz++)
        for (int dy = -SEARCH_R; dy <= SEARCH_R; dy++) {
            // Offsets outside the sphere are skipped. The loops run dx, dz, dy in order, and the
            // first active block reached is returned, which is not necessarily the nearest.
            if (dx * dx + dz * dz + dy * dy > SEARCH_R_SQ) continue;
            SCAN_POS.method_10103(pp.method_10263() + dx, pp.method_10264() + dy, pp.method_10260() + dz);
            // A block entity that reports inactive is passed over and the scan continues.
            if (level.method_8321(SCAN_POS) instanceof GameBlockEntity be) {
                GameHudInfo info = be.getHudInfo();
                if (info.isActive()) {
                    cacheInfo = info;
                    return cacheInfo;
                }
            }
        }
        // Reached only when no active block was found, so this returns null.
        return cacheInfo;
    }

    // ── HUD entry point ───────────────────────────────────────────────────────

    public static void onRenderHud(class_332 gfx, class_310 mc) {
        // The HUD is off entirely when disabled in the config.
        if (!dev.solreza.forgottendiversions.config.FDConfig.get().hudEnabled) return;
        // Nothing is drawn while any screen is open or before the player and world exist.
        if (mc.field_1755 != null || mc.field_1724 == null || mc.field_1687 == null) return;
        if (mc.method_53526().method_53536()) return;
        GameHudInfo info = findNearbyGameInfo(mc);
        // A null result means no active game is nearby.
        if (info != null && info.isActive()) {
            // The timer is updated before render, so the first frame of a new game already shows
            // hints.
            updateHintTimer(info);
            render(gfx, mc, info);
        }
    }


    /**
     * Static-only utility, so it has no instances.
     */
    private FDHudShared() {}
}
