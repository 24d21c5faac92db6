/*
 * Master block of a game, backed by a GameBlockEntity that ticks only on the server. A plain
 * right-click goes to onActivate and grants FIND_DUNGEON when no game is running. A sneaking
 * right-click goes to onShiftActivate. Using a GameTokenItem starts a game of the token's target
 * type when none is active, grants USE_GAME_TOKEN and consumes one token outside creative mode.
 * VISUAL 0 is drawn through block entity rendering and shows idle particles; other values use the
 * baked model. The outline vanishes while the block entity animates, but collision stays a full
 * cube.
 */
package dev.solreza.forgottendiversions.block;

import com.mojang.serialization.MapCodec;

import dev.solreza.forgottendiversions.advancement.FDAdvancements;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.item.GameTokenItem;
import dev.solreza.forgottendiversions.registry.FDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class GameBlock extends BaseEntityBlock {

    public static final MapCodec<GameBlock> CODEC = simpleCodec(GameBlock::new);

    /**
     * VISUAL range 0..10. Only 0 switches rendering to the block entity and enables particles; any
     * other value draws the model.
     */
    public static final IntegerProperty VISUAL =
            IntegerProperty.create("visual", 0, 10);

    public static final BooleanProperty FLAGGED =
            BooleanProperty.create("flagged");

    private static final VoxelShape SHAPE = Shapes.block();

    public GameBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(VISUAL, 0)
                .setValue(FLAGGED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(VISUAL, FLAGGED);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GameBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client, so GameBlockEntity.tick runs only on the server.
        if (level.isClientSide) return null;
        // createTickerHelper returns null unless the block entity's type is LOOT_GAME, so only
        // that type ticks.
        return createTickerHelper(type, FDBlockEntities.LOOT_GAME.get(),
                (lvl, pos, st, be) -> GameBlockEntity.tick(lvl, pos, st, be));
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                           BlockPos pos, Player player, InteractionHand hand,
                                           BlockHitResult hit) {
        // Other items skip this branch and pass to default interaction, which reaches
        // useWithoutItem, so holding an item still plays normally.
        if (stack.getItem() instanceof GameTokenItem token) {
            if (level.isClientSide) return ItemInteractionResult.SUCCESS;
            if (level.getBlockEntity(pos) instanceof GameBlockEntity be) {
                // While a game is running the token is neither used nor consumed; SUCCESS stops
                // further handling of the click.
                if (be.isGameActive()) return ItemInteractionResult.SUCCESS;
                if (player instanceof ServerPlayer sp) {
                    FDAdvancements.grant(sp, FDAdvancements.USE_GAME_TOKEN);
                }
                be.onActivateWithType(player, token.getTargetType());
                // Players with instabuild (creative) keep the token.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                return ItemInteractionResult.SUCCESS;
            }
            // A token used on this block with no GameBlockEntity behind it falls back to default
            // interaction.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof GameBlockEntity be) {
            if (player.isShiftKeyDown()) {
                be.onShiftActivate(player);
            } else {
                // isGameActive is checked before onActivate, so FIND_DUNGEON is granted only when
                // clicking an idle block.
                if (!be.isGameActive() && player instanceof ServerPlayer sp) {
                    FDAdvancements.grant(sp, FDAdvancements.FIND_DUNGEON);
                }
                be.onActivate(player);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles come only from idle blocks with VISUAL 0, the animated-render variant;
        // animateTick runs on the client.
        if (state.getValue(VISUAL) > 0) return; // particles only for visual 0 while idle
        if (!(level.getBlockEntity(pos) instanceof GameBlockEntity be)) return;
        if (be.isGameActive()) return;

        // One particle type is picked per call, each of the four with equal chance.
        ParticleOptions particle = switch (random.nextInt(4)) {
            case 0  -> ParticleTypes.ENCHANT;
            case 1  -> ParticleTypes.END_ROD;
            case 2  -> ParticleTypes.WITCH;
            default -> ParticleTypes.PORTAL;
        };
        // Between 2 and 6 particles per call (2 plus 0..4).
        int count = 2 + random.nextInt(5);
        for (int i = 0; i < count; i++) {
            // Horizontal spread is Gaussian around the block centre with deviation 0.5. Height
            // goes from the centre up to 1.2 above it.
            double x = pos.getX() + 0.5 + random.nextGaussian() * 0.5;
            double y = pos.getY() + 0.5 + random.nextFloat() * 1.2;
            double z = pos.getZ() + 0.5 + random.nextGaussian() * 0.5;
            // Velocity is a slight random horizontal drift and an upward speed of 0.1 to 0.2.
            level.addParticle(particle, x, y, z,
                    random.nextGaussian() * 0.02,
                    0.1 + random.nextFloat() * 0.1,
                    random.nextGaussian() * 0.02);
        }
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // ENTITYBLOCK_ANIMATED skips the baked model, so VISUAL 0 shows only through block entity
        // rendering.
        return state.getValue(VISUAL) == 0
                ? RenderShape.ENTITYBLOCK_ANIMATED
                : RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                               CollisionContext ctx) {

        // An empty outline while animating means the block cannot be targeted or show a selection
        // box. Collision is overridden separately and stays solid.
        if (level.getBlockEntity(pos) instanceof GameBlockEntity be && be.isAnimating()) {
            return Shapes.empty();
        }
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                        CollisionContext ctx) {
        // Collision is always a full cube, independent of the animation state used in getShape.
        return SHAPE;
    }
}
