/*
 * Drives the miner's one-time panic invisibility through ticking worlds. Damage pushes its health
 * down past a threshold, and the test then checks the effect, its duration, the particles and
 * sound it leaves, and how a mob's targeting reacts while it lasts and after. A second test shows
 * that trading holds the effect back and that the used flag is written to and read from the
 * entity's saved tag. Both tests take their miner from MinerTorchTest.minerIn, so they stand on
 * its stone floor with the player 20 blocks away.
 */
package com.galvevo.minervillager.entity.miner;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 8: once hurt to 75 % health, the miner turns invisible for 2400 ticks and mobs lose it. */
class MinerInvisibilityTest {
    private final Launcher launcher = Launcher.get();

    /**
     * Advances the world n ticks; an n of 0 does nothing.
     */
    private static void ticks(Launcher.World w, int n) { for (int i = 0; i < n; i++) w.tick(); }

    /**
     * Only the presence of the effect counts, not its amplifier or remaining time.
     */
    private static boolean invisible(MinerVillagerEntity miner) { return miner.m_21023_(MobEffects.f_19609_); }

    @Test
    void hurtMinerVanishesOnceAndMobsLoseIt() {
        Launcher.World w = launcher.newWorld();
        // No walls and no ceiling, so the miner stands in the open.
        MinerVillagerEntity miner = MinerTorchTest.minerIn(w, false, false);
        Villager mob = EntityType.f_20492_.m_20615_(w.level());
        mob.m_6034_(3.5, 65, 0.5);
        w.level().m_7967_(mob);
        // The mob targets the miner directly, so a later null target shows that the invisibility
        // cleared it.
        mob.m_6710_(miner);
        assertSame(miner, mob.m_5448_());

        // The threshold is 75 % of 45, which is 33.75; five ticks at 34 health must pass with no
        // effect.
        miner.m_6469_(DamageSource.mobAttack(mob), 11); // 34 of 45: above 75 %
        ticks(w, 5);
        assertFalse(invisible(miner));

        // A single tick after reaching the threshold is enough for the effect to appear.
        miner.m_6469_(DamageSource.mobAttack(mob), 1); // 33 <= 33.75
        w.tick();
        assertTrue(invisible(miner));
        // The bound of 2398 leaves room for up to two ticks having run off the 2400-tick duration.
        assertTrue(miner.m_21124_(MobEffects.f_19609_).m_19557_() >= 2398);
        assertTrue(miner.hasUsedPanicInvis());
        assertNull(mob.m_5448_(), "the targeting mob drops it");
        // The level's particle log must hold one record of that type with a count of exactly 30.
        assertTrue(w.level().particles.stream().anyMatch(p -> p.type == ParticleTypes.f_123796_ && p.count == 30));
        assertTrue(w.level().sounds.stream().anyMatch(s -> s.sound == SoundEvents.f_12584_));

        // The new target is refused at once, with no tick in between.
        mob.m_6710_(miner);
        assertNull(mob.m_5448_(), "new targeting is cancelled while invisible");

        // Running the full 2400 ticks lets the effect expire, after which the mob can target the
        // miner again.
        ticks(w, 2400);
        assertFalse(invisible(miner), "it wears off");
        mob.m_6710_(miner);
        assertSame(miner, mob.m_5448_());
        // Damage after the effect has worn off does not bring it back, because the used flag
        // blocks a second use.
        miner.m_6469_(DamageSource.mobAttack(mob), 5);
        ticks(w, 20);
        assertFalse(invisible(miner), "never a second time");
    }

    @Test
    void notWhileTradingAndTheUsedFlagIsSaved() {
        Launcher.World w = launcher.newWorld();
        MinerVillagerEntity miner = MinerTorchTest.minerIn(w, false, false);
        w.player().m_6034_(1.5, 65, 0.5);
        // With the player as trading partner and health at 20, below 33.75, twenty ticks pass
        // without the effect; clearing the partner lets it fire on the next tick.
        miner.m_7189_(w.player());
        miner.m_21153_(20);
        ticks(w, 20);
        assertFalse(invisible(miner), "not while trading");
        miner.m_7189_(null);
        w.tick();
        assertTrue(invisible(miner));

        CompoundTag tag = new CompoundTag();
        miner.m_7380_(tag);
        MinerVillagerEntity loaded = MinerTorchTest.minerIn(w, false, false);
        // The second miner gets the saved tag, loses the effect and drops to 10 health, so only
        // the restored used flag keeps it visible.
        loaded.m_7378_(tag);
        loaded.m_21195_(MobEffects.f_19609_);
        loaded.m_21153_(10);
        ticks(w, 20);
        assertFalse(invisible(loaded), "the used flag survives saving");
    }
}
