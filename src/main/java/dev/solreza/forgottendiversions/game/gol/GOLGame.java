/*
 * A sequence-memory minigame: activation builds a ring of eight panels around the master position,
 * picks a random difficulty and a random list of direction indices, and tick() plays that list
 * back by lighting panels one at a time. Clicks arrive through onCellActivate and are checked
 * against the list in order. Each finished round adds one step and replays the whole list, until
 * the difficulty's round count is reached. A wrong click or an input timeout loses. Every outcome
 * waits in ENDING before destroyStructure leaves a loot chest or chance tokens. The dirty flag
 * marks visible changes and is read and cleared by hasChangedThisTick.
 */
package dev.solreza.forgottendiversions.game.gol;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;
import dev.solreza.forgottendiversions.block.GOLPanelBlock;
import dev.solreza.forgottendiversions.config.FDConfig;
import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.game.IMinigame;
import dev.solreza.forgottendiversions.registry.FDBlocks;
import dev.solreza.forgottendiversions.util.DirectionOctagonal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

public class GOLGame implements IMinigame {
    @Override
    public GameType getType() { return GameType.GOL; }

    // Set via setLevel()
    private ServerLevel level;
    /**
     * Centre of the ring: each panel sits at dir.offset(master), and this position becomes a chest
     * or air when the game ends.
     */
    private BlockPos master;

    // -------------------------------------------------------------------------
    // Internal state machine
    // -------------------------------------------------------------------------
    private enum Phase {
        IDLE,
        ROUND_START_DELAY,
        FLASH_ON,
        FLASH_OFF,
        AWAITING_INPUT,
        ENDING
    }

    /**
     * Normal flow is IDLE, ROUND_START_DELAY, then FLASH_ON and FLASH_OFF for each entry, then
     * AWAITING_INPUT, then back to ROUND_START_DELAY or on to ENDING; phaseTimer is reset to 0 at
     * each change.
     */
    private Phase phase = Phase.IDLE;
    private int   phaseTimer   = 0;
    private int   playbackIdx  = 0;
    /**
     * Index of the next entry the player must click.
     */
    private int   inputIdx     = 0;
    /**
     * Ticks since the last correct click, so the timeout applies to each step rather than to the
     * whole round.
     */
    private int   inputTimer   = 0;
    /**
     * Once set, tick() returns true at once and does nothing else.
     */
    private boolean ended      = false;
    /**
     * Chooses between the loot chest and the consolation drops in destroyStructure.
     */
    private boolean won        = false;

    // Track who started the game for advancements
    private UUID playerUUID = null;

    // Clicked panels still lit, each with [direction_index, remaining_ticks]
    private final List<int[]> pendingOff = new ArrayList<>();

    // -------------------------------------------------------------------------
    // Game data
    // -------------------------------------------------------------------------
    private final List<Integer> sequence  = new ArrayList<>();
    /**
     * Replaced by a random pick in beginGame; this default only shows on the HUD before the first
     * activation.
     */
    private GOLDifficulty difficulty      = GOLDifficulty.EASY;
    private int completedRounds           = 0;
    private int startLen                  = 3;
    private boolean dirty                 = false;

    @Override
    public void setLevel(ServerLevel level, BlockPos masterPos) {
        this.level = level;
        this.master = masterPos;
    }

    @Override
    public void onActivate(Player player) {
        // Only load's fallback moves phase back to IDLE, so one instance normally starts a single
        // game.
        if (phase != Phase.IDLE) return;
        buildStructure();
        beginGame(player);
        dirty = true;
    }

