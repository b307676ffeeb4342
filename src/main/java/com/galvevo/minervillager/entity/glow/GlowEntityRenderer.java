/*
 * Client-only renderer that draws the block state a GlowEntity imitates as a block model at the
 * entity's spot. Nothing is drawn while the level already holds that same state there. Every
 * render type of the model is tessellated through FullBrightnessVertex, which forwards all vertex
 * data but replaces the light value. The random seed comes from the entity's start position, so
 * each frame uses the same model choice.
 */
package com.galvevo.minervillager.entity.glow;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class GlowEntityRenderer extends EntityRenderer<GlowEntity> {
    /**
     * Supplies both the baked model and the model renderer used in m_7392_.
     */
    private final BlockRenderDispatcher dispatcher;

    public GlowEntityRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        this.dispatcher = pContext.m_234597_();
    }

    @Override
    public void m_7392_(@NotNull GlowEntity pEntity, float pEntityYaw, float pPartialTick, @NotNull PoseStack pPoseStack, @NotNull MultiBufferSource pBuffer, int pPackedLight) {
        BlockState blockState = pEntity.getBlockState();
        // Only states with RenderShape.MODEL are drawn, which makes the INVISIBLE check below
        // always pass when reached.
        if (blockState.m_60799_() == RenderShape.MODEL) {
            Level level = pEntity.m_9236_();
            BlockPos entityPos = pEntity.m_20183_();
            // Reference comparison with the level's state: once the real block is back, the entity
            // draws nothing, so the block is not shown twice.
            if (blockState != level.m_8055_(entityPos) && blockState.m_60799_() != RenderShape.INVISIBLE) {
                pPoseStack.m_85836_();
                // World position handed to tesselateBlock, built from the entity's x and z and a
                // box coordinate for y.
                BlockPos blockpos = BlockPos.m_274561_(pEntity.m_20185_(), pEntity.m_20191_().f_82292_, pEntity.m_20189_());
                // Undoes the +0.5 centring from GlowEntity.create, so the model's corner lines up
                // with the block grid.
                pPoseStack.m_85837_(-0.5D, 0.0D, -0.5D);
                BakedModel model = this.dispatcher.m_110910_(blockState);
                // The seed derives from startPos rather than the current position, and the same
                // seed is passed again to tesselateBlock.
                var random = RandomSource.m_216335_(blockState.m_60726_(pEntity.getStartPos()));
                var renderTypes = model.getRenderTypes(blockState, random, ModelData.EMPTY);

                for (var renderType : renderTypes) {
                    // A new wrapper is made for each render type's buffer, so every layer gets the
                    // fixed light value.
                    var vertexConsumer = new FullBrightnessVertex(pBuffer.m_6299_(renderType));
                    this.dispatcher.m_110937_().tesselateBlock(level, model, blockState, blockpos, pPoseStack, vertexConsumer, false, random, blockState.m_60726_(pEntity.getStartPos()), OverlayTexture.f_118083_, ModelData.EMPTY, renderType);
                }

                pPoseStack.m_85849_();
                // The superclass call runs only when the block was drawn.
                super.m_7392_(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBuffer, pPackedLight);
            }
        }
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull GlowEntity pEntity) {
        return TextureAtlas.f_118259_;
    }

    /**
     * Pass-through VertexConsumer: every method forwards unchanged to inner except m_7120_.
     */
    private record FullBrightnessVertex(VertexConsumer inner) implements VertexConsumer {

        @Override
        public @NotNull VertexConsumer m_5483_(double x, double y, double z) {
            return inner.m_5483_(x, y, z);
        }

        @Override
        public @NotNull VertexConsumer m_6122_(int r, int g, int b, int a) {
            return inner.m_6122_(r, g, b, a);
        }

        @Override
        public @NotNull VertexConsumer m_7421_(float u, float v) {
            return inner.m_7421_(u, v);
        }

        @Override
        public @NotNull VertexConsumer m_7122_(int u, int v) {
            return inner.m_7122_(u, v);
        }

        // Ignores the given light and always uses full brightness
        @Override
        public @NotNull VertexConsumer m_7120_(int u, int v) {
            return inner.m_85969_(15728880);
        }

        @Override
        public @NotNull VertexConsumer m_5601_(float x, float y, float z) {
            return inner.m_5601_(x, y, z);
        }

        @Override
        public void m_5752_() {
            inner.m_5752_();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            inner.m_7404_(r, g, b, a);
        }

        @Override
        public void m_141991_() {
            inner.m_141991_();
        }
    }
}
