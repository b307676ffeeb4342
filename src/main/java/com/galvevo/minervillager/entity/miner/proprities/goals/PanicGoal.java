package com.galvevo.minervillager.entity.miner.proprities.goals;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Flee goal with two modes. While burning, the mob runs to random nearby spots. After being hurt
 * by a mob, it runs about 5 blocks directly away from that attacker.
 */
public class PanicGoal extends Goal {
    private final PathfinderMob creature;
    private final double speed;
    /**
     * Unit vector from the creature to its attacker. Fleeing moves along its negation.
     */
    private Vec3 directionToAttacker;
    /**
     * Set each time the start check sees an attacker. When true, findSafePosition heads toward the
     * attacker instead of away.
     */
    private boolean isCorneredWhenAttacked;
    private boolean isRunningRandomly;

    public PanicGoal(PathfinderMob creature, double speedIn) {
        this.creature = creature; // The mob that will execute this goal
        this.speed = speedIn; // The speed at which the mob will move
    }

    @Override
    public boolean m_8036_() {
        // If the creature is on fire, return true to start the goal
        if (this.creature.m_6060_()) {
            return true;
        } else {
            // If the creature has a last damage source, set cornered status and return true
            LivingEntity lastHurtByMob = this.creature.m_21188_();
            if (lastHurtByMob != null) {
                Vec3 creaturePos = this.creature.m_20182_();
                this.isCorneredWhenAttacked = this.isCornered(new BlockPos((int) creaturePos.f_82479_, (int) creaturePos.f_82480_, (int) creaturePos.f_82481_));
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void m_8056_() {
        // If the creature has a last damage source and is not on fire, calculate the direction away from the attacker
        if (this.creature.m_21188_() != null && !this.creature.m_6060_()) {
            // Direction from the creature to the attacker; fleeing uses its negation
            this.directionToAttacker = this.creature.m_21188_().m_20182_().m_82546_(this.creature.m_20182_()).m_82541_();
            // Find a safe position to escape to
            Vec3 targetPosition = this.findSafePosition(this.creature.m_20182_().m_82549_(this.directionToAttacker.m_82490_(-5)));
            // Move the creature to the target position
            this.creature.m_21573_().m_26519_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_, this.speed);
        } else if (this.creature.m_6060_()) {
            // If the creature is on fire, set running randomly status and move in a random direction
            this.isRunningRandomly = true;
            this.randomRunning();
        }
    }

    @Override
    public void m_8037_() {
        // If the creature is on fire and running randomly, move in a random direction when the path is done
        if (this.creature.m_6060_() && this.isRunningRandomly) {
            if (this.creature.m_21573_().m_26571_()) {
                this.randomRunning();
            }
        } else if (this.creature.m_21188_() != null && !this.creature.m_6060_() && this.creature.m_20280_(this.creature.m_21188_()) > 25) {
            // If the creature has a last damage source, is not on fire and is more than 5 blocks away, keep fleeing in a slightly randomized direction
            PathNavigation navigator = this.creature.m_21573_();
            if (this.directionToAttacker == null) {
                // The goal started while on fire: take the direction from the attacker now
                this.directionToAttacker = this.creature.m_21188_().m_20182_().m_82546_(this.creature.m_20182_()).m_82541_();
            }
            // The limit of 25 is 5 squared, matching the 5 block rule above. Up to 10 tries are
            // made; if none finds a usable path, the current navigation is left as it is.
            for (int i = 0; i < 10; i++) {
                // Each horizontal jitter component lies in [-0.125, 0.125), which turns the flee
                // direction only slightly.
                Vec3 randomOffset = new Vec3(
                    (this.creature.m_217043_().m_188500_() - 0.5) / 4,
                    0,
                    (this.creature.m_217043_().m_188500_() - 0.5) / 4
                );
                Vec3 randomDirection = this.directionToAttacker.m_82549_(randomOffset).m_82541_();
                // A jittered direction more than 90 degrees from the original is replaced by the
                // original direction.
                if (randomDirection.m_82526_(this.directionToAttacker) < 0) {
                    randomDirection = this.directionToAttacker;
                }
                // Find a safe position to escape to
                Vec3 targetPosition = this.findSafePosition(this.creature.m_20182_().m_82549_(randomDirection.m_82490_(-5)));
                // Create a path to the target position
                Path path = navigator.m_7864_(new BlockPos((int) targetPosition.f_82479_, (int) targetPosition.f_82480_, (int) targetPosition.f_82481_), 0);
                // Only a non-null path that passes m_77403_ is followed; otherwise the next try is
                // made.
                if (path != null && path.m_77403_()) {
                    // Move the creature to the target position
                    navigator.m_26519_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_, this.speed);
                    break;
                }
            }
        }
    }

    /**
     * The attacker branch ends once its path is done. The burning branch keeps running while the
     * mob burns, and the tick re-paths whenever that path is done.
     */
    @Override
    public boolean m_8045_() {
        // Continue the goal if the creature is not on fire and has a last damage source and is not done with the path, or if the creature is on fire and running randomly
        return (!this.creature.m_6060_() &&
            this.creature.m_21188_() != null &&
            !this.creature.m_21573_().m_26571_()) ||
            (this.creature.m_6060_() && this.isRunningRandomly);
    }

    @Override
    public void m_8041_() {
        // Stop the creature's navigation
        this.creature.m_21573_().m_26573_();
        // Cleared so the burning branch of the tick runs only after the start method has begun
        // random running again.
        this.isRunningRandomly = false;
    }

    private Vec3 findSafePosition(Vec3 initialPosition) {
        // The (int) casts truncate toward zero: x = -2.7 gives block -2, and x = 2.7 gives block
        // 2.
        BlockPos pos = new BlockPos((int) initialPosition.f_82479_, (int) initialPosition.f_82480_, (int) initialPosition.f_82481_);
        // Move up until the position is no longer in water or lava
        while (this.creature.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_) || this.creature.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13132_)) {
            // Climbs one block at a time while the position holds water or lava.
            pos = pos.m_7494_();
        }
        // If the creature was cornered when attacked, pick a position towards the attacker instead
        if (this.isCorneredWhenAttacked) {
            // When cornered, the result becomes a point 5 blocks toward the attacker from the
            // creature. This replaces the position lifted out of fluid.
            LivingEntity lastHurtByMob = this.creature.m_21188_();
            if (lastHurtByMob != null) {
                // Calculate direction towards the attacker
                Vec3 towardsAttacker = lastHurtByMob.m_20182_().m_82546_(this.creature.m_20182_()).m_82541_();
                Vec3 newPosition = this.creature.m_20182_().m_82549_(towardsAttacker.m_82490_(5));
                pos = new BlockPos((int) newPosition.f_82479_, (int) newPosition.f_82480_, (int) newPosition.f_82481_);
                // If the new position is not a corner, set cornered status to false
                if (!this.isCornered(pos)) {
                    // The flag clears only when that point is not cornered. Otherwise later
                    // searches keep heading toward the attacker.
                    this.isCorneredWhenAttacked = false;
                }
            }
        }

