/*
 * Draws a HUD panel for a mini-game block entity the player is looking at or standing near, when
 * the HUD config is on and no screen or debug overlay is open. On each post-GUI render,
 * findNearbyGameInfo picks the game info, trying the crosshair target first and then a cached
 * sphere scan. updateHintTimer then decides whether the hint section is shown, and render lays out
 * and draws the panel. Static fields carry state between frames: the scan cache, the hint timer
 * key, and the STAT_BUF row buffer that buildStats fills just before render measures and draws it.
 */
package dev.solreza.forgottendiversions.client;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.GameType;

import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@OnlyIn(Dist.CLIENT)
public class FDHudRenderer {

    /**
     * Splits a combined difficulty key on literal pipe characters into separate badges; for
     * example, "hard|13x13" gives two badges.
     */
    private static final Pattern BADGE_SPLIT = Pattern.compile("\\|");

    /**
     * Scan radius in blocks; only positions inside the sphere of this radius, with squared
     * distance at most 81, are checked.
     */
    private static final int SEARCH_R = 9;
    private static final int SEARCH_R_SQ = SEARCH_R * SEARCH_R;

    /**
     * A cached scan result is reused for fewer than this many game ticks, and only while the
     * player has moved at most 2 blocks (squared distance 4) from where the scan was taken.
     */
    private static final int SEARCH_INTERVAL_TICKS = 10;
    private static final int SEARCH_MOVE_THRESHOLD_SQ = 4;

    /**
     * Scan cache: the tick and player block position of the last sphere scan, and its result.
     * SCAN_POS is reused for every probed position so no BlockPos is allocated per block.
     */
    private static long cacheSearchTick = -1L;
    private static BlockPos cachePlayerPos = BlockPos.ZERO;
    private static GameHudInfo cacheInfo = null;
    private static final BlockPos.MutableBlockPos SCAN_POS = new BlockPos.MutableBlockPos();

    /**
     * Layout metrics are in GUI-scaled pixels; LABEL_W is only the minimum width of the label
     * column.
     */
    private static final int PAD = 5;
    private static final int LINE_H = 10;
    private static final int TITLE_H = 12;
    private static final int ICON_W = 9;
    private static final int LABEL_W = 38;

    /**
     * Colours are ARGB ints with alpha in the top byte, so BG_OUTER and BG_TITLE are partly
     * transparent.
     */
    private static final int BG_OUTER = 0xCC252525;
    private static final int BG_TITLE = 0xE0141414;
    private static final int COL_SEP = 0xFF383838;

    private static final int COL_ICON = 0xFF888888;
    private static final int COL_LABEL = 0xFFBBBBBB;

    private static final int COL_HINT = 0xFF777777;

    /**
     * The switch expressions over GameType here, in getTitle and in buildHints have no default, so
     * a new enum constant fails to compile until it gets a case in each.
     */
    private static int gameColor(GameType t) {
        return switch (t) {
            case MATH -> 0xFF4488FF;
            case GOL -> 0xFFFFFFFF;
            case PUZZLE -> 0xFF8B0000;
        };
    }

    /**
     * Text, bonus and warning colours are read from config on every call, so a config change shows
     * on the next frame.
     */
    private static int cText() { return FDConfig.HUD_COLOR_TEXT.get(); }
    private static int cBonus() { return FDConfig.HUD_COLOR_BONUS.get(); }
    private static int cWarn() { return FDConfig.HUD_COLOR_WARN.get(); }

    /**
     * Matched case-insensitively: a difficulty name and its board size share one of three tier
     * colours, and any other key gets the default.
     */
    private static int badgeColor(String key) {
        return switch (key.toLowerCase()) {
            case "easy", "9x9" -> 0xFF005500;
            case "medium", "11x11" -> 0xFF664400;
            case "hard", "13x13" -> 0xFF660000;
            default -> 0xFF333366;
        };
    }

    /**
     * Hints show for HINT_MS after the displayed game's type-and-difficulty key changes; returning
     * to the same key does not restart the timer. The empty initial key never matches, because
     * every built key contains a colon.
     */
    private static String activeGameKey = "";
    private static long hintExpireMs = 0L;
    private static final long HINT_MS = 15_000L;

    private static boolean showHints() {
        return System.currentTimeMillis() < hintExpireMs;
    }

