/*
 * An invisible block that still returns a full collision shape and cannot be harvested or
 * replaced. When a player breaks it, it stays in place and only plays a break effect borrowed from
 * a GlowEntity standing in its space. Breaking runs onDestroyedByPlayer, then m_5707_, then
 * m_142387_, and that last step calls effect. The effect runs on the server only and does nothing
 * when no GlowEntity is inside the block's one-block box.
 */
package com.galvevo.minervillager.block.blocks;

import com.galvevo.minervillager.entity.glow.GlowEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class SolidAirBlock extends Block {
    public SolidAirBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        // Returning INVISIBLE leaves the block without a drawn model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter worldIn, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // The same shape is returned for every state, position and context, so who asks never
        // changes the box.
        return Shapes.m_83144_();
    }

    @Override
    public boolean m_7420_(@NotNull BlockState state, @NotNull BlockGetter reader, @NotNull BlockPos pos) {
        // Returns true for every state, level and position.
        return true;
    }

    @Override
    public boolean m_7898_(@NotNull BlockState state, @NotNull LevelReader worldIn, @NotNull BlockPos pos) {
        return true;
    }

    public boolean isAir(@NotNull BlockState state) {
        // This method carries no override annotation and reports false, so any caller sees the
        // block as non-air even though nothing is drawn.
        return false;
    }

    @Override
    public boolean m_6864_(@NotNull BlockState state, @NotNull BlockPlaceContext useContext) {
        // Returns false for any placement context, whatever is being placed.
        return false;
    }

    @Override
    public boolean canHarvestBlock(@NotNull BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull Player player) {
        // No player can harvest it.
        return false;
    }

    @Override
    protected void m_142387_(@NotNull Level level, @NotNull Player player, @NotNull BlockPos pos, BlockState state) {
        // All break particles and sound come from effect, the last link of the player break chain.
        effect(level, pos);
    }

    @Override
    public void m_6256_(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Player player) {
        // Do nothing
    }

    @Override
    public boolean onDestroyedByPlayer(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, boolean willHarvest, @NotNull FluidState fluid) {
        // This runs the chain down to effect and then returns false, which Forge takes to mean the
        // block was not removed.
        m_5707_(level, pos, state, player);
        return false;
    }

    @Override
    public void m_5707_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Player player) {
        m_142387_(level, player, pos, state);
    }

    private void effect(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            // Only the first GlowEntity found decides the particles and sound; any others in the
            // same box are ignored.
            List<GlowEntity> entities = level.m_45976_(GlowEntity.class, new AABB(pos));
            if (!entities.isEmpty()) {
                GlowEntity glowEntity = entities.get(0);
                BlockState entityBlockState = glowEntity.getBlockStateForParticles();

                SoundType soundType = entityBlockState.m_60827_();

                // Send block break particles using the entity's block state
                for (int i = 0; i < 50; i++) {
                    // Each axis adds a fresh f_46441_.m_188500_() draw to the block's corner
                    // coordinate, so a corner x of 10 and a draw of 0.37 gives 10.37.
                    double x = pos.m_123341_() + level.f_46441_.m_188500_();
                    double y = pos.m_123342_() + level.f_46441_.m_188500_();
                    double z = pos.m_123343_() + level.f_46441_.m_188500_();
                    // Each call sends one particle with zero spread and zero speed, so only the
                    // random coordinates set where it appears.
                    serverLevel.m_8767_(
                            new BlockParticleOption(ParticleTypes.f_123794_, entityBlockState),
                            x, y, z,
                            1,
                            0.0D, 0.0D, 0.0D,
                            0.0D
                    );
                }

                // Play block break sound using the entity's block state
                serverLevel.m_5594_(
                        null,
                        pos,
                        soundType.m_56775_(),
                        SoundSource.BLOCKS,
                        soundType.m_56773_(),
                        soundType.m_56774_()
                );
            }
        }
    }
}
