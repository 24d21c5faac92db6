/*
 * Runs a minesweeper game on a square of blocks centred on the master block, which doubles as cell
 * (0,0). The first activation picks a grid size, places the cells and mines and reveals the
 * centre. Later clicks and sneak-uses on cells are turned into offsets from the master and routed
 * to revealCell or toggleFlag. A game ends in a loss when a mine is revealed, or in a win when the
 * flags match the mines exactly. tick runs the bonus countdown and, after the end delay, clears
 * the cells and leaves a loot chest on a win or consolation drops on a loss; the dirty flag tells
 * the caller when the HUD needs a refresh.
 */
package dev.solreza.forgottendiversions.game.puzzle;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;
import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.block.PuzzleCellBlock;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.game.IMinigame;
import dev.solreza.forgottendiversions.loot.FDLootParams;
import dev.solreza.forgottendiversions.registry.FDBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Classic minesweeper.
 *
 * <p>Difficulty is derived from the mine count within the grid's configured mine range.
 *
 * <p>Flag (sneak-use) toggles a flag on a hidden cell.
 */
public class PuzzleGame implements IMinigame {

    /**
     * Visual codes for a cell; numbered cells use adjacent-mine count plus one, so 1..8 neighbours
     * become 2..9, which sits between VS_BLANK and VS_MINE.
     */
    private static final int VS_HIDDEN = 0, VS_BLANK = 1, VS_MINE = 10;

    /**
     * The eight surrounding cells as (dx, dz) pairs, shared by countAdj and flood.
     */
    private static final int[][] NEIGHBOUR_OFFSETS = {
        {-1,-1},{0,-1},{1,-1},{-1,0},{1,0},{-1,1},{0,1},{1,1}
    };

    private ServerLevel level;
    private BlockPos    master;

    /**
     * Stays S9 until startGame or load replaces it, so getHudInfo and save always have a grid to
     * read.
     */
    private GridSize grid       = GridSize.S9;
    private int      mineCount  = 0;
    /**
     * mines, revealed and flagged are parallel arrays indexed by grid.index, each grid.total()
     * long once a game starts.
     */
    private boolean[] mines;
    private boolean[] revealed;
    private boolean[] flagged;

    private boolean active     = false;
    private boolean ended      = false;
    private boolean won        = false;
    /**
     * Ticks of bonus time left; -1 before any game starts. If it is still above zero at a win, the
     * chest gets the bonus loot parameter.
     */
    private int     bonusTicksLeft = -1;
    private int     endTimer   = 0;
    private int     flagsPlaced = 0;
    /**
     * Set whenever state visible to players changes; read and cleared by hasChangedThisTick.
     */
    private boolean dirty      = false;
    /**
     * The player who started the game; only this player gets the win or loss advancement.
     */
    private UUID    playerUUID = null;

    public PuzzleGame() {
        // Empty arrays keep save from writing board data before a game has started.
        mines = new boolean[0]; revealed = new boolean[0]; flagged = new boolean[0];
    }

    @Override public void setLevel(ServerLevel l, BlockPos p) { level = l; master = p; }

    @Override
    public void onActivate(Player player) {
        if (ended) return;
        // While a game runs, using the master block reveals cell (0,0); startGame has already
        // revealed it, so revealCell returns at its first check.
        if (active) { revealCell(0, 0, player); return; }
        startGame(player);
        dirty = true;
    }

    @Override
    public void onCellActivate(BlockPos pos, Player player) {
        if (!active || ended) return;
        // World position becomes an offset from the master; for example master x=100 and cell x=97
        // gives dx=-3, which is valid on every size because half is at least 4.
        int dx = pos.getX() - master.getX(), dz = pos.getZ() - master.getZ();
        if (grid.valid(dx, dz)) { revealCell(dx, dz, player); dirty = true; }
    }

    @Override
    public void onCellFlag(BlockPos pos, Player player) {
        if (!active || ended) return;
        int dx = pos.getX() - master.getX(), dz = pos.getZ() - master.getZ();
        if (grid.valid(dx, dz)) { toggleFlag(dx, dz, player); dirty = true; }
    }

    @Override public void onStructureBreak() { ended = true; dirty = true; }

