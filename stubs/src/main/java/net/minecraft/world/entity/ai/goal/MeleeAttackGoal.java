// Stand-in for Minecraft's MeleeAttackGoal: walks to the mob's target and hits it when within reach, once per 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.*;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int cooldown, recalc;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        f_25540_ = mob; this.speed = speed; this.followEvenIfNotSeen = followEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); }
    /**
     * followEvenIfNotSeen is never read; with it false, Minecraft's goal stops once navigation
     * finishes, while this only checks that the target lives within the restriction.
     */
    @Override public boolean m_8045_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_() && f_25540_.m_21444_(t.m_20183_()); }
    @Override public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed); cooldown = 0; recalc = 0; }
    @Override public void m_8041_() { f_25540_.m_21573_().m_26573_(); }
    @Override public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_148051_(t);
        if (--recalc <= 0) { recalc = 4 + f_25540_.m_217043_().m_188503_(7); f_25540_.m_21573_().m_5624_(t, speed); }
        if (cooldown > 0) cooldown--;
        double reach = f_25540_.m_20205_() * 2.0 * f_25540_.m_20205_() * 2.0 + t.m_20205_();
        if (cooldown <= 0 && f_25540_.m_20280_(t) <= reach) { cooldown = 20; f_25540_.m_7327_(t); }
    }
}
