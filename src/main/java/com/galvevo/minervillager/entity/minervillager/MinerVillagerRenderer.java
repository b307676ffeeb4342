/*
 * Draws MinerVillagerEntity through GeckoLib's entity renderer, using a MinerVillagerModel created
 * once per renderer. m_7392_ applies a scale to the pose stack and then passes every argument on
 * to the GeckoLib renderer.
 */
package com.galvevo.minervillager.entity.minervillager;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerModel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MinerVillagerRenderer extends GeoEntityRenderer<MinerVillagerEntity> {


    public MinerVillagerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MinerVillagerModel());
    }


    @Override
    public void m_7392_(@NotNull MinerVillagerEntity entity, float entityYaw, float partialTick, PoseStack stack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        // The scale must go on the stack before super draws. Factors of 1 keep the model at its
        // authored size, and changing them resizes it on the matching axes.
        stack.m_85841_(1f, 1f, 1f);
        super.m_7392_(entity, entityYaw, partialTick, stack, bufferSource, packedLight);
    }
}