    @Override
    public boolean tick() {
        if (level == null) return false;
        // The countdown runs only while the game is active, so it freezes at a win or loss. It
        // marks dirty every 20 ticks so the HUD seconds refresh once a second.
        if (active && bonusTicksLeft > 0) { bonusTicksLeft--; if (bonusTicksLeft % 20 == 0) dirty = true; }
        // endTimer counts ticks after the game ends; once it reaches the configured delay, the
        // structure is cleared and true is returned to the caller.
        if (ended && ++endTimer >= FDConfig.END_DELAY_TICKS.get()) { destroyStructure(); return true; }
        return false;
    }

    /**
     * Reports and resets the dirty flag in one call, so each change is reported once.
     */
    @Override public boolean hasChangedThisTick() { boolean was = dirty; dirty = false; return was; }

    @Override
    public GameHudInfo getHudInfo() {
        // Shown seconds round down, e.g. 1199 ticks shows 59; -1 means no time remains.
        int secs = bonusTicksLeft > 0 ? bonusTicksLeft / 20 : -1;
        // The HUD key joins size and difficulty, e.g. "11x11|hard".
        String key = grid.key + "|" + deriveDifficulty();
        return new GameHudInfo(GameType.PUZZLE, key, active, secs, 0, 0, mineCount, flagsPlaced);
    }

    @Override public GameType getType() { return GameType.PUZZLE; }

    // ── Game logic ────────────────────────────────────────────────────────────

    private void startGame(Player player) {
        if (player != null) playerUUID = player.getUUID();
        // The size must be chosen before the arrays are sized and before buildStructure, which
        // reads grid.half.
        grid = GridSize.random(level.random);
        int total = grid.total();
        mines = new boolean[total]; revealed = new boolean[total]; flagged = new boolean[total];
        buildStructure();

        // Mine count = rand(minesMin, minesMax) — independent of difficulty label
        int lo = grid.minesMin(), hi = grid.minesMax();
        // Gives a uniform count in [lo, hi], e.g. lo=10, hi=15 gives nextInt(6), so 10..15.
        // Math.max keeps the bound positive when hi < lo, which yields lo.
        mineCount = lo + level.random.nextInt(Math.max(1, hi - lo + 1));
        // Keeps at least one safe cell so the pool of total-1 indices can supply every mine; on
        // 9x9 the cap is 80.
        mineCount = Math.min(mineCount, total - 1); // safety clamp

        // Place mines (exclude centre cell)
        List<Integer> pool = new ArrayList<>(total - 1);
        // half*(cells+1) equals index(0,0); on 9x9 that is 4*10 = 40.
        int centre = grid.centerIdx();
        for (int i = 0; i < total; i++) if (i != centre) pool.add(i);
        // Taking the first mineCount shuffled indices gives distinct mine positions, and none is
        // the centre.
        Collections.shuffle(pool);
        for (int i = 0; i < mineCount; i++) mines[pool.get(i)] = true;

        // Converts configured seconds to ticks at 20 per second.
        bonusTicksLeft = grid.bonusSeconds() * 20;
        flagsPlaced = 0; active = true;
        playSound(SoundEvents.NOTE_BLOCK_CHIME.value(), 1f, 1f);

        // Reveal centre cell (always safe)
        revealed[centre] = true;
        // The centre is revealed straight away; if no mines touch it, flood opens the blank region
        // around it.
        int adj = countAdj(0, 0);
        setCellVisual(0, 0, adj == 0 ? VS_BLANK : adj + 1, false);
        if (adj == 0) flood(0, 0);
    }