    @Override
    public void onCellActivate(BlockPos pos, Player player) {
        if (phase != Phase.AWAITING_INPUT) return;
        DirectionOctagonal clicked = dirOf(pos);
        if (clicked == null) return;

        // Flash the clicked panel for 8 ticks
        setPanelLit(clicked, true);
        // tick() decrements the count before testing it, so the panel goes dark on the eighth
        // following tick.
        pendingOff.add(new int[]{clicked.ordinal(), 8});

        // Sequence entries are direction indices 0 to 7, compared against the ordinal of the
        // clicked panel.
        if (clicked.ordinal() == sequence.get(inputIdx)) {
            // Pitch climbs with each correct step: step 0 plays at 0.8, step 5 at 1.0.
            playSound(SoundEvents.NOTE_BLOCK_BIT.value(), 1f, 0.8f + (inputIdx * 0.04f));
            inputIdx++;
            inputTimer = 0;
            // With a start length of 3 and four required rounds, the rounds hold 3, 4, 5 and 6
            // entries, and the sixth correct click of the last round wins.
            if (inputIdx >= sequence.size()) {
                completedRounds++;
                if (completedRounds >= difficulty.requiredRounds()) {
                    handleWin(player);
                } else {
                    advanceRound();
                }
            }
        } else {
            handleLoss(player);
        }
        dirty = true;
    }

    @Override
    public void onCellFlag(BlockPos pos, Player player) {
        // No flag mechanic in GOL
    }

    @Override
    public void onStructureBreak() {
        // Ends as a loss without an advancement once the end delay has passed, like the other games.
        phase = Phase.ENDING;
        phaseTimer = 0;
        won = false;
        dirty = true;
    }

    @Override
    public boolean tick() {
        if (level == null || ended) return ended;

        // Handle panel off-timers
        pendingOff.removeIf(e -> {
            if (--e[1] <= 0) {
                setPanelLit(DirectionOctagonal.byIndex(e[0]), false);
                dirty = true;
                return true;
            }
            return false;
        });

        // Incremented before the phase checks, so a threshold of N fires on the Nth tick of the
        // phase.
        phaseTimer++;
        switch (phase) {
            case ROUND_START_DELAY -> {
                if (phaseTimer >= FDConfig.GOL_ROUND_DELAY_TICKS.get()) {
                    phase = Phase.FLASH_ON;
                    phaseTimer = 0;
                    playbackIdx = 0;
                    // Needs a non-empty sequence, so the configured start length must be at least
                    // 1.
                    setPanelLit(dir(sequence.get(0)), true);
                    flashSound(0);
                    dirty = true;
                }
            }
            case FLASH_ON -> {
                if (phaseTimer >= FDConfig.GOL_FLASH_ON_TICKS.get()) {
                    setPanelLit(dir(sequence.get(playbackIdx)), false);
                    phase = Phase.FLASH_OFF;
                    phaseTimer = 0;
                    dirty = true;
                }
            }
            case FLASH_OFF -> {
                // A three-entry list plays as on, off three times, taking the round delay plus
                // three times the sum of the on and off ticks before input opens.
                if (phaseTimer >= FDConfig.GOL_FLASH_OFF_TICKS.get()) {
                    playbackIdx++;
                    if (playbackIdx >= sequence.size()) {
                        phase = Phase.AWAITING_INPUT;
                        phaseTimer = 0;
                        inputIdx = 0;
                        inputTimer = 0;
                        // Marks the start of the input window.
                        playSound(SoundEvents.NOTE_BLOCK_PLING.value(), 0.8f, 1.2f);
                    } else {
                        setPanelLit(dir(sequence.get(playbackIdx)), true);
                        flashSound(playbackIdx);
                        phase = Phase.FLASH_ON;
                        phaseTimer = 0;
                    }
                    dirty = true;
                }
            }
            case AWAITING_INPUT -> {
                inputTimer++;
                if (inputTimer >= FDConfig.GOL_INPUT_TIMEOUT_TICKS.get()) {
                    // No player is passed, but grantAdv uses the stored starter UUID, so the
                    // starter still gets the loss advancement.
                    handleLoss(null);
                    dirty = true;
                }
            }
            case ENDING -> {
                if (phaseTimer >= FDConfig.END_DELAY_TICKS.get()) {
                    destroyStructure();
                    ended = true;
                    dirty = true;
                }
            }
            default -> {
            }
        }
        return ended;
    }

    @Override
    public boolean hasChangedThisTick() {
        // Read-and-clear: a caller polling once per tick sees each change once.
        boolean was = dirty;
        dirty = false;
        return was;
    }

    @Override
    public GameHudInfo getHudInfo() {
        // The round shown is one-based, so with no rounds done it reads 1 of the required count.
        return new GameHudInfo(
                GameType.GOL,
                difficulty.getSerializedName(),
                phase != Phase.IDLE && !ended,
                -1,
                completedRounds + 1,
                difficulty.requiredRounds(),
                0,
                0
        );
    }

