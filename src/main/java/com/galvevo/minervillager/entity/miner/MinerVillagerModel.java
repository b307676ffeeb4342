/*
 * GeckoLib model for the miner villager. Each getter ignores the entity passed in and returns one
 * fixed resource in the mod namespace, so every miner shares the same geometry, texture and
 * animation files. Forge resolves these paths under assets/<namespace>/.
 */
package com.galvevo.minervillager.entity.miner;

import com.galvevo.minervillager.MinerVillager;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MinerVillagerModel extends GeoModel<MinerVillagerEntity> {

    private static final ResourceLocation MODEL = new ResourceLocation(MinerVillager.MOD_ID, "geo/miner_villager.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation(MinerVillager.MOD_ID, "textures/entity/miner_villager.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation(MinerVillager.MOD_ID, "animations/miner_villager.animation.json");

    @Override
    public ResourceLocation getModelResource(MinerVillagerEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(MinerVillagerEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(MinerVillagerEntity animatable) {
        return ANIMATION;
    }
}