    private void revealCell(int dx, int dz, Player player) {
        int idx = grid.index(dx, dz);
        // Flagged cells are protected from reveal until unflagged; already revealed cells are
        // ignored.
        if (revealed[idx] || flagged[idx]) return;
        revealed[idx] = true;

        if (mines[idx]) {
            // Every mine is shown, and ended starts the end timer in tick.
            revealMines(); active = false; ended = true; won = false;
            grantAdv(sp -> FDAdvancements.onLoss(sp, "puzzle"));
            playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.8f);
            return;
        }
        int adj = countAdj(dx, dz);
        setCellVisual(dx, dz, adj == 0 ? VS_BLANK : adj + 1, false);
        if (adj == 0) flood(dx, dz);
        // Revealing can still finish a win, because flood may clear wrong flags that were blocking
        // the flag-mine match.
        checkWin(player);
    }

    private void toggleFlag(int dx, int dz, Player player) {
        int idx = grid.index(dx, dz);
        // Revealed cells cannot be flagged.
        if (revealed[idx] || ended) return;
        flagged[idx] = !flagged[idx];
        // flagsPlaced is the running flag count shown on the HUD next to mineCount.
        flagsPlaced += flagged[idx] ? 1 : -1;
        setCellVisual(dx, dz, VS_HIDDEN, flagged[idx]);
        playSound(SoundEvents.ITEM_FRAME_ADD_ITEM, 0.8f, flagged[idx] ? 1.2f : 0.8f);
        // A flag toggle is the usual way to win, since the win check compares flags to mines.
        checkWin(player);
    }

    private void checkWin(Player player) {
        if (ended) return;
        // A win needs every mine flagged and no safe cell flagged; hidden safe cells do not block
        // it. For example, 10 mines with exactly those 10 cells flagged wins.
        for (int i = 0; i < mines.length; i++) {
            if (mines[i] && !flagged[i]) return;
            if (!mines[i] && flagged[i]) return;
        }
        active = false; ended = true; won = true;
        grantAdv(sp -> FDAdvancements.onWin(sp, "puzzle"));
        playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
    }

    /**
     * Breadth-first spread from a blank cell: the start is marked visited and its neighbours
     * queued. Each in-range, unvisited, hidden, non-mine cell is revealed, and only zero-count
     * cells queue their own neighbours, so the spread stops at numbered cells.
     */
    private void flood(int sx, int sz) {
        Deque<int[]> q = new ArrayDeque<>(); Set<Integer> vis = new HashSet<>();
        vis.add(grid.index(sx, sz));
        for (int[] off : NEIGHBOUR_OFFSETS) q.add(new int[]{sx + off[0], sz + off[1]});
        while (!q.isEmpty()) {
            int[] c = q.poll(); int nx = c[0], nz = c[1];
            if (!grid.valid(nx, nz)) continue;
            int ni = grid.index(nx, nz);
            if (vis.contains(ni) || revealed[ni] || mines[ni]) continue;
            // Auto-revealed cells lose their flag, and the count drops to match.
            if (flagged[ni]) flagsPlaced--;
            vis.add(ni); revealed[ni] = true; flagged[ni] = false;
            int adj = countAdj(nx, nz);
            setCellVisual(nx, nz, adj == 0 ? VS_BLANK : adj + 1, false);
            if (adj == 0) for (int[] off : NEIGHBOUR_OFFSETS) q.add(new int[]{nx + off[0], nz + off[1]});
        }
    }

    private void revealMines() {
        // Walks every offset in the grid and shows mines only; other cells keep their current
        // look.
        for (int dz = -grid.half; dz <= grid.half; dz++)
            for (int dx = -grid.half; dx <= grid.half; dx++)
                if (mines[grid.index(dx, dz)]) setCellVisual(dx, dz, VS_MINE, false);
    }

    // ── Structure ─────────────────────────────────────────────────────────────

    private void buildStructure() {
        // Places a cell block at every offset except the centre, which stays as the master block.
        int h = grid.half;
        for (int dz = -h; dz <= h; dz++)
            for (int dx = -h; dx <= h; dx++) {
                // X_ENC and Z_ENC hold offset + ENC, so for ENC 6 the 13x13 range -6..6 becomes
                // 0..12.
                if (dx == 0 && dz == 0) continue;
                // X_ENC and Z_ENC store offset + 6, so -6..6 (the 13x13 range) becomes 0..12.
                // The flags send the change to clients without triggering neighbour shape updates.
                level.setBlock(master.offset(dx, 0, dz), FDBlocks.PUZZLE_CELL.get().defaultBlockState()
                    .setValue(PuzzleCellBlock.X_ENC, dx + PuzzleCellBlock.ENC)
                    .setValue(PuzzleCellBlock.Z_ENC, dz + PuzzleCellBlock.ENC)
                    .setValue(PuzzleCellBlock.VISUAL, VS_HIDDEN).setValue(PuzzleCellBlock.FLAGGED, false),
                    Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        // Resets the master's look along with the new cells.
        setMasterVisual(VS_HIDDEN, false);
    }

    private void destroyStructure() {
        if (level == null) return;
        int h = grid.half;
        for (int dz = -h; dz <= h; dz++)
            for (int dx = -h; dx <= h; dx++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos p = master.offset(dx, 0, dz);
                // Only blocks that are still puzzle cells are removed; anything else placed there
                // is left alone.
                if (level.getBlockState(p).is(FDBlocks.PUZZLE_CELL.get()))
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        // On a win the chest replaces the master block, so the master is cleared directly only on
        // a loss.
        if (won) {
            spawnChest(grid.lootNormal(), bonusTicksLeft > 0);
        } else {
            dropConsolationItems();
            level.setBlock(master, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    /** Loss consolation: 5% chance of a Second Chance token, 50% chance of a chocolate token.
     *  Items are dropped at the structure centre as loose world pickups (not inside a container). */
    private void dropConsolationItems() {
        if (level == null) return;
        Vec3 centre = Vec3.atCenterOf(master);

        // Second Chance token — 5%
        if (level.random.nextFloat() < 0.05f) {
            var ie = new ItemEntity(level, centre.x, centre.y + 0.5, centre.z,
                new ItemStack(FDBlocks.TOKEN_SECOND_CHANCE.get()));
            ie.setDefaultPickUpDelay();
            level.addFreshEntity(ie);
        }

        // Chocolate token — 50%
        if (level.random.nextFloat() < 0.5f) {
            var ie = new ItemEntity(level, centre.x, centre.y + 0.5, centre.z,
                new ItemStack(FDBlocks.TOKEN_CHOCOLATE.get()));
            ie.setDefaultPickUpDelay();
            level.addFreshEntity(ie);
        }
    }

    // ── Visual helpers ────────────────────────────────────────────────────────

    private void setCellVisual(int dx, int dz, int vs, boolean flag) {
        // Offset (0,0) is the master block, whose properties come from GameBlock; every other
        // offset is a PuzzleCellBlock.
        if (dx == 0 && dz == 0) setMasterVisual(vs, flag); else setSubVisual(dx, dz, vs, flag);
    }
    private void setMasterVisual(int vs, boolean flag) {
        if (level == null) return;
        BlockState bs = level.getBlockState(master);
        // Skips the update if the master has already been replaced, e.g. by the chest.
        if (bs.is(FDBlocks.LOOT_GAME.get()))
            level.setBlock(master, bs.setValue(GameBlock.VISUAL, vs).setValue(GameBlock.FLAGGED, flag), Block.UPDATE_CLIENTS);
    }
    private void setSubVisual(int dx, int dz, int vs, boolean flag) {
        if (level == null) return;
        BlockPos p = master.offset(dx, 0, dz); BlockState bs = level.getBlockState(p);
        if (bs.is(FDBlocks.PUZZLE_CELL.get()))
            level.setBlock(p, bs.setValue(PuzzleCellBlock.VISUAL, vs).setValue(PuzzleCellBlock.FLAGGED, flag), Block.UPDATE_CLIENTS);
    }

    /** Derives difficulty from where mineCount falls within the grid's configured mine range. */
    private String deriveDifficulty() {
        int lo = grid.minesMin(), hi = grid.minesMax();
        // An empty or reversed range cannot be split into thirds, so it is always medium.
        if (hi <= lo) return "medium";
        int range = hi - lo;
        // Splits the range into thirds with integer division; lo=10, hi=19 gives range 9, so easy
        // up to 13, medium up to 16 and hard for 17..19.
        if (mineCount <= lo + range / 3)      return "easy";
        if (mineCount <= lo + 2 * range / 3)  return "medium";
        return "hard";
    }

    private int countAdj(int dx, int dz) {
        int n = 0;
        for (int[] off : NEIGHBOUR_OFFSETS) {
            int nx = dx + off[0], nz = dz + off[1];
            // Neighbours outside the grid are skipped, so edge and corner cells check fewer than
            // eight.
            if (grid.valid(nx, nz) && mines[grid.index(nx, nz)]) n++;
        }
        return n;
    }

    private void playSound(SoundEvent e, float v, float p) {
        // A null player in this playSound call sends the sound to all nearby players.
        if (level != null) level.playSound(null, master, e, SoundSource.BLOCKS, v, p);
    }

    // ── Chest / loot ──────────────────────────────────────────────────────────

    private void spawnChest(String lootPath, boolean bonus) {
        if (level == null) return;
        // The chest is placed first so that its block entity exists before loot is filled.
        level.setBlock(master, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        if (!(level.getBlockEntity(master) instanceof ChestBlockEntity chest)) return;
        // Resolves within this mod's namespace, e.g. forgottendiversions:gameplay/win_medium.
        var key = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.parse("forgottendiversions:" + lootPath));
        LootParams.Builder b = new LootParams.Builder(level)
            .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(master));
        // The bonus parameter is added only while bonus time remains.
        if (bonus) b.withParameter(FDLootParams.BONUS_WIN, true);
        LootParams params = b.create(FDLootParams.FD_CHEST_PARAMS);
        LootTable table = level.getServer().reloadableRegistries().getLootTable(key);
        // The fill is seeded from the level's random, so each chest rolls independently.
        table.fill(chest, params, level.random.nextLong());
    }

    private void grantAdv(Consumer<ServerPlayer> action) {
        if (playerUUID == null || level == null) return;
        // getPlayerByUUID finds only players in this level; if none matches, no advancement is
        // granted.
        ServerPlayer sp = (ServerPlayer) level.getPlayerByUUID(playerUUID);
        if (sp != null) action.accept(sp);
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider reg) {
        tag.putString("grid", grid.key); tag.putInt("mineCount", mineCount);
        tag.putInt("bonusTicksLeft", bonusTicksLeft); tag.putBoolean("active", active);
        tag.putBoolean("ended", ended); tag.putBoolean("won", won);
        tag.putInt("flagsPlaced", flagsPlaced);
        if (playerUUID != null) tag.putUUID("playerUUID", playerUUID);
        // Each boolean is stored as one byte (1 or 0); nothing is written before a game has
        // started.
        if (mines.length > 0) {
            byte[] mb = new byte[mines.length], rb = new byte[mines.length], fb = new byte[mines.length];
            for (int i = 0; i < mines.length; i++) { mb[i] = mines[i] ? (byte)1 : 0; rb[i] = revealed[i] ? (byte)1 : 0; fb[i] = flagged[i] ? (byte)1 : 0; }
            tag.putByteArray("mines", mb); tag.putByteArray("revealed", rb); tag.putByteArray("flagged", fb);
        }
    }

    @Override
    public void load(CompoundTag tag, HolderLookup.Provider reg) {
        // A missing or unknown grid key falls back to S9.
        grid = GridSize.byKey(tag.getString("grid")); mineCount = tag.getInt("mineCount");
        bonusTicksLeft = tag.getInt("bonusTicksLeft"); active = tag.getBoolean("active");
        ended = tag.getBoolean("ended"); won = tag.getBoolean("won");
        flagsPlaced = tag.getInt("flagsPlaced");
        if (tag.hasUUID("playerUUID")) playerUUID = tag.getUUID("playerUUID");
        // Arrays are sized from the loaded grid, not from the stored lengths; shorter or missing
        // byte arrays leave the remaining cells false, and extra bytes are ignored.
        int total = grid.total(); mines = new boolean[total]; revealed = new boolean[total]; flagged = new boolean[total];
        byte[] mb = tag.getByteArray("mines"), rb = tag.getByteArray("revealed"), fb = tag.getByteArray("flagged");
        for (int i = 0; i < total && i < mb.length; i++) mines[i] = mb[i] == 1;
        for (int i = 0; i < total && i < rb.length; i++) revealed[i] = rb[i] == 1;
        for (int i = 0; i < total && i < fb.length; i++) flagged[i] = fb[i] == 1;
    }
}