    // -------------------------------------------------------------------------
    // Game Logic
    // -------------------------------------------------------------------------
    private void beginGame(Player player) {
        // A null player keeps any UUID stored earlier.
        if (player != null) playerUUID = player.getUUID();

        difficulty = GOLDifficulty.random(level.random);
        startLen = FDConfig.GOL_START_SEQUENCE_LENGTH.get();
        completedRounds = 0;
        sequence.clear();
        for (int i = 0; i < startLen; i++) {
            // nextInt(8) yields 0 to 7, one value per panel.
            sequence.add(level.random.nextInt(8));
        }
        startPlayback();
    }

    private void advanceRound() {
        // Earlier entries are kept, so each round replays the whole list plus one new step.
        sequence.add(level.random.nextInt(8));
        startPlayback();
    }

    /**
     * Only resets counters; callers set dirty themselves.
     */
    private void startPlayback() {
        phase = Phase.ROUND_START_DELAY;
        phaseTimer = 0;
        playbackIdx = 0;
        inputIdx = 0;
        inputTimer = 0;
    }

    private void handleWin(Player player) {
        phase = Phase.ENDING;
        phaseTimer = 0;
        won = true;
        // The advancement goes to the player who started the game, found by UUID in this level,
        // not to the clicking player.
        grantAdv(sp -> FDAdvancements.onWin(sp, "gol"));
        playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
    }

