// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * A world of blocks, block entities and entities. Blocks not set are air. Sounds and particles are
 * kept in {@link #recorded}, in the order they were played, so a run can read them.
 */
public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<Recorded> recorded = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    /** A sound or particle: kind is "sound" or "particle", name its id. */
    public record Recorded(String kind, String name, double x, double y, double z, int count) {}

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public abstract List<? extends Player> players();

    public MinecraftServer getServer() { return null; }

    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.STANDARD; }

    @Override public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Positions of every block that is not air. */
    public List<BlockPos> blockPositions() { return new ArrayList<>(blocks.keySet()); }

    /**
     * Sets the block: a block entity of another block is removed, one for a new block is created
     * and given this level, and flag 2 sends the change to clients.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity oldBe = blockEntities.get(pos);
        if (oldBe != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            oldBe.setRemoved();
            blockEntities.remove(pos);
            oldBe = null;
        }
        if (oldBe != null) {
            oldBe.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    /** Puts a loaded block back without making a block entity; the saved one is added after. */
    protected void loadBlock(BlockPos pos, BlockState state) {
        if (!state.isAir()) blocks.put(pos.immutable(), state);
    }

    /** Adds a block entity at its position, as a chunk does: it is given this level first. */
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public List<Entity> getEntities() { return entities; }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        recorded.add(new Recorded("sound", sound.location().toString(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        recorded.add(new Recorded("particle", particle.name(), x, y, z, 1));
    }

    public abstract MapId getFreeMapId();

    public abstract void setMapData(MapId id, MapItemSavedData data);

    public abstract MapItemSavedData getMapData(MapId id);
}
