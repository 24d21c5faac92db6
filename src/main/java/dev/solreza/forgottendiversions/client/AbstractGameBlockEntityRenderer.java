package dev.solreza.forgottendiversions.client;

import dev.solreza.forgottendiversions.block.GameBlock;
import dev.solreza.forgottendiversions.blockentity.GameBlockEntity;

import java.util.Objects;

import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Base renderer for game blocks.
 *
 * Subclasses only implement {@link #renderBlockModel}; this class applies the
 * animation-phase and idle transforms before delegating.
 */
public abstract class AbstractGameBlockEntityRenderer implements class_827<GameBlockEntity> {

    protected static final float BLEND_TICKS = 20f;
    protected static final class_5819 RANDOM = class_5819.method_43047();

    @Override
    public final void method_3569(GameBlockEntity be, float partialTick,
                              class_4587 poseStack, class_4597 bufferSource,
                              int packedLight, int packedOverlay) {
        class_2680 state = be.method_11010();
        // Only blocks whose VISUAL property is 0 are drawn; any other value returns before the
        // pose is pushed, so nothing is left on the stack.
        if (state.method_11654(GameBlock.VISUAL) != 0) return;

        // Must stay paired with the pop below on every path. Otherwise the transforms leak into
        // whatever renders after this block.
        poseStack.method_22903();

        // 1. Animation phase transform
        GameBlockEntity.AnimPhase phase = be.getAnimPhase();
        // An animation phase takes priority over idle motion. Idle runs at full strength with no
        // extra lift only when no phase runs and no game is active.
        if (phase != GameBlockEntity.AnimPhase.NONE) {
            applyAnimationTransforms(be, phase, partialTick, poseStack);
        } else if (!be.isGameActive()) {
            applyIdleTransforms(be, partialTick, 1f, 0f, poseStack);
        }
        // else: game is active with no animation → no transform

        // 2. Render the block model
        renderBlockModel(state, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.method_22909();
    }

    /**
     * Subclasses render the block model. The base class provides the transformed {@code poseStack}.
     */
    protected abstract void renderBlockModel(class_2680 state, class_4587 poseStack,
                                              class_4597 bufferSource,
                                              int packedLight, int packedOverlay);

    @Override
    public boolean method_3563(GameBlockEntity be) {
        // True exactly when no game is active, which is when idle motion can swing the model
        // around its block.
        return !be.isGameActive();
    }

    // ── Animation phase transforms ─────────────────────────────────────────────

    private static void applyAnimationTransforms(GameBlockEntity be,
                                                   GameBlockEntity.AnimPhase phase,
                                                   float partialTick,
                                                   class_4587 poseStack) {
        // Throws if the block entity has no level.
        long gameTime = Objects.requireNonNull(be.method_10997()).method_8510();
        long elapsed = gameTime - be.getAnimPhaseStart();

        float yOffset = be.getAnimType().getYOffset(phase, elapsed, partialTick, be.getAnimGroundYOffset());

        // During RISING, fade the idle animation out over BLEND_TICKS
        if (phase == GameBlockEntity.AnimPhase.RISING) {
            // Fraction of the blend window passed, clamped to [0, 1]. Example: 10 ticks in with
            // partialTick 0 gives 0.5, smoothstep 0.5, idle strength 0.5. From tick 20 on, idle
            // strength is 0.
            float blendT = class_3532.method_15363((float) (elapsed + partialTick) / BLEND_TICKS, 0f, 1f);
            float idleStrength = 1f - smoothstep(blendT);
            // yOffset goes into the idle translation. At strength 0 every idle offset and rotation
            // is zero and the pivot moves cancel, leaving a plain lift by yOffset, so RISING hands
            // over to the other phases without a jump.
            applyIdleTransforms(be, partialTick, idleStrength, yOffset, poseStack);
        } else {
            poseStack.method_46416(0f, yOffset, 0f);
        }
    }

    // ── Idle animation transforms ──────────────────────────────────────────────

    private static void applyIdleTransforms(GameBlockEntity be, float partialTick,
                                             float strength, float yOffset,
                                             class_4587 poseStack) {
        long gameTime = Objects.requireNonNull(be.method_10997()).method_8510();
        float t = gameTime + partialTick;
        // Per-block phase offset from the low 16 bits of the packed position, range 0 to about
        // 852. The same position always gets the same seed, so neighbouring blocks move out of
        // step.
        float seed = (be.method_11016().method_10063() & 0xFFFFL) * 0.013f;

        // Bobbing offsets (scaled by blend strength)
        float dy = (class_3532.method_15374(t * 0.18f + seed) * 0.050f
                + class_3532.method_15374(t * 0.05f + seed * 1.7f) * 0.020f) * strength;
        float dx = class_3532.method_15374(t * 0.11f + seed) * 0.020f * strength;
        float dz = class_3532.method_15362(t * 0.13f + seed * 1.3f) * 0.020f * strength;

        // Base rotations (scaled by blend strength)
        // The spin counts from the phase start, whose own angle is wrapped to one turn, so scaling
        // it by strength while rising fades it out smoothly however large the game time is.
        long start = be.getAnimPhaseStart();
        float spin = gameTime - start + partialTick;
        float baseYaw   = ((start * 2.5f) % 360f + spin * 2.5f) * strength;
        float baseTiltX = (45f + class_3532.method_15374(t * 0.08f + seed) * 12f) * strength;
        float baseTiltZ = class_3532.method_15362(t * 0.07f + seed * 0.8f) * 10f * strength;

        // Large sweeping rotations (scaled by blend strength)
        float bigRotX = class_3532.method_15374(t * 0.021f + seed) * 180f * strength;
        float bigRotZ = class_3532.method_15362(t * 0.017f + seed * 1.4f) * 180f * strength;

        // Rotations act about the block centre: move to the centre, rotate, move back. Rotations
        // do not commute, so reordering these calls changes the motion.
        float pivot = 0.5f;
        poseStack.method_46416(pivot + dx, pivot + dy + yOffset, pivot + dz);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(bigRotX));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(bigRotZ));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(baseYaw));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(baseTiltX));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(baseTiltZ));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(((start * 2.5f * 0.35f) % 360f + spin * 2.5f * 0.35f) * strength));
        poseStack.method_46416(-pivot, -pivot, -pivot);
    }

    // ── Utility ────────────────────────────────────────────────────────────────

    private static float smoothstep(float t) {
        // Smoothstep: 0→0, 0.5→0.5, 1→1, with zero slope at both ends. It expects t in [0, 1],
        // which the caller's clamp ensures.
        return t * t * (3f - 2f * t);
    }
}
