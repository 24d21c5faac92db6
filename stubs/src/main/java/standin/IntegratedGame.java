// Stand-in host: does the part of NeoForge's loader and the integrated game that this mod needs; not their code.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A running game after the mods are loaded: the server with its overworld and, on a client, the
 * client with its own copy of the level. Player actions reach blocks and items the way the game
 * routes them.
 */
public final class IntegratedGame {
    public final MinecraftServer server;
    /** Null on a dedicated server. */
    public final Minecraft client;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    private IntegratedGame(MinecraftServer server, Minecraft client) {
        this.server = server;
        this.client = client;
        this.renderers = client == null ? Map.of()
                : BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(client.getBlockRenderer()));
    }

    /** Starts the server on the world folder (null: in memory) and, on a client, joins it. */
    public static IntegratedGame start(Dist dist, Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        if (dist != Dist.CLIENT) return new IntegratedGame(server, null);
        Minecraft mc = new Minecraft();
        mc.level = new ClientLevel();
        server.connection = new Connection(mc.level);
        ServerLevel level = server.overworld();
        mc.level.setGameTime(level.getGameTime());
        for (BlockPos pos : level.blockPositions()) mc.level.setBlock(pos, level.getBlockState(pos), 0);
        for (BlockEntity be : level.blockEntities()) {
            BlockEntity target = mc.level.getBlockEntity(be.getBlockPos());
            if (target != null) target.handleUpdateTag(be.getUpdateTag(level.registryAccess()), level.registryAccess());
        }
        return new IntegratedGame(server, mc);
    }

    public ServerLevel level() { return server.overworld(); }

    /** A player joins at the position; on a client the first one is the client's own player. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level(), name);
        player.setPos(x, y, z);
        level().addNewPlayer(player);
        if (client != null && client.player == null) {
            client.player = new LocalPlayer(client.level, player.getUUID(), name);
            client.level.players().add(client.player);
            syncClientPlayer();
        }
        return player;
    }

    private void syncClientPlayer() {
        if (client == null || client.player == null) return;
        ServerPlayer sp = (ServerPlayer) level().getPlayerByUUID(client.player.getUUID());
        client.player.setPos(sp.getX(), sp.getY(), sp.getZ());
        client.player.setShiftKeyDown(sp.isShiftKeyDown());
    }

    /** Game ticks: the server ticks, then the client shows its display effects near its player. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client != null && client.player != null) {
                syncClientPlayer();
                animateTick();
            }
        }
    }

    /** Client display ticks: every block within 16 blocks of the player may show its effects. */
    private void animateTick() {
        BlockPos center = client.player.blockPosition();
        for (BlockPos pos : client.level.blockPositions()) {
            if (pos.distSqr(center) > 16 * 16) continue;
            BlockState state = client.level.getBlockState(pos);
            state.getBlock().animateTick(state, client.level, pos, client.level.random);
        }
    }

    /**
     * As the place structure command: reads data/&lt;ns&gt;/worldgen/structure/&lt;path&gt;.json, builds the
     * structure through the codec of its registered type, finds its start in the chunk and runs
     * postProcess of each piece for every chunk the pieces touch. False when it does not start there.
     */
    public boolean placeStructure(ResourceLocation id, ChunkPos chunk) {
        JsonObject json = DataFiles.list("worldgen/structure").get(id).getAsJsonObject();
        StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(json.get("type").getAsString()));
        Structure structure = type.codec().decodeJson(json);
        RandomSource random = RandomSource.create(chunk.x() * 341873128712L + chunk.z() * 132897987541L);
        Optional<Structure.GenerationStub> stub = structure.findValidGenerationPoint(new Structure.GenerationContext(chunk, random));
        if (stub.isEmpty()) return false;
        List<StructurePiece> pieces = stub.get().getPiecesBuilder().pieces();
        ServerLevel level = level();
        for (StructurePiece piece : pieces) {
            BoundingBox b = piece.getBoundingBox();
            for (int cx = b.minX() >> 4; cx <= b.maxX() >> 4; cx++) {
                for (int cz = b.minZ() >> 4; cz <= b.maxZ() >> 4; cz++) {
                    BoundingBox chunkBox = new BoundingBox(cx << 4, level.getMinBuildHeight(), cz << 4,
                            (cx << 4) + 15, level.getMaxBuildHeight() - 1, (cz << 4) + 15);
                    piece.postProcess(level, new StructureManager(), new ChunkGenerator(), random, chunkBox,
                            new ChunkPos(cx, cz), stub.get().position());
                }
            }
        }
        return true;
    }

    /**
     * Using the held item on a block: the block answers the item first; when it passes to the
     * default interaction, the plain use of the block follows. A sneaking player holding an item
     * skips the block.
     */
    public InteractionResult useItemOn(ServerPlayer player, BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        ItemStack stack = player.getItemInHand(hand);
        boolean skipBlock = player.isSecondaryUseActive()
                && (!player.getMainHandItem().isEmpty() || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
        if (!skipBlock) {
            ItemInteractionResult r = state.useItemOn(stack, level, player, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult plain = state.useWithoutItem(level, player, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        return InteractionResult.PASS;
    }

    /** Using the held item in the air; a returned stack other than the held one replaces it. */
    public InteractionResult useItem(ServerPlayer player) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> r = stack.use(player.serverLevel(), player, hand);
        ItemStack result = r.getObject();
        if (result != stack) player.setItemInHand(hand, result);
        if (result.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        return r.getResult();
    }

    /** A player breaking a block: the block hears of it, then it is removed. */
    public void breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        block.playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
    }

    /**
     * One client frame: each block entity of the client level with a renderer is drawn, then the
     * HUD event is posted with a fresh GuiGraphics, which is returned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public GuiGraphics renderFrame(float partialTick) {
        syncClientPlayer();
        client.getBlockRenderer().getModelRenderer().drawn().clear();
        for (BlockEntity be : client.level.blockEntities()) {
            BlockEntityRenderer renderer = renderers.get(be.getType());
            if (renderer != null) renderer.render(be, partialTick, new PoseStack(), type -> new com.mojang.blaze3d.vertex.VertexConsumer() {},
                    0xF000F0, 0xA0000);
        }
        GuiGraphics gui = new GuiGraphics(client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight());
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        return gui;
    }
}
