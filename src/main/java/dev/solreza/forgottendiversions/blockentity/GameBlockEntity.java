/*
 * Runs one minigame from activation to finish on the server and mirrors it to clients. Activation
 * stores the game type and player, then steps a spawn animation through RISING, FALLING and
 * DARKNESS, timed in game ticks from animPhaseStart. After darkness, the block may drop to the
 * ground, and the minigame is built on the block entity at the final spot. While a game runs, tick
 * forwards to it and clears it once it reports completion. Changes reach clients through sync and
 * the update tag. Saving keeps only the game, which is rebuilt on load once a server level is
 * attached.
 */
package dev.solreza.forgottendiversions.blockentity;

import dev.solreza.forgottendiversions.game.GameHudInfo;
import dev.solreza.forgottendiversions.game.GameType;
import dev.solreza.forgottendiversions.game.IMinigame;
import dev.solreza.forgottendiversions.game.gol.GOLGame;
import dev.solreza.forgottendiversions.game.math.MathGame;
import dev.solreza.forgottendiversions.game.puzzle.PuzzleGame;
import dev.solreza.forgottendiversions.game.spawn.SpawnAnimationType;
import dev.solreza.forgottendiversions.registry.FDBlockEntities;
import dev.solreza.forgottendiversions.worldgen.DungeonWorldData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Master block entity for the game structure.
 * Holds the active IMinigame and drives its tick on the server.
 */
public class GameBlockEntity extends BlockEntity {

    // ---- Animation state enum -----------------------------------------------

    public enum AnimPhase {
        /**
         * Ordinals travel as a byte in the update tag, so reordering or inserting constants
         * changes how clients decode phases.
         */
        NONE, RISING, FALLING, DARKNESS;

        private static final AnimPhase[] VALUES = values();

        public static AnimPhase byOrdinal(int i) {
            // Any out-of-range byte decodes as NONE rather than throwing.
            return i >= 0 && i < VALUES.length ? VALUES[i] : NONE;
        }
    }

    /**
     * Set by launch or by restoring saved data; on clients it stays null.
     */
    @Nullable private IMinigame game = null;

    /** True once the animation has finished and the game is live. */
    private boolean gameStarted = false;

    // For loading game data before the level is available
    @Nullable private CompoundTag pendingGameTag = null;
    /**
     * Filled by loadAdditional when it runs before a server level is attached, then consumed and
     * cleared by setLevel.
     */
    @Nullable private GameType    pendingGameType = null;
    @Nullable private HolderLookup.Provider pendingReg = null;

    // Client-side HUD cache (set by handleUpdateTag)
    private GameHudInfo clientHudCache = GameHudInfo.EMPTY;

    // ---- Animation fields ---------------------------------------------------

    private AnimPhase              animPhase        = AnimPhase.NONE;
    private SpawnAnimationType     animType         = SpawnAnimationType.RISE_AND_CRASH;
    /**
     * Game time at which the current animation phase began. Each phase transition resets it, and
     * it is sent to clients while animating.
     */
    private long                   animPhaseStart   = 0;
    @Nullable private GameType     animPendingGameType = null;
    /**
     * Kept as a UUID rather than a Player so the activator is looked up again at launch. That
     * lookup yields null if the player is no longer in the level.
     */
    @Nullable private UUID         animActivatorId     = null;

    /** How many blocks below the current BE position the structure is resting on. */
    private int animGroundYOffset = 0;

    public GameBlockEntity(BlockPos pos, BlockState state) {
        super(FDBlockEntities.LOOT_GAME.get(), pos, state);
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Saved data loaded before the level existed becomes a live game here. The data is loaded
        // into it only when both the tag and the registry lookup were captured.
        if (pendingGameType != null && level instanceof ServerLevel serverLevel) {
            game = createGame(pendingGameType);
            game.setLevel(serverLevel, worldPosition);
            if (pendingGameTag != null && pendingReg != null) {
                game.load(pendingGameTag, pendingReg);
            }
            pendingGameType = null;
            pendingGameTag  = null;
            pendingReg      = null;
        } else if (game != null && level instanceof ServerLevel serverLevel) {
            // An existing game is re-bound to the new level and this position.
            game.setLevel(serverLevel, worldPosition);
        }
    }

