/*
 * Awards mod advancements and turns game results into milestone advancements. onWin and onLoss
 * first record the result in the FDPlayerStats saved data kept on the overworld, then choose the
 * advancement set from the game key "puzzle", "gol" or "math". grant looks the id up in the
 * server's loaded advancements and awards its "trigger" criterion, and does nothing if the id is
 * not loaded. An unknown game key still updates the stats but grants nothing.
 */
package dev.solreza.forgottendiversions.advancement;

import dev.solreza.forgottendiversions.ForgottenDiversions;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class FDAdvancements {

    public static final ResourceLocation FIND_DUNGEON = id("find_dungeon");
    public static final ResourceLocation PUZZLE_LOSE = id("puzzle_lose");
    public static final ResourceLocation PUZZLE_WIN_1 = id("puzzle_win_1");
    public static final ResourceLocation PUZZLE_WIN_10 = id("puzzle_win_10");
    public static final ResourceLocation PUZZLE_WIN_50 = id("puzzle_win_50");
    public static final ResourceLocation GOL_LOSE = id("gol_lose");
    public static final ResourceLocation GOL_WIN_1 = id("gol_win_1");
    public static final ResourceLocation GOL_WIN_10 = id("gol_win_10");
    public static final ResourceLocation GOL_WIN_50 = id("gol_win_50");
    public static final ResourceLocation MATH_LOSE = id("math_lose");
    public static final ResourceLocation MATH_WIN_1 = id("math_win_1");
    public static final ResourceLocation MATH_WIN_10 = id("math_win_10");
    public static final ResourceLocation MATH_WIN_50 = id("math_win_50");
    public static final ResourceLocation EAT_CHOCOLATE = id("eat_chocolate");
    public static final ResourceLocation USE_GAME_TOKEN = id("use_game_token");

    /**
     * Awarding only has an effect if the advancement defines a criterion named "trigger".
     */
    public static void grant(ServerPlayer player, ResourceLocation id) {
        AdvancementHolder holder = player.server.getAdvancements().get(id);
        if (holder != null) {
            player.getAdvancements().award(holder, "trigger");
        }
    }

    public static void onWin(ServerPlayer player, String gameKey) {
        FDPlayerStats stats = FDPlayerStats.get(player.serverLevel().getServer().overworld());
        // The returned count already includes this win, because addWin increments before
        // returning.
        int wins = stats.addWin(player, gameKey);
        ResourceLocation win1, win10, win50;
        switch (gameKey) {
            case "puzzle" -> { win1 = PUZZLE_WIN_1; win10 = PUZZLE_WIN_10; win50 = PUZZLE_WIN_50; }
            case "gol" -> { win1 = GOL_WIN_1; win10 = GOL_WIN_10; win50 = GOL_WIN_50; }
            case "math" -> { win1 = MATH_WIN_1; win10 = MATH_WIN_10; win50 = MATH_WIN_50; }
            // Returning here happens after the win was stored, so unknown keys still count.
            default -> { return; }
        }
        // Thresholds use >= rather than ==, so every win grants each tier reached so far. For
        // example, the 12th win grants both win1 and win10, and a tier not awarded earlier is
        // caught up on a later win.
        if (wins >= 1) grant(player, win1);
        if (wins >= 10) grant(player, win10);
        if (wins >= 50) grant(player, win50);
    }

    public static void onLoss(ServerPlayer player, String gameKey) {
        FDPlayerStats stats = FDPlayerStats.get(player.serverLevel().getServer().overworld());
        stats.addLoss(player, gameKey);
        // Unlike onWin, the loss count is not used, so every loss grants the same single
        // advancement.
        ResourceLocation loseId = switch (gameKey) {
            case "puzzle" -> PUZZLE_LOSE;
            case "gol" -> GOL_LOSE;
            case "math" -> MATH_LOSE;
            default -> null;
        };
        if (loseId != null) grant(player, loseId);
    }

    /**
     * Builds ids in the mod namespace, for example "forgottendiversions:gol_win_10".
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(ForgottenDiversions.MODID, path);
    }

    private FDAdvancements() {}
}
