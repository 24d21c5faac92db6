// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.network;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The link of an integrated server to its client: block changes and block entity packets reach the client level. */
public class Connection {
    private final ClientLevel client;

    public Connection(ClientLevel client) { this.client = client; }

    public ClientLevel client() { return client; }

    /** A block update, then the block entity's update packet when it has one. */
    public void sendBlockUpdate(ServerLevel level, BlockPos pos) {
        client.setBlock(pos, level.getBlockState(pos), 2);
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null && be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            BlockEntity target = client.getBlockEntity(packet.getPos());
            if (target != null && target.getType() == packet.getType()) target.onDataPacket(this, packet, client.registryAccess());
        }
    }
}
