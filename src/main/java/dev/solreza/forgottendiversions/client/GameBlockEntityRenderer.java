/*
 * Draws the game block's baked model itself so that the model can move, and only when the block
 * state's VISUAL property is 0, inside a pushed pose. While an animation phase runs, the animation
 * type supplies a vertical offset, and the RISING phase also fades out the idle motion. With no
 * phase and no active game, the model bobs, wobbles and tumbles; otherwise it is drawn in place.
 * The idle motion is computed from game time, the phase start and the block position.
 */
package dev.solreza.forgottendiversions.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.model.data.ModelData;

@OnlyIn(Dist.CLIENT)
public class GameBlockEntityRenderer implements BlockEntityRenderer<GameBlockEntity> {

    /**
     * Length, in ticks, of the fade from idle motion into the rise.
     */
    private static final float BLEND_TICKS = 20.0f;
    /**
     * Shared random source passed to getRenderTypes when listing the model's render layers.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public GameBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(GameBlockEntity be, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {

        BlockState state = be.getBlockState();
        // Any non-zero VISUAL value makes this renderer draw nothing.
        if (state.getValue(GameBlock.VISUAL) != 0) return;

        // All transforms stay inside this push and pop, so they do not leak into later drawing
        // with the same stack.
        poseStack.pushPose();

        GameBlockEntity.AnimPhase phase = be.getAnimPhase();

        if (phase != GameBlockEntity.AnimPhase.NONE) {

            applyAnimationTransforms(be, phase, partialTick, poseStack);
        } else if (!be.isGameActive()) {

            applyIdleTransforms(be, partialTick, 1.0f, 0.0f, poseStack);
        }

        renderBlockModel(state, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.popPose();
    }

    private static void applyAnimationTransforms(GameBlockEntity be,
                                                  GameBlockEntity.AnimPhase phase,
                                                  float partialTick,
                                                  PoseStack poseStack) {
        // Requires the block entity to be in a level; otherwise requireNonNull throws.
        long gameTime = Objects.requireNonNull(be.getLevel()).getGameTime();
        long elapsed  = gameTime - be.getAnimPhaseStart();

        // The offset comes from the block entity's animation type, given the phase, the ticks
        // since the phase began, the partial tick and a ground offset.
        float yOffset = be.getAnimType().getYOffset(
            phase, elapsed, partialTick, be.getAnimGroundYOffset());

        if (phase == GameBlockEntity.AnimPhase.RISING) {

            // Fade the idle motion out over the first BLEND_TICKS of the rise
            float blendT  = Mth.clamp((elapsed + partialTick) / BLEND_TICKS, 0f, 1f);
            // Example: 10 ticks into the rise, blendT = 0.5 and smoothstep gives 0.5, so the idle
            // motion is halved. From 20 ticks on, damp is 0 and the idle transforms reduce to a
            // plain translate by yOffset, the same as the other phases.
            float damp    = 1.0f - smoothstep(blendT);
            applyIdleTransforms(be, partialTick, damp, yOffset, poseStack);
        } else {

            poseStack.translate(0, yOffset, 0);
        }
    }

    private static void applyIdleTransforms(GameBlockEntity be,
                                             float partialTick,
                                             float damp,
                                             float yOffset,
                                             PoseStack poseStack) {
        long gameTime = Objects.requireNonNull(be.getLevel()).getGameTime();
        float f = gameTime + partialTick;

        // A per-block phase offset from the low 16 bits of the packed position keeps neighbouring
        // blocks out of step; for example, 1000 gives 13.0.
        float seed = (be.getBlockPos().asLong() & 0xFFFF) * 0.013f;

        // Two sine waves of different speeds give an irregular bob of at most 0.07 blocks, scaled
        // by damp.
        float bobY = (Mth.sin(f * 0.18f + seed) * 0.05f
                    + Mth.sin(f * 0.05f + seed * 1.7f) * 0.02f) * damp;

        float wobX = Mth.sin(f * 0.11f + seed) * 0.02f * damp;
        float wobZ = Mth.cos(f * 0.13f + seed * 1.3f) * 0.02f * damp;

        // The spin counts from the phase start, whose own angle is wrapped to one turn, so damping
        // it while rising fades it out smoothly however large the game time is.
        long start = be.getAnimPhaseStart();
        float spin = gameTime - start + partialTick;
        float rotY = ((start * 2.5f) % 360f + spin * 2.5f) * damp;
        float rotX = (45.0f + Mth.sin(f * 0.08f + seed) * 12.0f) * damp;
        float rotZ = Mth.cos(f * 0.07f + seed * 0.8f) * 10.0f * damp;

        // Slow tumbles of up to 180 degrees either way around X and Z.
        float tumbX = Mth.sin(f * 0.021f + seed) * 180.0f * damp;
        float tumbZ = Mth.cos(f * 0.017f + seed * 1.4f) * 180.0f * damp;

        // Moves to the block centre, applies every rotation there, then moves back, so the model
        // turns about its centre instead of a corner.
        poseStack.translate(0.5f + wobX, 0.5f + bobY + yOffset, 0.5f + wobZ);
        poseStack.mulPose(Axis.XP.rotationDegrees(tumbX));
        poseStack.mulPose(Axis.ZP.rotationDegrees(tumbZ));
        poseStack.mulPose(Axis.YP.rotationDegrees(rotY));
        poseStack.mulPose(Axis.XP.rotationDegrees(rotX));
        poseStack.mulPose(Axis.ZP.rotationDegrees(rotZ));
        // A second, slower spin at 0.35 of the rotY rate, wrapped the same way.
        poseStack.mulPose(Axis.YP.rotationDegrees(((start * 2.5f * 0.35f) % 360f + spin * 2.5f * 0.35f) * damp));
        poseStack.translate(-0.5f, -0.5f, -0.5f);
    }

    private static float smoothstep(float t) {
        // Cubic ease that maps 0 to 0 and 1 to 1 with a flat slope at both ends; 0.5 maps to 0.5.
        return t * t * (3f - 2f * t);
    }

    private static void renderBlockModel(BlockState state,
                                          PoseStack poseStack,
                                          MultiBufferSource bufferSource,
                                          int packedLight,
                                          int packedOverlay) {
        BlockRenderDispatcher brd = Minecraft.getInstance().getBlockRenderer();
        BakedModel model = brd.getBlockModelShaper().getBlockModel(state);
        ModelData data   = ModelData.EMPTY;

        // Renders once for each render type the model reports, each into its own buffer, with a
        // white tint and empty model data.
        for (RenderType type : model.getRenderTypes(state, RANDOM, data)) {
            VertexConsumer consumer = bufferSource.getBuffer(type);
            brd.getModelRenderer().renderModel(
                poseStack.last(), consumer, state, model,
                1f, 1f, 1f, packedLight, packedOverlay, data, type);
        }
    }

    @Override
    public boolean shouldRenderOffScreen(GameBlockEntity be) {
        // Off-screen rendering is requested whenever no game is active, which covers the idle
        // tumble that render draws.
        return !be.isGameActive();
    }
}
