// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;

/** Draws models; the stand-in records each model with the pose it was drawn at. */
public class ModelBlockRenderer {
    private final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(ResourceLocation model, Matrix4f pose, RenderType renderType) {}

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay,
                            ModelData modelData, RenderType renderType) {
        drawn.add(new Drawn(model.modelId(), new Matrix4f(pose.pose()), renderType));
    }

    /** What was drawn since the last clear. */
    public List<Drawn> drawn() { return drawn; }
}