    // ---- Tick --------------------------------------------------------------

    public static void tick(Level level, BlockPos pos, BlockState state, GameBlockEntity be) {
        if (level.isClientSide) return;

        // --- Animation tick ---
        if (be.animPhase != AnimPhase.NONE && level instanceof ServerLevel serverLevel) {
            // Example: with a rise length of 20 ticks begun at game time 1000, the first tick at
            // time 1020 or later switches to FALLING and restarts the clock.
            long elapsed = level.getGameTime() - be.animPhaseStart;
            switch (be.animPhase) {
                case RISING -> {
                    if (elapsed >= be.animType.getRiseTicks()) {
                        be.animPhase = AnimPhase.FALLING;
                        be.animPhaseStart = level.getGameTime();
                        be.sync();
                    }
                }
                case FALLING -> {
                    if (elapsed >= be.animType.getFallTicks()) {
                        // Impact effects fire on the tick that FALLING ends, just before DARKNESS
                        // begins.
                        be.onImpact(serverLevel);
                        be.animPhase = AnimPhase.DARKNESS;
                        be.animPhaseStart = level.getGameTime();
                        be.sync();
                    }
                }
                case DARKNESS -> {
                    if (elapsed >= be.animType.getDarknessTicks()) {
                        // launchGame resets the phase to NONE, so this branch runs once. No sync
                        // is needed here because directLaunch syncs from whichever block entity
                        // starts the game.
                        be.launchGame(serverLevel);
                    }
                }
                default -> {}
            }
            // Returning here keeps the game from ticking during any animation phase.
            return;
        }

        // --- Game tick ---
        if (be.game == null) return;
        // A true result ends the game: its dungeon record is removed and the game is dropped.
        // gameStarted goes false before sync, so clients reset their HUD cache to empty whatever
        // else the tag carries.
        if (be.game.tick()) {
            if (level instanceof ServerLevel serverLevel) {
                DungeonWorldData.get(serverLevel).removeDungeon(be.worldPosition);
            }
            be.gameStarted = false;
            be.setChanged();
            be.sync();
            be.game = null;
        } else if (be.game.hasChangedThisTick()) {
            be.setChanged();
            be.sync();
        }
    }

    // ---- Lifecycle ----------------------------------------------------------

    /** Starts a random game type with animation from player activation. */
    public void onActivate(Player player) {
        if (level == null || level.isClientSide || !(level instanceof ServerLevel)) return;
        // Ignored while a game is running or an animation is under way, so repeated clicks cannot
        // restart it.
        if (gameStarted || animPhase != AnimPhase.NONE) return;
        beginAnimation(player, GameType.random(level.getRandom()));
    }

    /** Starts a specific game type with animation. */
    public void onActivateWithType(Player player, GameType type) {
        if (level == null || level.isClientSide || !(level instanceof ServerLevel)) return;
        if (gameStarted || animPhase != AnimPhase.NONE) return;
        beginAnimation(player, type);
    }

    /** Resets the game: clears current game, resets to idle state. */
    public void resetGame() {
        // The game gets its structure-break callback before being discarded. Unlike
        // onStructureBreak, this drops the game immediately and syncs.
        if (level == null || level.isClientSide) return;
        if (game != null) game.onStructureBreak();
        game            = null;
        gameStarted     = false;
        animPhase       = AnimPhase.NONE;
        animPendingGameType = null;
        animActivatorId     = null;
        setChanged();
        sync();
    }

    public void onShiftActivate(Player player) {
        if (game != null) {
            // Passes the master's own position as the cell, so a sneak-use on the master flags
            // that position.
            game.onCellFlag(worldPosition, player);
            setChanged();
            sync();
        }
    }

