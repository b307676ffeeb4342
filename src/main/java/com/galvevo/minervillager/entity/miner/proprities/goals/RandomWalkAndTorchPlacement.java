package com.galvevo.minervillager.entity.miner.proprities.goals;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Random stroll that also lights dark spots. Each new wall torch replaces the last one this goal
 * placed, if that block is still the placed torch type.
 */
public class RandomWalkAndTorchPlacement extends RandomStrollGoal {
    private final double range; // Range to check for blocks to place torches on
    private BlockPos lastTorchPos; // Position of the last placed torch

    public RandomWalkAndTorchPlacement(PathfinderMob mob, double speedModifier, double range) {
        super(mob, speedModifier);
        this.range = range; // Initialize the range
    }

    @Override
    public boolean m_8036_() {
        return super.m_8036_(); // Use the canUse method from RandomStrollGoal
    }

    @Override
    public void m_8037_() {
        super.m_8037_(); // Call the tick method from RandomStrollGoal

        // isLowLight and placeTorch cast the same ray in the same tick, so the placement targets
        // the spot found dark.
        if (isLowLight()) { // Check if the area is low light
            placeTorch(); // Place a torch if the area is low light
        }
    }

    private boolean isLowLight() {
        BlockPos mobPosition = this.f_25725_.m_20183_(); // Get the mob's block position
        // The cast means this goal must only run on a server level.
        ServerLevel world = (ServerLevel) this.f_25725_.m_9236_();
        int lightLevel = world.m_45517_(LightLayer.BLOCK, mobPosition); // Get the light level at the mob's position (Must be Server Level)
        // Block light 0 to 7 counts as low: 7 continues to the ray check, and 8 stops here.
        if (lightLevel >= 8) {
            return false;
        }
        // Calculate the position to check for blocks within the specified range
        Vec3 eyePosition = this.f_25725_.m_20299_(1.0F);
        // The ray ends range blocks ahead of the eyes, along the look direction.
        Vec3 lookVec = eyePosition.m_82549_(this.f_25725_.m_20154_().m_82490_(this.range));
        // Perform a ray trace to check for blocks
        BlockHitResult rayTraceResult = world.m_45547_(new ClipContext(eyePosition, lookVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this.f_25725_));
        if (rayTraceResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos targetBlockPos = rayTraceResult.m_82425_();
            Direction direction = rayTraceResult.m_82434_();
            // Light is read at the block in front of the hit face, where the torch would go.
            BlockPos wallBlockPos = targetBlockPos.m_121945_(direction);
            return world.m_45517_(LightLayer.BLOCK, wallBlockPos) < 8;
        }
        return false;
    }

    private void placeTorch() {
        // Calculate the position to check for blocks within the specified range
        Vec3 eyePosition = this.f_25725_.m_20299_(1.0F);
        Vec3 lookVec = eyePosition.m_82549_(this.f_25725_.m_20154_().m_82490_(this.range));

        ServerLevel world = (ServerLevel) this.f_25725_.m_9236_();
        // Perform a ray trace to check for blocks
        BlockHitResult rayTraceResult = world.m_45547_(new ClipContext(eyePosition, lookVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this.f_25725_));
        if (rayTraceResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos targetBlockPos = rayTraceResult.m_82425_();
            Direction direction = rayTraceResult.m_82434_();
            BlockPos wallBlockPos = targetBlockPos.m_121945_(direction);

            // Only a side face can hold a wall torch, so hits on a floor or ceiling place nothing.
            if (!Direction.Plane.HORIZONTAL.test(direction)) {
                return;
            }
            // The torch faces out of the hit face, away from the wall.
            BlockState wallTorchState = Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, direction);

            // Check if the target block is solid on the specified face and the wall torch can be placed
            if (world.m_8055_(targetBlockPos).m_60783_(world, targetBlockPos, direction)
                && wallTorchState.m_60710_(world, wallBlockPos)) {

                // Remove the last placed torch
                if (lastTorchPos != null && world.m_8055_(lastTorchPos).m_60734_() == Blocks.f_50082_) {
                    // The old torch is removed only after the new spot is validated, so a failed
                    // placement keeps it.
                    world.m_7731_(lastTorchPos, Blocks.f_50016_.m_49966_(), 3);
                }

                // Flag 3 updates neighbours and sends the change to clients.
                world.m_7731_(wallBlockPos, wallTorchState, 3);
                world.m_5594_(null, wallBlockPos, SoundEvents.f_12635_, SoundSource.BLOCKS, 1.0F, 1.0F);
                // Tracked per goal instance and also passed to the miner entity.
                this.lastTorchPos = wallBlockPos;

                if (this.f_25725_ instanceof MinerVillagerEntity minerVillager) {
                    minerVillager.setLastTorchPos(wallBlockPos);
                }
            }
        }
    }
}