    private static void updateHintTimer(GameHudInfo info) {
        // For example, a MATH game with difficulty "easy" gives the key "MATH:easy".
        String key = info.gameType().name() + ":" + info.difficultyKey();
        if (!key.equals(activeGameKey)) {
            activeGameKey = key;
            hintExpireMs = System.currentTimeMillis() + HINT_MS;
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Bails out in a fixed order: config off, any screen open, no player or level, then the
        // debug overlay shown.
        if (!FDConfig.HUD_ENABLED.get()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null || mc.player == null || mc.level == null) return;
        if (mc.getDebugOverlay().showDebugScreen()) return;

        // findNearbyGameInfo already returns only active info or null, so the isActive check here
        // repeats that guard.
        GameHudInfo info = findNearbyGameInfo(mc);
        if (info == null || !info.isActive()) return;

        // The timer must be updated before render, which reads showHints for both the layout and
        // the drawing.
        updateHintTimer(info);
        render(event.getGuiGraphics(), mc, info);
    }

    private static void render(GuiGraphics gfx, Minecraft mc, GameHudInfo info) {

        GameType type = info.gameType();
        int accent = gameColor(type);
        String title = getTitle(type);
        boolean hints = showHints();

        // An empty key still yields one empty badge string here, but both badgeH and the badge
        // loop skip it.
        String rawKey = info.difficultyKey();
        String[] badges = rawKey.contains("|")
            ? BADGE_SPLIT.split(rawKey)
            : new String[]{rawKey};

        // buildStats refills the shared STAT_BUF that the width loops below read, so it has to run
        // before any measuring.
        buildStats(info);
        List<String> hintLines = hints ? buildHints(type) : List.of();

        // The panel width is the largest of the title, each badge with 8 px padding per side, each
        // stat row and each hint line, every one plus side padding.
        int minW = mc.font.width(title) + PAD * 2 + 4;
        for (String b : badges) {
            minW = Math.max(minW, mc.font.width(b.toUpperCase()) + 8 * 2 + PAD * 2);
        }
        // The label column fits its widest label, so a long one such as BONUS DROP moves the colon
        // right instead of running under it.
        int labelW = LABEL_W;
        for (int i = 0; i < STAT_CNT; i++) {
            labelW = Math.max(labelW, mc.font.width(STAT_BUF[i].label()) + 4);
        }
        for (int i = 0; i < STAT_CNT; i++) {
            // A row needs the icon, the label column, the colon, a 4 px gap and the value, so the
            // widest value sets the width.
            int rw = PAD + ICON_W + labelW + mc.font.width(":") + 4
                + mc.font.width(STAT_BUF[i].value()) + PAD;
            minW = Math.max(minW, rw);
        }
        for (String h : hintLines) {
            minW = Math.max(minW, mc.font.width(h) + PAD * 2 + 2);
        }
        final int PANEL_W = minW + 2;

        int sepH = 6;
        int titleBarH = TITLE_H + PAD;
        // Example: the key "medium|9x9" gives two badges, so badgeH = 2 * (10 + 5) + 6 = 36.
        int badgeH  = rawKey.isEmpty() ? 0 : badges.length * (LINE_H + 5) + sepH;
        int statsHdrH = LINE_H + 5;
        int statsH  = STAT_CNT * (LINE_H + 2);
        // Hint height covers the separator, the header, the gaps between lines and the last line;
        // for MATH's six hints it is 6 + 15 + 5 * 11 + 10 = 86. It relies on at least one hint
        // line, which buildHints supplies for every type.
        int hintH   = hints ? sepH + LINE_H + 5 + (hintLines.size() - 1) * (LINE_H + 1) + LINE_H : 0;
        int panelH  = PAD + titleBarH + sepH + badgeH + statsHdrH + statsH + hintH + 3;

        int screenH = mc.getWindow().getGuiScaledHeight();
        int ox = FDConfig.HUD_OFFSET_X.get();
        int rawOy = FDConfig.HUD_OFFSET_Y.get();
        // A Y offset of 0 means centre vertically; with a 240 px scaled screen and a 100 px panel,
        // oy = 70. The X offset is used as given.
        int oy = rawOy == 0 ? (screenH - panelH) / 2 : rawOy;

        gfx.fill(ox, oy, ox + PANEL_W, oy + panelH, BG_OUTER);
        gfx.fill(ox, oy, ox + PANEL_W, oy + titleBarH, BG_TITLE);

        int tw = mc.font.width(title);
        // The title is centred horizontally, and with titleBarH 17 it is drawn (17 - 8) / 2 + 1 =
        // 5 px below the panel top.
        gfx.drawString(mc.font, title, ox + (PANEL_W - tw) / 2,
            oy + (titleBarH - 8) / 2 + 1, accent, false);

        int y = oy + titleBarH;
        // A 1 px accent line sits under the title bar, followed by a gap of sepH.
        gfx.fill(ox, y, ox + PANEL_W, y + 1, accent);
        y += sepH;

        if (!rawKey.isEmpty()) {
            for (String b : badges) {
                String label = b.toUpperCase();
                int bw = mc.font.width(label) + 8;
                // Each badge box is its label width plus 4 px on either side, drawn 1 px above and
                // below the text line.
                gfx.fill(ox + PAD, y - 1, ox + PAD + bw, y + LINE_H + 1, badgeColor(b));
                gfx.drawString(mc.font, label, ox + PAD + 4, y + 1, 0xFFFFFFFF, false);
                y += LINE_H + 5;
            }
            gfx.fill(ox + PAD, y, ox + PANEL_W - PAD, y + 1, COL_SEP);
            y += sepH;
        }

        gfx.drawString(mc.font, "Stats", ox + PAD, y, accent, false);
        y += LINE_H + 5;

        for (int i = 0; i < STAT_CNT; i++) {
            StatRow row = STAT_BUF[i];

            gfx.drawString(mc.font, row.icon(), ox + PAD, y, COL_ICON, false);

            gfx.drawString(mc.font, row.label(), ox + PAD + ICON_W, y, COL_LABEL, false);

            gfx.drawString(mc.font, ":", ox + PAD + ICON_W + labelW, y, COL_LABEL, false);

            // Values are right-aligned against the right padding, while labels and colons keep
            // fixed columns.
            int valX = ox + PANEL_W - PAD - mc.font.width(row.value());
            gfx.drawString(mc.font, row.value(), valX, y, row.valColor(), false);

            y += LINE_H + 2;
        }

        if (hints) {
            gfx.fill(ox + PAD, y + 2, ox + PANEL_W - PAD, y + 3, COL_SEP);
            y += sepH - 1;

            gfx.drawString(mc.font, "Hints", ox + PAD, y, accent, false);
            y += LINE_H + 5;

            for (int i = 0; i < hintLines.size(); i++) {
                gfx.drawString(mc.font, hintLines.get(i), ox + PAD, y, COL_HINT, false);
                // There is no gap after the last hint, which matches the single trailing LINE_H in
                // hintH.
                if (i < hintLines.size() - 1) y += LINE_H + 1;
            }
        }
    }

    private static String getTitle(GameType t) {
        return switch (t) {
            case MATH -> "MATHEMATICS";
            case GOL -> "GAME OF LIGHT";
            case PUZZLE -> "MINESWEEPER";
        };
    }

    /**
     * One stat row: a symbol icon, the label text, the formatted value and the ARGB colour for the
     * value.
     */
    private record StatRow(String icon, String label, String value, int valColor) {}

    /**
     * A reused row buffer; four slots cover the largest case, which is three rows for PUZZLE or
     * MATH. STAT_CNT counts the filled slots and is reset on every build.
     */
    private static final StatRow[] STAT_BUF = new StatRow[4];
    private static int STAT_CNT = 0;

    private static void buildStats(GameHudInfo info) {
        STAT_CNT = 0;
        // Rows appear in the order they are added. Config flags hide the PUZZLE and GOL rows,
        // while MATH's SOLVED row always shows and its TIME row ignores HUD_SHOW_TIMER.
        switch (info.gameType()) {
            case PUZZLE -> {
                if (FDConfig.HUD_SHOW_MINES.get()) {
                    STAT_BUF[STAT_CNT++] = new StatRow("✕", "MINES",
                        String.valueOf(info.mineCount()), cText());
                    STAT_BUF[STAT_CNT++] = new StatRow("⚐", "FLAGS",
                        info.flagsPlaced() + " / " + info.mineCount(), flagValColor(info));
                }

                if (FDConfig.HUD_SHOW_TIMER.get() && info.hasBonusTimer()) {
                    STAT_BUF[STAT_CNT++] = new StatRow("⌚", "BONUS DROP",
                        formatTime(info.bonusSecsLeft()), timerColor(info.bonusSecsLeft()));
                }
            }

            case GOL -> {
                if (FDConfig.HUD_SHOW_ROUND.get()) {
                    STAT_BUF[STAT_CNT++] = new StatRow("◎", "ROUND",
                        info.currentRound() + " / " + info.totalRounds(), cBonus());
                }
                if (FDConfig.HUD_SHOW_TIMER.get() && info.hasBonusTimer()) {
                    STAT_BUF[STAT_CNT++] = new StatRow("⌚", "TIME",
                        formatTime(info.bonusSecsLeft()), timerColor(info.bonusSecsLeft()));
                }
            }

            case MATH -> {
                // The ROUND row appears only for MATH games with more than one round, for example
                // "1 / 3".
                if (info.totalRounds() > 1) {
                    STAT_BUF[STAT_CNT++] = new StatRow("◎", "ROUND",
                        info.currentRound() + " / " + info.totalRounds(), cText());
                }

                // The SOLVED value prints mineCount and then flagsPlaced; for example, 2 and 5
                // give "2 / 5".
                STAT_BUF[STAT_CNT++] = new StatRow("✔", "SOLVED",
                    info.mineCount() + " / " + info.flagsPlaced(), solvedColor(info));
                if (info.hasBonusTimer()) {
                    STAT_BUF[STAT_CNT++] = new StatRow("⌚", "TIME",
                        formatTime(info.bonusSecsLeft()), timerColor(info.bonusSecsLeft()));
                }
            }
        }
    }

    private static List<String> buildHints(GameType t) {
        return switch (t) {
            case PUZZLE -> List.of(
                "Find TNT",
                "RClick on [  ] toOpn",
                "ShiftRClick [  ] toFlag"
            );
            case GOL -> List.of(
                "Repeat",
                "Simple, isn't it?"
            );
            case MATH -> List.of(
                "Solve example",
                "Ignore tens",
                "Ans always >0",
                "RClick on [=] toAns",
                "RClick on [?] toIncNum",
                "ShiftRClick [?] toDecNum"
            );
        };
    }

    /**
     * More flags than mines shows the warning colour, an equal count shows the bonus colour, and
     * fewer shows plain text; for example, 12 flags on 10 mines warns.
     */
    private static int flagValColor(GameHudInfo i) {
        if (i.flagsPlaced() > i.mineCount()) return cWarn();
        if (i.flagsPlaced() == i.mineCount()) return cBonus();
        return cText();
    }

    private static int solvedColor(GameHudInfo i) {
        if (i.mineCount() == 0) return cText();
        if (i.mineCount() >= i.flagsPlaced()) return cBonus();
        return 0xFF4488FF;
    }

    /**
     * Under 15 s uses the warning colour, 15 to 29 s is amber, and 30 s or more uses the bonus
     * colour; for example, 20 s is amber.
     */
    private static int timerColor(int s) {
        if (s < 15) return cWarn();
        if (s < 30) return 0xFFFFAA00;
        return cBonus();
    }

    /**
     * Prints minutes and zero-padded seconds: 75 gives "1:15" and 9 gives "0:09".
     */
    private static String formatTime(int s) {
        return String.format("%d:%02d", s / 60, s % 60);
    }

    /**
     * Prefers the block under the crosshair when it holds an active game; otherwise it falls back
     * to the cached or a fresh sphere scan around the player's block position.
     */
    private static GameHudInfo findNearbyGameInfo(Minecraft mc) {
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) return null;

        if (mc.hitResult instanceof BlockHitResult bhr) {
            BlockPos t = bhr.getBlockPos();
            if (level.getBlockEntity(t) instanceof GameBlockEntity be) {
                GameHudInfo info = be.getHudInfo();
                if (info.isActive()) return info;
            }
        }

        BlockPos pp = player.blockPosition();
        long gameTick = level.getGameTime();

        // Reuse the last scan while the player stays nearby and the scan interval has not passed
        if (cacheInfo != null
            && gameTick - cacheSearchTick < SEARCH_INTERVAL_TICKS
            && pp.distSqr(cachePlayerPos) <= SEARCH_MOVE_THRESHOLD_SQ) {
            // The cached info is checked again, so a game that has ended hides the panel without a
            // new scan.
            return cacheInfo.isActive() ? cacheInfo : null;
        }

        // The cache is stamped before scanning. A scan that finds nothing leaves cacheInfo null,
        // so the next call scans again instead of reusing the miss.
        cacheSearchTick = gameTick;
        cachePlayerPos = pp;
        cacheInfo = null;

        // The first active game found in x, then z, then y order wins, and it need not be the
        // nearest one.
        for (int dx = -SEARCH_R; dx <= SEARCH_R; dx++) {
            for (int dz = -SEARCH_R; dz <= SEARCH_R; dz++) {
                for (int dy = -SEARCH_R; dy <= SEARCH_R; dy++) {
                    if (dx * dx + dz * dz + dy * dy > SEARCH_R_SQ) continue;
                    SCAN_POS.set(pp.getX() + dx, pp.getY() + dy, pp.getZ() + dz);
                    if (level.getBlockEntity(SCAN_POS) instanceof GameBlockEntity be) {
                        GameHudInfo info = be.getHudInfo();
                        if (info.isActive()) {
                            cacheInfo = info;
                            return cacheInfo;
                        }
                    }
                }
            }
        }
        return cacheInfo;
    }
}
