/*
 * GeckoLib layer that draws a torch block on the miner's arms bone. The base layer asks, bone by
 * bone, for an item and a block state: no item is ever given, and the torch state is given only
 * while the miner is flagged as carrying a torch for placement, has torches left and is visible.
 * For that state, renderBlockForBone moves, turns and scales the pose before the base class draws
 * the block.
 */
package com.galvevo.minervillager.entity.miner;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class MinerCarriedTorchLayer extends BlockAndItemGeoLayer<MinerVillagerEntity> {

    private static final String ARMS_BONE = "arms";

    /**
     * Built once at class load and returned for the arms bone whenever the torch is shown.
     */
    private static final BlockState TORCH_STATE = Blocks.f_50081_.m_49966_();

    /**
     * One sixteenth of a block. OFFSET_Y is given in blocks directly, so -0.25 equals 4 of these
     * units.
     */
    private static final float PX = 1.0f / 16.0f;

    // Offset of the held torch relative to the arms bone.
    private static final float OFFSET_X = 0.0f * PX;
    private static final float OFFSET_Y = -0.25f;
    private static final float OFFSET_Z = 0.0f * PX;

    // Scale of the torch in hand.
    private static final float HELD_SCALE = 1.35f;

    public MinerCarriedTorchLayer(GeoRenderer<MinerVillagerEntity> renderer) {
        super(renderer);
    }

    // Don't render tool item
    @Override
    protected ItemStack getStackForBone(GeoBone bone, MinerVillagerEntity animatable) {
        return ItemStack.f_41583_;
    }

    @Override
    @Nullable
    protected BlockState getBlockForBone(GeoBone bone, MinerVillagerEntity miner) {
        // Only the arms bone can carry the torch. Returning null for any other bone tells the base
        // layer to draw no block there.
        if (!ARMS_BONE.equals(bone.getName())) return null;

        // Both flags must hold, so an empty torch stock hides the torch even while the miner is
        // flagged as carrying one for placement.
        if (!miner.isCarryingTorchForPlacement()) return null;
        if (!miner.hasAnyTorchesLeft()) return null;

        // Hide torch while the miner is invisible.
        if (miner.m_20145_()) return null;

        return TORCH_STATE;
    }

    @Override
    protected void renderBlockForBone(PoseStack poseStack,
                                      GeoBone bone,
                                      BlockState state,
                                      MinerVillagerEntity miner,
                                      MultiBufferSource bufferSource,
                                      float partialTick,
                                      int packedLight,
                                      int packedOverlay) {
        // Order matters: the offset is applied first in arms-bone space, then the -90 degree turn,
        // then HELD_SCALE, so the scale does not enlarge the offset. The base call then draws
        // TORCH_STATE in that transformed space.
        poseStack.m_252880_(OFFSET_X, OFFSET_Y, OFFSET_Z);
        poseStack.m_252880_(0.0F, 0.0F, 0.0F);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        poseStack.m_85841_(HELD_SCALE, HELD_SCALE, HELD_SCALE);

        super.renderBlockForBone(poseStack, bone, state, miner, bufferSource, partialTick, packedLight, packedOverlay);
    }
}
