/*
 * Runs a timed arithmetic puzzle on a 13 by 13 grid of math cell blocks centred on a master block.
 * The grid shows twelve equations in six rows of two; the player cycles each answer digit and
 * presses its equals cell to submit. setLevel must come first, because setup and every block write
 * use the stored level and master. Once the game ends, tick waits a configured delay, then
 * destroyStructure removes the grid and either places a loot chest or drops consolation items.
 * Every visible change sets dirty, which hasChangedThisTick reads and clears.
 */
package dev.solreza.forgottendiversions.game.math;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;
import dev.solreza.forgottendiversions.block.MathCellBlock;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.game.IMinigame;
import dev.solreza.forgottendiversions.registry.FDBlocks;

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
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

public class MathGame implements IMinigame {

    // -------------------------------------------------------------------------
    // Grid geometry
    // -------------------------------------------------------------------------
    private static int eqDz(int row) { return row < 3 ? -(5 - row * 2) : (row - 2) * 2 - 1; }

    /**
     * Returns equation index (0-11) for the given relative (dx, dz) grid
     * coordinate, or -1 if the position is not part of any equation slot.
     */
    private static int eqIndex(int dx, int dz) {
        // This inverts eqDz. Equation rows sit on the odd dz values -5, -3, -1, 1, 3, 5 (rows 0 to
        // 5), and even dz rows hold only frame cells. For example, dz = 3 gives row (3 - 1) / 2 +
        // 3 = 4, and dx = 2 then gives index 9.
        int absDz = Math.abs(dz);
        if (absDz == 0 || absDz % 2 == 0 || absDz > 5) return -1;
        int row = dz < 0 ? (5 - absDz) / 2 : (absDz - 1) / 2 + 3;
        if (dx >= L_A && dx <= L_ANS) return row * 2;      // left slot
        if (dx >= R_A && dx <= R_ANS) return row * 2 + 1;  // right slot
        return -1;
    }

    /**
     * Half-width of the square grid: cells span dx and dz from -6 to 6 around the master.
     */
    private static final int HALF  = 6;
    private static final int EQ_ROWS = 6;
    private static final int EQ_COUNT = EQ_ROWS * 2;

    // Left slot dx values
    private static final int L_A = -5, L_OP = -4, L_B = -3, L_EQ = -2, L_ANS = -1;
    // Right slot dx values
    private static final int R_A = 1,  R_OP = 2,  R_B = 3,  R_EQ = 4,  R_ANS = 5;
    // Divider dx values
    private static final int FRAME_L = -6, FRAME_C = 0, FRAME_R = 6;

    /** True when the given dx is an interactive (guess) cell in the equation slots. */
    private static boolean isAnswerDx(int dx) { return dx == L_ANS || dx == R_ANS; }
    /** True when the given dx is the equals cell of an equation slot, used to submit the answer. */
    private static boolean isEqualsDx(int dx) { return dx == L_EQ  || dx == R_EQ;  }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------
    private ServerLevel level;
    /**
     * Centre block of the grid. Every cell position is an offset from it, and at teardown it is
     * replaced by a chest or by air.
     */
    private BlockPos    master;

    /**
     * active means the puzzle accepts input, ended means tick is counting endTimer toward
     * teardown, and won decides between a chest and consolation items.
     */
    private boolean active   = false;
    private boolean ended    = false;
    private boolean won      = false;
    /**
     * The player who started the game, looked up again for advancements; it stays null when
     * activation had no player.
     */
    private UUID    playerUUID = null;
    /**
     * Ticks elapsed since the game ended, compared in tick against the configured end delay.
     */
    private int     endTimer   = 0;

    private MathDifficulty difficulty   = MathDifficulty.EASY;
    private int currentRound  = 0;
    private int totalRounds   = 1;

    private MathEquation[] equations  = new MathEquation[EQ_COUNT];
    private int[]          guesses    = new int[EQ_COUNT];     // digit 0-9 per answer cell
    private boolean[]      solved     = new boolean[EQ_COUNT];
    /**
     * Count of true entries in solved; the round advances when it reaches EQ_COUNT.
     */
    private int            solvedCount = 0;

