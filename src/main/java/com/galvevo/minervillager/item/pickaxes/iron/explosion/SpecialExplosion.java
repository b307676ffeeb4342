package com.galvevo.minervillager.item.pickaxes.iron.explosion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Breaks blocks in a box around origin and records each one the level reports as removed.
 * destroyedBlocks only grows, so use one instance per explosion.
 */
public class SpecialExplosion {
    private final ServerLevel level;
    private final Player player;
    private final BlockPos origin;
    private final float radius;
    private final List<BlockPos> destroyedBlocks;

    public SpecialExplosion(ServerLevel level, Player player, BlockPos origin, float radius) {
        this.level = level;
        this.player = player;
        this.origin = origin;
        this.radius = radius;
        this.destroyedBlocks = new ArrayList<>();
    }

    /**
     * Triggers an explosion in a cube of the given radius around the origin, with extended reach
     * (2x radius) along the player's dominant facing axis.
     */
    public void trigger() {
        // Get the player's facing direction
        Vec3 lookVec = player.m_20154_().m_82541_(); // Normalized direction vector

        // The radius is truncated toward zero. With 2.9 it becomes 2, so the box spans 5 blocks on
        // two axes and 9 (2*2*2+1) on the dominant one.
        int effectiveRadius = (int) radius;
        int extendedRadius = effectiveRadius * 2; // Extended radius for facing direction

        // Calculate the bounds of the explosion area
        int startX = origin.m_123341_() - effectiveRadius;
        int endX = origin.m_123341_() + effectiveRadius;
        int startY = origin.m_123342_() - effectiveRadius;
        int endY = origin.m_123342_() + effectiveRadius;
        int startZ = origin.m_123343_() - effectiveRadius;
        int endZ = origin.m_123343_() + effectiveRadius;

        // Determine primary direction and extend the reach in that direction
        if (Math.abs(lookVec.f_82479_) > Math.abs(lookVec.f_82480_) && Math.abs(lookVec.f_82479_) > Math.abs(lookVec.f_82481_)) {
            // X-axis is dominant
            startX = origin.m_123341_() - extendedRadius;
            endX = origin.m_123341_() + extendedRadius;
        } else if (Math.abs(lookVec.f_82480_) > Math.abs(lookVec.f_82479_) && Math.abs(lookVec.f_82480_) > Math.abs(lookVec.f_82481_)) {
            // Y-axis is dominant
            startY = origin.m_123342_() - extendedRadius;
            endY = origin.m_123342_() + extendedRadius;
        } else {
            // Z-axis is dominant
            startZ = origin.m_123343_() - extendedRadius;
            // Ties also land here because both tests above are strict: equal |x| and |z| extends
            // Z, not X.
            endZ = origin.m_123343_() + extendedRadius;
        }

        // Initial explosion at origin with sound
        explodeBlock(origin);
        // The origin was broken just above without the random roll from canBeDestroyed, so it
        // always gets a break attempt.
        level.m_5594_(null, origin, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
        level.m_5594_(null, origin, SoundEvents.f_12555_, SoundSource.BLOCKS, 1.0f, 0.8f);

        // Destroy blocks in the modified area
        for (int x = startX; x <= endX; x++) {
            for (int y = startY; y <= endY; y++) {
                for (int z = startZ; z <= endZ; z++) {
                    // Bounds are inclusive. Radius 2 facing X visits 9*5*5 = 225 positions, origin
                    // included but skipped.
                    BlockPos targetPos = new BlockPos(x, y, z);
                    if (!targetPos.equals(origin) && canBeDestroyed(level.m_8055_(targetPos), targetPos)) {
                        // The particles below follow the roll in canBeDestroyed, not whether the
                        // level actually removed the block.
                        explodeBlock(targetPos);
                        // Add particles for each destroyed block
                        level.m_8767_(
                                ParticleTypes.f_123759_,
                                targetPos.m_123341_() + 0.5,
                                targetPos.m_123342_() + 0.5,
                                targetPos.m_123343_() + 0.5,
                                10, 0.1, 0.1, 0.1, 0.0
                        );
                        if (Math.random() < 0.3) {
                            level.m_8767_(
                                    ParticleTypes.f_123796_,
                                    targetPos.m_123341_() + 0.5,
                                    targetPos.m_123342_() + 0.5,
                                    targetPos.m_123343_() + 0.5,
                                    5, 0.1, 0.1, 0.1, 0.0
                            );
                        }
                    }
                }
            }
        }
    }
    /**
     * Determines whether a block can be destroyed based on its explosion resistance and type.
     */
    private boolean canBeDestroyed(BlockState blockState, BlockPos pos) {
        float resistance = blockState.getExplosionResistance(level, pos, null);
        Block block = blockState.m_60734_();
        
        // This block type never counts toward the explosion.
        if (block == Blocks.f_50016_) return false;
        if (resistance > 600) return false; // explodeBlock leaves it standing
        // Weak blocks break only 20% of the time, so they often survive while stronger ones do
        // not. f_50134_ is exempt and takes the 85% path.
        if (resistance < 2.0f && block != Blocks.f_50134_) return Math.random() < 0.2;
        
        // Reached for resistance in [2.0, 600] and for f_50134_.
        return Math.random() < 0.85;
    }

    /**
     * Simulates an explosion for a single block.
     */
    private void explodeBlock(BlockPos pos) {
        // Resistance is re-read here because the origin reaches this method without passing
        // canBeDestroyed.
        BlockState blockState = level.m_8055_(pos);
        float resistance = blockState.getExplosionResistance(level, pos, null);
        
        // Only positions the level reports as removed are recorded, so the count can be below the
        // number that passed the roll.
        if (resistance <= 600 && level.m_46953_(pos, true, player)) {
            destroyedBlocks.add(pos);
        }
    }

    /**
     * Returns the number of blocks destroyed in the explosion.
     */
    public int getDestroyedBlockCount() {
        // Includes the origin when it broke.
        return destroyedBlocks.size();
    }
}
