/*
 * GeckoLib renderer for the miner villager. It draws MinerVillagerModel, adds the carried-torch
 * layer, and applies a uniform 0.95 factor to the pose stack before each render.
 */
package com.galvevo.minervillager.entity.miner;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MinerVillagerRenderer extends GeoEntityRenderer<MinerVillagerEntity> {

    public MinerVillagerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new MinerVillagerModel());
        this.f_114477_ = 0.3F;
        // The base renderer draws layers with the same pose stack as the model, so the torch
        // follows the arms bone.
        addRenderLayer(new MinerCarriedTorchLayer(this));
    }

    @Override
    public void m_7392_(@NotNull MinerVillagerEntity entity,
                        float entityYaw,
                        float partialTick,
                        PoseStack stack,
                        @NotNull MultiBufferSource bufferSource,
                        int packedLight) {

        // Applied before delegating, so both the model and its torch layer get the 0.95 factor.
        stack.m_85841_(0.95f, 0.95f, 0.95f);
        super.m_7392_(entity, entityYaw, partialTick, stack, bufferSource, packedLight);
    }


}
