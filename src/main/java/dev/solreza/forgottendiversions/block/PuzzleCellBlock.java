/*
 * Represents one cell of the puzzle structure as a full-cube block. The block state alone holds
 * the cell's horizontal offset from the master block and its displayed appearance. On the server,
 * right-clicks and player breaks decode that offset back to the master position and hand the event
 * to the GameBlockEntity found there. When no master is found, a click is passed on and a break
 * notifies nothing.
 */
package dev.solreza.forgottendiversions.block;

import com.mojang.serialization.MapCodec;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A logical grid cell inside the puzzle minigame.
 *
 * State properties:
 *   x_enc  0..12  — cx + ENC  (master at ENC=6)
 *   z_enc  0..12  — cz + ENC
 *   visual 0..10  — what to render
 *   flagged       — marked by the player
 *
 * Has no block entity — interaction is forwarded to the master GameBlockEntity.
 */
public class PuzzleCellBlock extends Block {
    public static final MapCodec<PuzzleCellBlock> CODEC = simpleCodec(PuzzleCellBlock::new);

    /** Encoding offset: cx = x_enc - ENC, cz = z_enc - ENC. */
    public static final int ENC = 6;

    public static final IntegerProperty X_ENC = IntegerProperty.create("x_enc", 0, 12);
    public static final IntegerProperty Z_ENC = IntegerProperty.create("z_enc", 0, 12);

    public static final IntegerProperty VISUAL  = IntegerProperty.create("visual",  0, 10);
    public static final BooleanProperty FLAGGED = BooleanProperty.create("flagged");

    private static final VoxelShape SHAPE = Shapes.block();

    public PuzzleCellBlock(Properties props) {
        super(props);
        // The default state encodes offset zero, which points back at the cell's own position.
        // That position holds this plain block rather than a GameBlockEntity, so a cell left at
        // defaults finds no master and its clicks pass.
        registerDefaultState(stateDefinition.any()
                .setValue(X_ENC, ENC)
                .setValue(Z_ENC, ENC)
                .setValue(VISUAL, 0)
                .setValue(FLAGGED, false));
    }

    @Override protected MapCodec<? extends PuzzleCellBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, or the setValue calls in the constructor
        // throw.
        builder.add(X_ENC, Z_ENC, VISUAL, FLAGGED);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    // ---- Interaction --------------------------------------------------------

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        // The client reports success without acting; the game logic runs only in the server's copy
        // of this call.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        GameBlockEntity be = findMaster(level, pos, state);
        if (be != null) {
            // Sneaking flags the cell instead of activating it. The clicked cell's own position is
            // what the master receives.
            if (player.isShiftKeyDown()) be.onCellFlag(pos, player);
            else                         be.onCellActivate(pos, player);
            return InteractionResult.SUCCESS;
        }
        // PASS is returned when no GameBlockEntity sits at the decoded master position, leaving
        // the click to normal handling.
        return InteractionResult.PASS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide) {
            GameBlockEntity be = findMaster(level, pos, state);
            // Breaking any single cell calls the master's structure-break handler, before the
            // superclass handles the break.
            if (be != null) be.onStructureBreak();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    private GameBlockEntity findMaster(Level level, BlockPos pos, BlockState state) {
        int dx = state.getValue(X_ENC) - ENC;
        int dz = state.getValue(Z_ENC) - ENC;
        // Negating the decoded offset walks from the cell back to the master. For example, x_enc 8
        // and z_enc 3 give dx 2 and dz -3, so the master is at pos.offset(-2, 0, 3). Only X and Z
        // are encoded, so the master must share the cell's Y.
        BlockPos masterPos = pos.offset(-dx, 0, -dz);
        if (level.getBlockEntity(masterPos) instanceof GameBlockEntity be) return be;
        return null;
    }
}
