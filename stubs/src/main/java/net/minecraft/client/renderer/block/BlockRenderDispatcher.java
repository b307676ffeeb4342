// Stand-in for Minecraft's BlockRenderDispatcher: a full-cube model per block state (sprite named after the block id); records single-block renders, draws nothing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    public record SingleBlock(BlockState state, Matrix4f pose, int packedLight, int packedOverlay) {}
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    private final Map<BlockState, BakedModel> models = new HashMap<>();
    public final List<SingleBlock> renderedSingleBlocks = new ArrayList<>();
    public BakedModel m_110910_(BlockState state) {
        return models.computeIfAbsent(state, s -> {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(s.m_60734_());
            if (id == null) id = new ResourceLocation("minecraft", "missingno");
            return new BakedModel.Cube(new TextureAtlasSprite(TextureAtlas.f_118259_, SpriteContents.load(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()))));
        });
    }
    public ModelBlockRenderer m_110937_() { return modelRenderer; }
    /**
     * Only records the call, with a copy of the pose matrix; the real method draws the block's
     * model into the buffers.
     */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        renderedSingleBlocks.add(new SingleBlock(state, new Matrix4f(poseStack.m_85850_().m_252922_()), packedLight, packedOverlay));
    }
}