    public void onCellActivate(BlockPos cellPos, Player player) {
        if (game != null) {
            // The block entity is saved and synced after every forwarded click, whether or not the
            // game changed. Nothing happens when no game exists.
            game.onCellActivate(cellPos, player);
            setChanged();
            sync();
        }
    }

    public void onCellFlag(BlockPos cellPos, Player player) {
        if (game != null) {
            game.onCellFlag(cellPos, player);
            setChanged();
            sync();
        }
    }

    public void onStructureBreak() {
        // The game ends itself as a loss after its end delay; tick then drops the dungeon record.
        // The animation is cancelled either way.
        if (game != null) {
            game.onStructureBreak();
            setChanged();
        }
        // Also cancel any in-progress animation
        animPhase           = AnimPhase.NONE;
        animPendingGameType = null;
        animActivatorId     = null;
    }

    // ---- State queries ------------------------------------------------------

    public boolean isGameActive() { return gameStarted; }
    public boolean isAnimating()  { return animPhase != AnimPhase.NONE; }

    public AnimPhase          getAnimPhase()      { return animPhase; }
    public SpawnAnimationType getAnimType()       { return animType; }
    public long               getAnimPhaseStart() { return animPhaseStart; }
    public int                getAnimGroundYOffset() { return animGroundYOffset; }

    public GameHudInfo getHudInfo() {
        if (level != null && !level.isClientSide) {
            // The server reads the live game. Clients never hold a game, so they return the
            // snapshot taken from the last update tag.
            return game != null ? game.getHudInfo() : GameHudInfo.EMPTY;
        }
        return clientHudCache;
    }

    // ---- Animation internals ------------------------------------------------

    private void beginAnimation(Player player, GameType type) {
        animPendingGameType = type;
        animActivatorId     = player.getUUID();
        // The animation style is picked independently of the game type.
        animType            = SpawnAnimationType.random(level.getRandom());
        animPhase           = AnimPhase.RISING;
        animPhaseStart      = level.getGameTime();
        // Record how high the structure is above the ground
        BlockPos ground     = findGroundBelow((ServerLevel) level);
        // Example: at Y 70, with the first solid block at Y 64, ground is Y 65 and the offset is
        // 5; a solid block directly below gives offset 0. The cast holds because both callers
        // return unless level is a ServerLevel.
        animGroundYOffset   = worldPosition.getY() - ground.getY();
        sync();
    }

    /** Called when the falling structure hits the ground. Spawn impact particles. */
    private void onImpact(ServerLevel serverLevel) {
        // Ground position = where the structure rests after traveling animGroundYOffset blocks down.
        BlockPos landPos = animGroundYOffset > 0 ? worldPosition.below(animGroundYOffset) : worldPosition;
        // Particles are centred on the block's horizontal middle at the landing height. For
        // example, offset 5 from Y 70 puts them at Y 65.
        double cx = landPos.getX() + 0.5;
        double cy = landPos.getY();
        double cz = landPos.getZ() + 0.5;

        // Central burst
        serverLevel.sendParticles(ParticleTypes.EXPLOSION, cx, cy + 0.5, cz,
                3, 0.3, 0.2, 0.3, 0.1);

        // Wave: 28 CLOUD particles around the full circle, moving outward horizontally
        int ringCount = 28;
        double waveSpeed = 0.25;
        for (int i = 0; i < ringCount; i++) {
            // Angles are spaced 2π/28 apart. With a count of 0, sendParticles treats the x, y and
            // z values as a motion direction scaled by the final speed argument. Each particle
            // therefore moves outward at 0.25 with a slight upward drift.
            double angle = i * (Math.PI * 2 / ringCount);
            double vx = Math.cos(angle) * waveSpeed;
            double vz = Math.sin(angle) * waveSpeed;
            serverLevel.sendParticles(ParticleTypes.CLOUD,
                    cx, cy + 0.2, cz,
                    0, vx, 0.02, vz, 1.0);
        }

        // Second ring offset by half a step, slightly lower - doubles the density
        for (int i = 0; i < ringCount; i++) {
            double angle = i * (Math.PI * 2 / ringCount) + (Math.PI / ringCount);
            // The factor 0.7 makes this second ring move outward at 0.175, with a stronger upward
            // drift of 0.04.
            double vx = Math.cos(angle) * waveSpeed * 0.7;
            double vz = Math.sin(angle) * waveSpeed * 0.7;
            serverLevel.sendParticles(ParticleTypes.POOF,
                    cx, cy + 0.15, cz,
                    0, vx, 0.04, vz, 1.0);
        }

        // A few upward puffs for dust feeling
        serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
                cx, cy + 0.3, cz, 6, 0.5, 0.15, 0.5, 0.03);

