package com.galvevo.minervillager.entity.miner.proprities.goals;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * One-shot reaction: fires once when health drops to triggerHealthFraction of max, then stays
 * blocked until the panic flag is reset and the cooldown has passed.
 */
public class MinerCastInvisibilityGoal extends Goal {
    private final MinerVillagerEntity miner;

    // tunables
    private final float triggerHealthFraction;  // fraction of max health at or below which the cast triggers
    private final int invisDurationTicks;       // invisibility duration in ticks
    private final long cooldownTicks;           // minimum game ticks between casts

    /**
     * Game time before which no cast may start; starting at 0 lets the first eligible check pass.
     */
    private long nextAllowedCastGameTime = 0L;

    public MinerCastInvisibilityGoal(MinerVillagerEntity miner, float triggerHealthFraction, int invisDurationTicks, long cooldownTicks) {
        this.miner = miner;
        this.triggerHealthFraction = triggerHealthFraction;
        this.invisDurationTicks = invisDurationTicks;
        this.cooldownTicks = cooldownTicks;
    }

    @Override
    public boolean m_8036_() {
        if (miner.m_9236_().f_46443_) return false;
        if (!ModConfiguration.MINER_ENABLE_PANIC_INVISIBILITY_GOAL.get()) return false;

        if (!miner.m_6084_() || miner.m_21224_()) return false;

        // never while trading
        if (miner.m_35306_()) return false;

        // only one panic cast until the flag is reset
        if (miner.hasUsedPanicInvis()) return false;

        // can't cast again while invisible (prevents refresh spam)
        if (miner.m_21023_(MobEffects.f_19609_)) return false;

        float max = miner.m_21233_();
        // A zero or negative max would make the fraction test meaningless, so it never triggers
        // then.
        if (max <= 0) return false;

        // Example: max 20 and fraction 0.25 trigger at health 5 or below.
        if (miner.m_21223_() > max * triggerHealthFraction) return false;

        long now = miner.m_9236_().m_46467_();
        return now >= nextAllowedCastGameTime;
    }

    @Override
    public void m_8056_() {
        if (miner.m_9236_().f_46443_) return;

        // remember that the panic cast has been used
        miner.markPanicInvisUsed();

        miner.castInvisibilityPotion(invisDurationTicks);

        long now = miner.m_9236_().m_46467_();
        // Example: now 1000, cooldown 600 gives the next allowed cast at 1600.
        nextAllowedCastGameTime = now + cooldownTicks;
    }

    @Override
    public boolean m_8045_() {
        // Never continues, so all the work happens in the start method.
        return false; // one-shot
    }
}
