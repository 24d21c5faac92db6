// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server's level: it ticks block entities and sends block changes to the client. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public List<ServerPlayer> players() { return players; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public void addNewPlayer(ServerPlayer player) { players.add(player); }

    /** A count of 0 sends one particle moving along the offsets. */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double xOffset, double yOffset, double zOffset, double speed) {
        // This stub records the call and sends nothing to any player, then returns 1, while the
        // game returns how many players received the particles.
        recorded.add(new Recorded("particle", type.name(), x, y, z, count));
        return 1;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The flags are ignored and the client gets the change at once, whereas the game batches
        // block changes and sends them with the chunk's next broadcast.
        if (server.connection != null) server.connection.sendBlockUpdate(this, pos);
    }

    /** One game tick: time moves on, block entities tick, players go on using items. */
    public void tick() {
        // Only the game time moves on here, while the game also moves the day time on each tick
        // when the daylight cycle rule is on.
        gameTime++;
        for (BlockEntity be : blockEntities()) {
            if (!be.isRemoved()) tickBlockEntity(be, getBlockState(be.getBlockPos()));
        }
        for (ServerPlayer p : players) p.updatingUsingItem();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be, BlockState state) {
        BlockEntityTicker<T> ticker = state.getTicker(this, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    /** The blocks and block entities, as the chunks store them. */
    public CompoundTag saveBlocks() {
        ListTag blocks = new ListTag();
        for (BlockPos pos : blockPositions()) {
            CompoundTag t = NbtUtils.writeBlockState(getBlockState(pos));
            t.putInt("x", pos.getX());
            t.putInt("y", pos.getY());
            t.putInt("z", pos.getZ());
            blocks.add(t);
        }
        ListTag entities = new ListTag();
        for (BlockEntity be : blockEntities()) entities.add(be.saveWithFullMetadata(registryAccess()));
        CompoundTag tag = new CompoundTag();
        tag.put("Blocks", blocks);
        tag.put("BlockEntities", entities);
        return tag;
    }

    /**
     * Chunk load: the blocks are put back as they were; each block entity is made from its tag with
     * no level, then added to the level.
     */
    public void loadBlocks(CompoundTag tag) {
        ListTag blocks = tag.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag t = blocks.getCompound(i);
            loadBlock(new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z")), NbtUtils.readBlockState(t));
        }
        ListTag entities = tag.getList("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag t = entities.getCompound(i);
            BlockPos pos = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, getBlockState(pos), t, registryAccess());
            if (be != null) setBlockEntity(be);
        }
    }

    @Override public MapId getFreeMapId() { return server.nextMapId(); }

    @Override public void setMapData(MapId id, MapItemSavedData data) { server.overworld().getDataStorage().set(id.key(), data); }

    @Override public MapItemSavedData getMapData(MapId id) {
        return server.overworld().getDataStorage().get(MapItemSavedData.factory(), id.key());
    }
}
