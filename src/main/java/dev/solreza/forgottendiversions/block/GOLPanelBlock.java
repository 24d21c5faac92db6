/*
 * A panel of the Game of Light ring. Its block state records its octagonal offset from the master,
 * its color and whether it is lit. On the server, a right-click is forwarded to the master's
 * onCellActivate with the panel's position, and a player breaking it calls the master's
 * onStructureBreak. The master is found by subtracting the stored offset from the panel's position
 * on the same Y level, so OFFSET is the direction from master to panel. The shape is a full cube.
 */
package dev.solreza.forgottendiversions.block;

import com.mojang.serialization.MapCodec;

import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;
import dev.solreza.forgottendiversions.game.gol.PanelColor;
import dev.solreza.forgottendiversions.util.DirectionOctagonal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One of the eight panels of a Game of Light around the master.
 * Stores its offset from the master (DirectionOctagonal), its color and a LIT flag.
 */
public class GOLPanelBlock extends Block {

    public static final MapCodec<GOLPanelBlock> CODEC = simpleCodec(GOLPanelBlock::new);

    /**
     * Direction from the master to this panel. findMaster subtracts its dx/dz to get back to the
     * master.
     */
    public static final EnumProperty<DirectionOctagonal> OFFSET =
            EnumProperty.create("offset", DirectionOctagonal.class);
    public static final EnumProperty<PanelColor> COLOR =
            EnumProperty.create("color", PanelColor.class);
    public static final BooleanProperty LIT =
            BooleanProperty.create("lit");

    private static final VoxelShape SHAPE = Shapes.block();

    public GOLPanelBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state is offset N, RED, unlit; the panel's real offset, color and lit flag have
        // to be set in its state.
        registerDefaultState(stateDefinition.any()
                .setValue(OFFSET, DirectionOctagonal.N)
                .setValue(COLOR, PanelColor.RED)
                .setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends GOLPanelBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OFFSET, COLOR, LIT);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                               CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        // The client only reports success; the game reacts solely on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        GameBlockEntity be = findMaster(level, pos, state);
        if (be != null) {
            be.onCellActivate(pos, player);
            return InteractionResult.SUCCESS;
        }
        // PASS when no GameBlockEntity stands at the computed master position, for example after
        // the master is gone.
        return InteractionResult.PASS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state,
                                        Player player) {

        // Only the server notifies the master, and only player breaking reaches this hook, before
        // the block is removed.
        if (!level.isClientSide) {
            GameBlockEntity be = findMaster(level, pos, state);
            if (be != null) be.onStructureBreak();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    private GameBlockEntity findMaster(Level level, BlockPos pos, BlockState state) {
        DirectionOctagonal dir = state.getValue(OFFSET);
        // Example: a panel at (10, 64, 10) whose offset has dx 1 and dz -1 looks for its master at
        // (9, 64, 11).
        BlockPos masterPos = pos.offset(-dir.dx, 0, -dir.dz);
        // Returns null both when no block entity is there and when it is a different kind.
        return level.getBlockEntity(masterPos) instanceof GameBlockEntity be ? be : null;
    }
}