        // Returns the block's corner coordinates, not its centre.
        return new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /**
     * Cornered means two perpendicular neighbours both pass m_60815_. A north and south pair
     * alone, as in a one-wide corridor, does not count.
     */
    private boolean isCornered(BlockPos position) {
        // Check if the position is a corner by checking the blocks in the four cardinal directions
        BlockState north = this.creature.m_9236_().m_8055_(position.m_122012_());
        BlockState east = this.creature.m_9236_().m_8055_(position.m_122029_());
        BlockState south = this.creature.m_9236_().m_8055_(position.m_122019_());
        BlockState west = this.creature.m_9236_().m_8055_(position.m_122024_());

        // Check each corner
        boolean northEastCorner = north.m_60815_() && east.m_60815_();
        boolean northWestCorner = north.m_60815_() && west.m_60815_();
        boolean southEastCorner = south.m_60815_() && east.m_60815_();
        boolean southWestCorner = south.m_60815_() && west.m_60815_();

        // If any corner is found, return true
        return northEastCorner || northWestCorner || southEastCorner || southWestCorner;
    }

    private void randomRunning() {
        // Calculate a random position to move to within a 8 block horizontal range and 8 block vertical range
        double randomX = this.creature.m_20185_() + (this.creature.m_217043_().m_188500_() - 0.5) * 8;
        // The draw with bound 16 gives 0 to 15, so the vertical offset runs from -8 to 7. The
        // horizontal offsets lie in [-4, 4).
        double randomY = this.creature.m_20186_() + (this.creature.m_217043_().m_188503_(16) - 8);
        double randomZ = this.creature.m_20189_() + (this.creature.m_217043_().m_188500_() - 0.5) * 8;
        // Move the creature to the calculated position
        this.creature.m_21573_().m_26519_(randomX, randomY, randomZ, this.speed);
    }
}