    /**
     * Ticks left in the current round. A value of -1 means no countdown runs, as after a win or a
     * wrong answer.
     */
    private int     timerTicks = -1;
    /**
     * Set on each visible change and reset only by hasChangedThisTick.
     */
    private boolean dirty      = false;

    // -------------------------------------------------------------------------
    // IMinigame
    // -------------------------------------------------------------------------

    @Override
    public void setLevel(ServerLevel level, BlockPos master) {
        this.level  = level;
        this.master = master;
    }

    @Override
    public void onActivate(Player player) {
        // Activation works only once, so a running or finished game ignores later calls.
        if (active || ended) return;
        if (player != null) playerUUID = player.getUUID();
        difficulty   = MathDifficulty.random(level.random);
        totalRounds  = difficulty.rounds();
        currentRound = 1;
        timerTicks   = difficulty.timerTicks();
        // startRound must run before buildStructure, because buildStructure reads the freshly
        // generated equations.
        startRound();
        active = true;
        buildStructure();
        playSound(SoundEvents.NOTE_BLOCK_CHIME.value(), 0.8f, 1.0f);
        dirty = true;
    }

    @Override
    public void onCellActivate(BlockPos cellPos, Player player) {
        if (!active || ended) return;
        int dx  = cellPos.getX() - master.getX();
        int dz  = cellPos.getZ() - master.getZ();
        int idx = eqIndex(dx, dz);
        // Nothing happens for solved equations or for positions outside the equation slots. The
        // operand and operator cells fall through both branches below and are ignored too.
        if (idx < 0 || solved[idx]) return;

        if (isAnswerDx(dx)) {
            // Activate on answer cell → increment guess
            guesses[idx] = (guesses[idx] + 1) % 10;
            updateAnswerCell(idx);
            playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 0.5f, 1.2f);
            dirty = true;
        } else if (isEqualsDx(dx)) {
            // Activate on = → submit answer
            submitAnswer(idx, player);
        }
    }

    @Override
    public void onCellFlag(BlockPos cellPos, Player player) {
        if (!active || ended) return;
        int dx  = cellPos.getX() - master.getX();
        int dz  = cellPos.getZ() - master.getZ();
        int idx = eqIndex(dx, dz);
        if (idx < 0 || solved[idx]) return;

        if (isAnswerDx(dx)) {
            // Flag on answer cell → decrement guess
            guesses[idx] = (guesses[idx] + 9) % 10;
            updateAnswerCell(idx);
            playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 0.5f, 0.9f);
            dirty = true;
        }
    }

    @Override
    public void onStructureBreak() {
        // Marks a loss; tick then counts the end delay and tears down whatever cells remain.
        active = false; ended = true; won = false;
        dirty  = true;
    }

    @Override
    public boolean tick() {
        if (level == null) return false;

        // Only a running round with a positive timer counts down, so a timerTicks of -1 stops the
        // clock.
        if (active && timerTicks > 0) {
            timerTicks--;
            // Requests a HUD refresh once per second instead of every tick.
            if (timerTicks % 20 == 0) dirty = true;
            if (timerTicks == 0) {
                active = false; ended = true; won = false; endTimer = 0;
                dirty = true;
                grantAdv(sp -> FDAdvancements.onLoss(sp, "math"));
                playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.7f);
            }
        }

        // Waits END_DELAY_TICKS after the game ends so the result stays visible. The method
        // returns true only on the tick that tears the structure down.
        if (ended && ++endTimer >= FDConfig.END_DELAY_TICKS.get()) {
            destroyStructure();
            return true;
        }
        return false;
    }

    /**
     * Reports whether anything changed since the last call and resets the flag in the same step.
     */
    @Override public boolean hasChangedThisTick() { boolean was = dirty; dirty = false; return was; }

    @Override
    public GameHudInfo getHudInfo() {
        String diff = difficulty == null ? "" : difficulty.getSerializedName();
        // Rounds down to whole seconds, so 1199 ticks shows 59. The value is -1 when no countdown
        // is running.
        int secsLeft = active && timerTicks > 0 ? timerTicks / 20 : -1;
        return new GameHudInfo(GameType.MATH, diff, active, secsLeft,
                currentRound, totalRounds, solvedCount, EQ_COUNT);
    }

    @Override public GameType getType() { return GameType.MATH; }

    private void grantAdv(Consumer<ServerPlayer> action) {
        // Does nothing when no player started the game or that player is not found in this level.
        if (playerUUID == null || level == null) return;
        ServerPlayer sp = (ServerPlayer) level.getPlayerByUUID(playerUUID);
        if (sp != null) action.accept(sp);
    }

    // -------------------------------------------------------------------------
    // NBT
    // -------------------------------------------------------------------------

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider reg) {
        if (playerUUID != null) tag.putUUID("playerUUID", playerUUID);
        tag.putBoolean("active",   active);
        tag.putBoolean("ended",    ended);
        tag.putBoolean("won",      won);
        tag.putInt("endTimer",     endTimer);
        tag.putInt("solvedCount",  solvedCount);
        tag.putString("difficulty", difficulty.getSerializedName());
        tag.putInt("currentRound", currentRound);
        tag.putInt("totalRounds",  totalRounds);
        tag.putInt("timerTicks",   timerTicks);
        tag.putIntArray("guesses", guesses);
        // Each solved flag is stored as a byte, 1 or 0; load reads it back by comparing with 1.
        byte[] sb = new byte[EQ_COUNT];
        for (int i = 0; i < EQ_COUNT; i++) sb[i] = (byte)(solved[i] ? 1 : 0);
        tag.putByteArray("solved", sb);
        // Equations
        CompoundTag eqs = new CompoundTag();
        for (int i = 0; i < EQ_COUNT; i++) {
            // Only a, b and the operation name are stored, and MathEquation.fromNbt recomputes the
            // answer on load.
            if (equations[i] != null) {
                CompoundTag e = new CompoundTag();
                e.putInt("a", equations[i].a);
                e.putInt("b", equations[i].b);
                e.putString("op", equations[i].op.getSerializedName());
                eqs.put("eq" + i, e);
            }
        }
        tag.put("equations", eqs);
    }

    @Override
    public void load(CompoundTag tag, HolderLookup.Provider reg) {
        if (tag.hasUUID("playerUUID")) playerUUID = tag.getUUID("playerUUID");
        active      = tag.getBoolean("active");
        ended       = tag.getBoolean("ended");
        won         = tag.getBoolean("won");
        endTimer    = tag.getInt("endTimer");
        solvedCount = tag.getInt("solvedCount");
        difficulty  = MathDifficulty.byName(tag.getString("difficulty"));
        // Keys missing from the tag default to round 1, the difficulty's round count and no timer.
        currentRound = tag.contains("currentRound") ? tag.getInt("currentRound") : 1;
        totalRounds  = tag.contains("totalRounds")  ? tag.getInt("totalRounds")  : difficulty.rounds();
        timerTicks   = tag.contains("timerTicks")   ? tag.getInt("timerTicks")   : -1;
        // Saved arrays are copied into fresh arrays of EQ_COUNT size. A shorter saved array leaves
        // zeros and false values, and extra entries are ignored.
        int[] g = tag.getIntArray("guesses");
        guesses = new int[EQ_COUNT];
        for (int i = 0; i < EQ_COUNT && i < g.length; i++) guesses[i] = g[i];
        byte[] sb = tag.getByteArray("solved");
        solved = new boolean[EQ_COUNT];
        for (int i = 0; i < EQ_COUNT && i < sb.length; i++) solved[i] = sb[i] == 1;
        // Equations
        equations = new MathEquation[EQ_COUNT];
        if (tag.contains("equations")) {
            CompoundTag eqs = tag.getCompound("equations");
            for (int i = 0; i < EQ_COUNT; i++) {
                if (eqs.contains("eq" + i)) {
                    CompoundTag e = eqs.getCompound("eq" + i);
                    equations[i] = MathEquation.fromNbt(
                            e.getInt("a"), e.getInt("b"),
                            MathOperation.byName(e.getString("op")));
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Round management
    // -------------------------------------------------------------------------

    private void startRound() {
        // Replaces every per-round array, so no guesses or solved flags carry over between rounds.
        equations  = new MathEquation[EQ_COUNT];
        guesses    = new int[EQ_COUNT];
        solved     = new boolean[EQ_COUNT];
        solvedCount = 0;
        for (int i = 0; i < EQ_COUNT; i++) {
            equations[i] = MathEquation.generate(difficulty, level.random);
        }
    }

    private void advanceRound() {
        // After the final round the game is won and the countdown stops. Otherwise the next round
        // gets a full timer, new equations and a rebuilt grid.
        if (currentRound >= totalRounds) {
            active = false; ended = true; won = true; endTimer = 0;
            grantAdv(sp -> FDAdvancements.onWin(sp, "math"));
            timerTicks = -1;
            playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
        } else {
            currentRound++;
            timerTicks = difficulty.timerTicks();
            startRound();
            // Removes every math cell before rebuilding the grid with the new equations.
            clearStructure();
            buildStructure();
            playSound(SoundEvents.NOTE_BLOCK_CHIME.value(), 1f, 1.3f);
        }
        dirty = true;
    }

    // -------------------------------------------------------------------------
    // Grid building
    // -------------------------------------------------------------------------

    private void buildStructure() {
        // Fill the even rows with FRAME, then write each equation row.
        for (int r = -EQ_ROWS / 2; r <= EQ_ROWS / 2; r++) {
            // The even dz values from -6 to 6 form the frame rows between and around the equation
            // rows; the master position is skipped.
            int dz = r * 2;
            for (int dx = -HALF; dx <= HALF; dx++) {
                if (dx == 0 && dz == 0) continue;
                setCell(dx, dz, MathSymbol.FRAME);
            }
        }
        // Write each equation row
        for (int row = 0; row < EQ_ROWS; row++) {
            // Each row holds two equations: index row * 2 on the left half and row * 2 + 1 on the
            // right, matching eqIndex.
            int dz    = eqDz(row);
            int eqL   = row * 2;
            int eqR   = row * 2 + 1;

            // Left slot outer FRAME
            setCell(FRAME_L, dz, MathSymbol.FRAME);

            // Left equation: A  op  B  =  ?
            setCell(L_A,  dz, MathSymbol.fromDigit(equations[eqL].a));
            setCell(L_OP, dz, equations[eqL].op.symbol);
            setCell(L_B,  dz, MathSymbol.fromDigit(equations[eqL].b));
            setCell(L_EQ, dz, MathSymbol.EQUALS);
            setCell(L_ANS, dz, MathSymbol.QUESTION);

            // Centre FRAME
            setCell(FRAME_C, dz, MathSymbol.FRAME);

            // Right equation: A  op  B  =  ?
            setCell(R_A,  dz, MathSymbol.fromDigit(equations[eqR].a));
            setCell(R_OP, dz, equations[eqR].op.symbol);
            setCell(R_B,  dz, MathSymbol.fromDigit(equations[eqR].b));
            setCell(R_EQ, dz, MathSymbol.EQUALS);
            setCell(R_ANS, dz, MathSymbol.QUESTION);

            // Right slot outer FRAME
            setCell(FRAME_R, dz, MathSymbol.FRAME);
        }
    }

    /**
     * Removes only math cell blocks inside the 13 by 13 square, leaving other blocks and the
     * master in place.
     */
    private void clearStructure() {
        if (level == null) return;
        for (int dz = -HALF; dz <= HALF; dz++) {
            for (int dx = -HALF; dx <= HALF; dx++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos pos = master.offset(dx, 0, dz);
                if (level.getBlockState(pos).is(FDBlocks.MATH_CELL.get())) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Answer submission
    // -------------------------------------------------------------------------

    private void submitAnswer(int idx, Player player) {
        // A correct guess locks its equation, while a single wrong guess ends the whole game as a
        // loss.
        if (guesses[idx] == equations[idx].answer) {
            solved[idx] = true;
            solvedCount++;
            // Show the answer digit and replace = with FRAME
            int row   = idx / 2;
            int col   = idx % 2;
            int dz    = eqDz(row);
            int dxAns = col == 0 ? L_ANS : R_ANS;
            int dxEq  = col == 0 ? L_EQ  : R_EQ;
            setCell(dxAns, dz, MathSymbol.fromDigit(equations[idx].answer));
            // Turning the equals cell into frame removes this equation's submit cell.
            setCell(dxEq,  dz, MathSymbol.FRAME);
            playSound(SoundEvents.NOTE_BLOCK_CHIME.value(), 0.8f, 1.5f);
            dirty = true;
            // The twelfth correct answer in a round calls advanceRound.
            if (solvedCount >= EQ_COUNT) advanceRound();
        } else {
            // Wrong — game over
            active = false; ended = true; won = false; endTimer = 0;
            // Stops the countdown so that tick only counts the end delay.
            timerTicks = -1;
            grantAdv(sp -> FDAdvancements.onLoss(sp, "math"));
            playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.7f);
            dirty = true;
        }
    }

    private void updateAnswerCell(int idx) {
        int row   = idx / 2;
        int col   = idx % 2;
        int dz    = eqDz(row);
        int dxAns = col == 0 ? L_ANS : R_ANS;
        // Shows the current guess digit in place of the question mark.
        setCell(dxAns, dz, MathSymbol.fromDigit(guesses[idx]));
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void setCell(int dx, int dz, MathSymbol symbol) {
        if (level == null) return;
        BlockPos pos = master.offset(dx, 0, dz);
        BlockState bs = level.getBlockState(pos);
        // An existing math cell only has its symbol changed. Anything else is replaced by a new
        // math cell that receives the step from the cell back to the master, (-dx, -dz).
        if (bs.is(FDBlocks.MATH_CELL.get())) {
            level.setBlock(pos, bs.setValue(MathCellBlock.SYMBOL, symbol), Block.UPDATE_CLIENTS);
        } else {
            level.setBlock(pos,
                    MathCellBlock.defaultStateWithOffset(FDBlocks.MATH_CELL.get(), -dx, -dz)
                            .setValue(MathCellBlock.SYMBOL, symbol),
                    Block.UPDATE_CLIENTS);
        }
    }

    private void destroyStructure() {
        if (level == null) return;
        clearStructure();
        // A win turns the master into a loot chest; a loss drops consolation items at its centre
        // and then removes it.
        if (won) {
            spawnChest(difficulty.lootNormal());
        } else {
            dropConsolationItems();
            level.setBlock(master, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private void dropConsolationItems() {
        if (level == null) return;
        Vec3 centre = Vec3.atCenterOf(master);
        // Makes two independent rolls: a 5% chance of a second-chance token and a 50% chance of a
        // chocolate token, so both, one or neither can drop.
        if (level.random.nextFloat() < 0.05f) {
            ItemEntity ie = new ItemEntity(level, centre.x, centre.y + 0.5, centre.z,
                    new ItemStack(FDBlocks.TOKEN_SECOND_CHANCE.get()));
            ie.setDefaultPickUpDelay();
            level.addFreshEntity(ie);
        }
        if (level.random.nextFloat() < 0.50f) {
            ItemEntity ie = new ItemEntity(level, centre.x, centre.y + 0.5, centre.z,
                    new ItemStack(FDBlocks.TOKEN_CHOCOLATE.get()));
            ie.setDefaultPickUpDelay();
            level.addFreshEntity(ie);
        }
    }

    private void spawnChest(String lootPath) {
        if (level == null) return;
        // For example, lootPath gameplay/win_hard becomes forgottendiversions:gameplay/win_hard.
        ResourceKey<LootTable> tableKey = ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.parse("forgottendiversions:" + lootPath));
        level.setBlock(master, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(master) instanceof ChestBlockEntity chest) {
            // The chest is only given the table key and a random seed; it is not filled here.
            chest.setLootTable(tableKey, level.random.nextLong());
        }
    }

    private void playSound(SoundEvent e, float vol, float pitch) {
        // Passing a null player sends the sound to all nearby players, including whoever triggered
        // it.
        if (level != null) level.playSound(null, master, e, SoundSource.BLOCKS, vol, pitch);
    }
}