        // Impact sound
        serverLevel.playSound(null, worldPosition, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 1.5f, 0.5f);
    }

    /** Scans up to 32 blocks downward from this block and returns the position above the first solid block. */
    private BlockPos findGroundBelow(ServerLevel serverLevel) {
        // The limit is clamped to the world's minimum build height. The loop checks from one block
        // below down to minY inclusive, so it scans at most 32 blocks.
        int minY = Math.max(serverLevel.getMinBuildHeight(), worldPosition.getY() - 32);
        BlockPos check = worldPosition.below();
        while (check.getY() >= minY) {
            BlockState bs = serverLevel.getBlockState(check);
            // Non-air blocks with an empty collision shape are passed over, so only a block with
            // collision counts as ground.
            if (!bs.isAir() && !bs.getCollisionShape(serverLevel, check).isEmpty()) {
                return check.above();
            }
            check = check.below();
        }
        // When no ground is found, the current position is returned, which gives offset 0 and no
        // relocation.
        return worldPosition;
    }

    /** Called by tick() when DARKNESS phase completes. Starts the actual game. */
    private void launchGame(ServerLevel serverLevel) {
        // Falls back to a random type if none is pending.
        GameType type      = animPendingGameType != null ? animPendingGameType : GameType.random(serverLevel.getRandom());
        UUID activatorId   = animActivatorId;

        // Animation state is cleared on this block entity first; a relocated copy starts with
        // default fields anyway.
        animPhase           = AnimPhase.NONE;
        animPendingGameType = null;
        animActivatorId     = null;

        // If the structure was above the ground, relocate the actual block to the ground position.
        BlockPos spawnPos = animGroundYOffset > 0 ? worldPosition.below(animGroundYOffset) : worldPosition;
        if (!spawnPos.equals(worldPosition)) {
            // Update DungeonWorldData before relocating
            DungeonWorldData.get(serverLevel).moveDungeon(worldPosition, spawnPos);

            BlockState curState = serverLevel.getBlockState(worldPosition);
            // Only the block state is copied, and a new block entity is created at spawnPos. No
            // fields of this entity move with it, which is why the game is started on the new one.
            // If no GameBlockEntity appears there, no game starts.
            serverLevel.removeBlock(worldPosition, false);
            serverLevel.setBlock(spawnPos, curState, Block.UPDATE_ALL);
            if (serverLevel.getBlockEntity(spawnPos) instanceof GameBlockEntity newBe) {
                newBe.directLaunch(serverLevel, type, activatorId);
            }
        } else {
            directLaunch(serverLevel, type, activatorId);
        }
    }

    /** Immediately start a game at this block's position (no animation). */
    private void directLaunch(ServerLevel serverLevel, GameType type, @Nullable UUID activatorId) {
        game = createGame(type);
        game.setLevel(serverLevel, worldPosition);
        // gameStarted being true is what makes clients accept the HUD snapshot.
        gameStarted = true;
        Player activator = activatorId != null ? serverLevel.getPlayerByUUID(activatorId) : null;
        // The activator is null when the player could not be found, and the game receives null in
        // that case.
        game.onActivate(activator);
        setChanged();
        sync();
    }

    private IMinigame createGame(GameType type) {
        // The switch expression must cover every GameType, so adding a type fails to compile until
        // a case is added here.
        return switch (type) {
            case PUZZLE -> new PuzzleGame();
            case GOL    -> new GOLGame();
            case MATH   -> new MathGame();
        };
    }

    // ---- Sync --------------------------------------------------------------

    public void sync() {
        // Reports the block as updated with unchanged state, which makes the server send nearby
        // clients the packet from getUpdatePacket, built from getUpdateTag.
        if (level instanceof ServerLevel serverLevel)
            serverLevel.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("gameStarted", gameStarted);
        tag.putByte("animPhase", (byte) animPhase.ordinal());
        // Timing fields are sent only while animating; otherwise clients keep their previous
        // values.
        if (animPhase != AnimPhase.NONE) {
            tag.putByte("animType", (byte) animType.ordinal());
            tag.putLong("animPhaseStart", animPhaseStart);
            tag.putInt("animGroundY", animGroundYOffset);
        }
        if (game != null) {
            tag.putString("gameType", game.getType().getSerializedName());
            GameHudInfo hud = game.getHudInfo();
            CompoundTag hudTag = new CompoundTag();
            // HUD fields use short keys that handleUpdateTag reads back into a GameHudInfo in the
            // same order.
            hudTag.putString("gt",  hud.gameType().getSerializedName());
            hudTag.putString("dk",  hud.difficultyKey());
            hudTag.putBoolean("a",  hud.isActive());
            hudTag.putInt("bs",     hud.bonusSecsLeft());
            hudTag.putInt("cr",     hud.currentRound());
            hudTag.putInt("tr",     hud.totalRounds());
            hudTag.putInt("mc",     hud.mineCount());
            hudTag.putInt("fp",     hud.flagsPlaced());
            tag.put("hud", hudTag);
        }
        return tag;
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt,
                             HolderLookup.Provider reg) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) handleUpdateTag(tag, reg);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider reg) {
        gameStarted = tag.getBoolean("gameStarted");
        // Missing keys read as false, 0 or empty. An empty tag therefore leaves the client with
        // phase NONE, gameStarted false and an empty HUD.
        animPhase   = AnimPhase.byOrdinal(tag.getByte("animPhase"));
        if (animPhase != AnimPhase.NONE) {
            animType       = SpawnAnimationType.byOrdinal(tag.getByte("animType"));
            animPhaseStart = tag.getLong("animPhaseStart");
            animGroundYOffset = tag.getInt("animGroundY");
        }
        // The snapshot is accepted only while gameStarted is true.
        if (gameStarted && tag.contains("hud")) {
            CompoundTag hudTag = tag.getCompound("hud");
            clientHudCache = new GameHudInfo(
                    GameType.fromString(hudTag.getString("gt")),
                    hudTag.getString("dk"),
                    hudTag.getBoolean("a"),
                    hudTag.getInt("bs"),
                    hudTag.getInt("cr"),
                    hudTag.getInt("tr"),
                    hudTag.getInt("mc"),
                    hudTag.getInt("fp")
            );
        } else {
            clientHudCache = GameHudInfo.EMPTY;
        }
    }

    // ---- Persistence -------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        // Animation fields are not written; only gameStarted and, when present, the game's type
        // and data are saved.
        tag.putBoolean("gameStarted", gameStarted);
        if (game != null) {
            tag.putString("gameType", game.getType().getSerializedName());
            CompoundTag gameTag = new CompoundTag();
            game.save(gameTag, reg);
            tag.put("gameData", gameTag);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        gameStarted = tag.getBoolean("gameStarted");
        if (gameStarted && tag.contains("gameType")) {
            GameType type = GameType.fromString(tag.getString("gameType"));
            // Loading can run before or after the level is attached. Without a server level, the
            // data is held for setLevel.
            if (level instanceof ServerLevel serverLevel) {
                game = createGame(type);
                game.setLevel(serverLevel, worldPosition);
                game.load(tag.getCompound("gameData"), reg);
            } else {
                pendingGameType = type;
                pendingGameTag  = tag.getCompound("gameData");
                pendingReg      = reg;
            }
        }
    }
}
