/*
 * Answer cell of a math grid. Its block state holds the shown symbol and the signed offset to the
 * master, stored biased by OFFSET_BIAS because an IntegerProperty here spans 0..12. On the server,
 * a right-click forwards to the master's onCellActivate, a sneaking right-click to onCellFlag, and
 * a player breaking the cell calls onStructureBreak. Code placing cells uses
 * defaultStateWithOffset to encode the offset. The offset is added to the cell position to reach
 * the master, the opposite sign convention to GOLPanelBlock's OFFSET.
 */
package dev.solreza.forgottendiversions.block;

import com.mojang.serialization.MapCodec;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.game.math.MathSymbol;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One panel of a math-answer grid.
 * DX_ENC/DZ_ENC store the offset from this panel to the master block in [-6..6],
 * encoded as value+6 in [0..12].
 * SYMBOL holds the symbol shown on the panel.
 */
public class MathCellBlock extends Block {

    public static final MapCodec<MathCellBlock> CODEC = simpleCodec(MathCellBlock::new);

    public static final EnumProperty<MathSymbol> SYMBOL =
            EnumProperty.create("symbol", MathSymbol.class);

    public static final int HALF        = 6;
    /**
     * Decoding subtracts this bias, so encoded 0..12 maps back to offsets -6..6.
     */
    public static final int OFFSET_BIAS = 6;  // encoded value = coordinate + bias → [0..12]

    /**
     * setValue rejects values outside 0..12, which limits the offset on each axis to -6..6.
     */
    public static final IntegerProperty DX_ENC = IntegerProperty.create("dx_enc", 0, 12);
    public static final IntegerProperty DZ_ENC = IntegerProperty.create("dz_enc", 0, 12);

    private static final VoxelShape SHAPE = Shapes.block();

    public MathCellBlock(BlockBehaviour.Properties props) {
        super(props);
        // Both encodings default to the bias, meaning offset (0, 0): the master would be looked up
        // at the cell's own position.
        registerDefaultState(stateDefinition.any()
                .setValue(SYMBOL, MathSymbol.ZERO)
                .setValue(DX_ENC, OFFSET_BIAS)
                .setValue(DZ_ENC, OFFSET_BIAS));
    }

    @Override
    protected MapCodec<? extends MathCellBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SYMBOL, DX_ENC, DZ_ENC);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                               CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        // The client only reports success; flagging and answering run on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        GameBlockEntity be = findMaster(state, level, pos);
        if (be != null) {
            // Sneaking flags a cell instead of choosing it, as an answer.
            if (player.isShiftKeyDown()) {
                be.onCellFlag(pos, player);
            } else {
                be.onCellActivate(pos, player);
            }
            return InteractionResult.SUCCESS;
        }
        // PASS when the decoded master position holds no GameBlockEntity.
        return InteractionResult.PASS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state,
                                        Player player) {
        // Only the server notifies the master, and only when a player breaks the cell.
        if (!level.isClientSide) {
            GameBlockEntity be = findMaster(state, level, pos);
            if (be != null) be.onStructureBreak();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Decode the stored offset from blockstate and locate the master BE. */
    private static GameBlockEntity findMaster(BlockState state, Level level, BlockPos cellPos) {
        // Example: DX_ENC 2 and DZ_ENC 9 decode to (-4, 3), so a cell at (100, 64, 100) looks for
        // its master at (96, 64, 103).
        int dx = state.getValue(DX_ENC) - OFFSET_BIAS;
        int dz = state.getValue(DZ_ENC) - OFFSET_BIAS;
        BlockPos masterPos = cellPos.offset(dx, 0, dz);
        return level.getBlockEntity(masterPos) instanceof GameBlockEntity be ? be : null;
    }

    /**
     * Build a default BlockState with the given (dx, dz) offset to the master stored.
     */
    public static BlockState defaultStateWithOffset(Block block, int dx, int dz) {
        // Example: dx -4 is stored as 2. An offset outside -6..6 encodes outside 0..12 and
        // setValue throws IllegalArgumentException. The symbol keeps its default ZERO.
        return block.defaultBlockState()
                .setValue(DX_ENC, dx + OFFSET_BIAS)
                .setValue(DZ_ENC, dz + OFFSET_BIAS);
    }
}