    private void handleLoss(Player player) {
        phase = Phase.ENDING;
        phaseTimer = 0;
        won = false;
        grantAdv(sp -> FDAdvancements.onLoss(sp, "gol"));
        playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.6f);
    }

    // -------------------------------------------------------------------------
    // Structure Management
    // -------------------------------------------------------------------------
    private void buildStructure() {
        if (level == null) return;
        // Overwrites whatever is at each of the eight positions with an unlit panel carrying its
        // direction and colour.
        for (DirectionOctagonal dir : DirectionOctagonal.values()) {
            BlockState state = FDBlocks.GOL_PANEL.get().defaultBlockState()
                    .setValue(GOLPanelBlock.OFFSET, dir)
                    .setValue(GOLPanelBlock.COLOR, PanelColor.forDirection(dir))
                    .setValue(GOLPanelBlock.LIT, false);
            level.setBlock(dir.offset(master), state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private void destroyStructure() {
        if (level == null) return;
        for (DirectionOctagonal dir : DirectionOctagonal.values()) {
            BlockPos p = dir.offset(master);
            // Only blocks that are still panels are removed, so anything placed over a panel
            // stays.
            if (level.getBlockState(p).is(FDBlocks.GOL_PANEL.get()))
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        if (won) {
            spawnChest(difficulty.lootNormal());
        } else {
            // Loss consolation: chance items instead of a chest
            dropConsolationItems();
            // On a loss the master block is cleared too, after the items are dropped at its
            // centre.
            level.setBlock(master, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private void dropConsolationItems() {
        if (level == null) return;
        Vec3 centre = Vec3.atCenterOf(master);
        // 5% chance for a second chance token
        if (level.random.nextFloat() < 0.05f) {
            ItemEntity ie = new ItemEntity(level, centre.x, centre.y + 0.5, centre.z,
                    new ItemStack(FDBlocks.TOKEN_SECOND_CHANCE.get()));
            ie.setDefaultPickUpDelay();
            level.addFreshEntity(ie);
        }
        // 50% chance for a chocolate token
        if (level.random.nextFloat() < 0.50f) {
            ItemEntity ie = new ItemEntity(level, centre.x, centre.y + 0.5, centre.z,
                    new ItemStack(FDBlocks.TOKEN_CHOCOLATE.get()));
            ie.setDefaultPickUpDelay();
            level.addFreshEntity(ie);
        }
    }

    private void spawnChest(String lootPath) {
        if (level == null) return;
        // The difficulty's loot path is joined to the mod namespace to form the loot table id.
        ResourceKey<LootTable> tableKey = ResourceKey.create(
                Registries.LOOT_TABLE,
                ResourceLocation.parse("forgottendiversions:" + lootPath));
        level.setBlock(master, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        // The instanceof check skips the loot table if no chest block entity was created.
        if (level.getBlockEntity(master) instanceof ChestBlockEntity chest) {
            chest.setLootTable(tableKey, level.random.nextLong());
        }
    }

    private void setPanelLit(DirectionOctagonal direction, boolean lit) {
        if (level == null || direction == null) return;
        BlockPos p = direction.offset(master);
        BlockState bs = level.getBlockState(p);
        // Does nothing once the position is no longer a panel, for example after the ring is
        // destroyed.
        if (bs.is(FDBlocks.GOL_PANEL.get())) {
            level.setBlock(p, bs.setValue(GOLPanelBlock.LIT, lit), Block.UPDATE_CLIENTS);
        }
    }

    private DirectionOctagonal dir(int idx) {
        return DirectionOctagonal.byIndex(idx);
    }

    private DirectionOctagonal dirOf(BlockPos p) {
        // Uses only the x and z offsets; a position outside the ring can give null, which
        // onCellActivate ignores.
        return DirectionOctagonal.fromOffset(p.getX() - master.getX(), p.getZ() - master.getZ());
    }

    private void flashSound(int i) {
        // Pitch steps by 0.075 per entry and wraps every eight: entry 0 gives 0.7, entry 7 gives
        // 1.225, entry 8 gives 0.7 again.
        playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 0.9f, 0.7f + (i % 8) * 0.075f);
    }

    private void playSound(SoundEvent sound, float volume, float pitch) {
        if (level == null) return;
        // A null player sends the sound to every nearby player.
        level.playSound(null, master, sound, SoundSource.BLOCKS, volume, pitch);
    }

    private void grantAdv(Consumer<ServerPlayer> action) {
        if (playerUUID == null || level == null) return;
        // Null when the starter is not in this level, in which case no advancement is granted.
        ServerPlayer sp = (ServerPlayer) level.getPlayerByUUID(playerUUID);
        if (sp != null) action.accept(sp);
    }

    // -------------------------------------------------------------------------
    // NBT Save / Load
    // -------------------------------------------------------------------------
    @Override
    public void save(CompoundTag tag, HolderLookup.Provider reg) {
        // Phase and input timers, the input index and the ended flag are not written.
        if (playerUUID != null) tag.putUUID("playerUUID", playerUUID);
        tag.putString("difficulty", difficulty.getSerializedName());
        tag.putInt("completedRounds", completedRounds);
        tag.putInt("startLen", startLen);
        tag.putIntArray("sequence", sequence.stream().mapToInt(i -> i).toArray());
        tag.putString("phase", phase.name());
        tag.putBoolean("won", won);
        tag.putInt("playbackIdx", playbackIdx);
        // Flattened as index and ticks pairs, rebuilt two values at a time in load.
        tag.putIntArray("pendingOff", pendingOff.stream().flatMapToInt(Arrays::stream).toArray());
    }

    @Override
    public void load(CompoundTag tag, HolderLookup.Provider reg) {
        if (tag.hasUUID("playerUUID")) playerUUID = tag.getUUID("playerUUID");
        difficulty = GOLDifficulty.byName(tag.getString("difficulty"));
        completedRounds = tag.getInt("completedRounds");
        startLen = tag.getInt("startLen");
        sequence.clear();
        for (int i : tag.getIntArray("sequence")) sequence.add(i);
        try {
            // An unknown or empty phase name falls back to IDLE.
            phase = Phase.valueOf(tag.getString("phase"));
        } catch (Exception e) {
            phase = Phase.IDLE;
        }
        won = tag.getBoolean("won");
        playbackIdx = tag.getInt("playbackIdx");
        pendingOff.clear();
        int[] off = tag.getIntArray("pendingOff");
        // The i + 1 bound skips a trailing value that has no partner.
        for (int i = 0; i + 1 < off.length; i += 2) pendingOff.add(new int[]{off[i], off[i + 1]});
        // The phase timer restarts, so a delay or flash in progress starts over after loading;
        // inputIdx and inputTimer keep whatever values this object already holds.
        phaseTimer = 0;
    }
}
