/*
 * Removes a random selection of blocks in a box around a position, stretched along the axis the
 * player looks along most, and counts how many it removed. The caller constructs it, calls
 * trigger, then reads getDestroyedBlockCount. The list of removed positions is the only state
 * between those calls, and it grows on each trigger. A position must pass two checks: a random
 * roll in canBeDestroyed based on explosion resistance, then a resistance cap and the result of
 * level.m_46953_ in explodeBlock.
 */
package com.galvevo.minervillager.items.actions.iron;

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

public class SpecialExplosion {

    private final ServerLevel level;
    private final Player player;
    private final BlockPos origin;
    private final float radius;

    /**
     * Positions that explodeBlock actually removed, in visit order; only its size is exposed.
     */
    private final List<BlockPos> destroyedBlocks;

    public SpecialExplosion(ServerLevel level, Player player, BlockPos origin, float radius) {
        this.level = level;
        this.player = player;
        this.origin = origin;
        this.radius = radius;
        this.destroyedBlocks = new ArrayList<>();
    }

    public void trigger() {
        Vec3 lookVec = player.m_20154_().m_82541_();
        // The radius is truncated, so 1.0 and 1.9 both give 1, and anything below 1 gives 0, which
        // shrinks the box to the origin alone.
        int effectiveRadius = (int) this.radius;

        int startX = origin.m_123341_() - effectiveRadius;
        int endX = origin.m_123341_() + effectiveRadius;
        int startY = origin.m_123342_() - effectiveRadius;
        int endY = origin.m_123342_() + effectiveRadius;
        int startZ = origin.m_123343_() - effectiveRadius;
        int endZ = origin.m_123343_() + effectiveRadius;

        // Strict comparisons mean a tie never picks x or y: an exact tie between any two axes
        // falls to the z branch. Example with radius 1 at (10,64,10), looking mostly along x: x
        // runs 8..12, y 63..65 and z 9..11, which is 45 positions, 44 besides the origin.
        if (Math.abs(lookVec.f_82479_) > Math.abs(lookVec.f_82480_) &&
                Math.abs(lookVec.f_82479_) > Math.abs(lookVec.f_82481_)) {
            startX = origin.m_123341_() - (effectiveRadius * 2);
            endX = origin.m_123341_() + (effectiveRadius * 2);
        } else if (Math.abs(lookVec.f_82480_) > Math.abs(lookVec.f_82479_) &&
                Math.abs(lookVec.f_82480_) > Math.abs(lookVec.f_82481_)) {
            startY = origin.m_123342_() - (effectiveRadius * 2);
            endY = origin.m_123342_() + (effectiveRadius * 2);
        } else {
            startZ = origin.m_123343_() - (effectiveRadius * 2);
            endZ = origin.m_123343_() + (effectiveRadius * 2);
        }

        // The origin skips the random roll and gets only the resistance check; the loop excludes
        // it so it is never counted twice.
        explodeBlock(origin);

        level.m_5594_(null, origin, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
        level.m_5594_(null, origin, SoundEvents.f_12555_, SoundSource.BLOCKS, 1.0f, 0.8f);

        for (int x = startX; x <= endX; x++) {
            for (int y = startY; y <= endY; y++) {
                for (int z = startZ; z <= endZ; z++) {
                    BlockPos targetPos = new BlockPos(x, y, z);
                    if (targetPos.equals(origin)) continue;
                    BlockState blockState = level.m_8055_(targetPos);

                    if (canBeDestroyed(blockState, targetPos)) {
                        // Particles follow the roll, not the removal result, so a position that
                        // explodeBlock rejects still shows particles.
                        explodeBlock(targetPos);

                        level.m_8767_(
                                ParticleTypes.f_123759_,
                                targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 0.5, targetPos.m_123343_() + 0.5,
                                10, 0.1, 0.1, 0.1, 0.0
                        );

                        // About 30% of the chosen positions get a second, smaller particle burst.
                        if (Math.random() < 0.3) {
                            level.m_8767_(
                                    ParticleTypes.f_123796_,
                                    targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 0.5, targetPos.m_123343_() + 0.5,
                                    5, 0.1, 0.1, 0.1, 0.0
                            );
                        }
                    }
                }
            }
        }
    }

    private boolean canBeDestroyed(BlockState blockState, BlockPos pos) {
        float explosionResistance = blockState.getExplosionResistance(level, pos, null);
        Block block = blockState.m_60734_();

        // Blocks equal to Blocks.f_50016_ are never chosen, so they never reach explodeBlock or
        // the count.
        if (block == Blocks.f_50016_) return false;

        // Resistance below 2 gives a 20% chance, except for Blocks.f_50134_; that block and
        // anything at or above 2 get 85%. Blocks above 600 can still pass here, but explodeBlock
        // rejects them.
        if (explosionResistance < 2.0f && block != Blocks.f_50134_) {
            return Math.random() < 0.2;
        } else {
            return Math.random() < 0.85;
        }
    }

    private void explodeBlock(BlockPos pos) {
        BlockState blockState = level.m_8055_(pos);
        // The state is read again here because the origin reaches this method without going
        // through canBeDestroyed and still needs the same cap.
        float explosionResistance = blockState.getExplosionResistance(level, pos, null);

        // The cap is checked before m_46953_, so blocks above 600 are left untouched; a position
        // is recorded only when m_46953_ returns true.
        if (explosionResistance <= 600.0f && level.m_46953_(pos, true, player)) {
            destroyedBlocks.add(pos);
        }
    }

    /**
     * Returns 0 before trigger has run.
     */
    public int getDestroyedBlockCount() {
        return destroyedBlocks.size();
    }

}
