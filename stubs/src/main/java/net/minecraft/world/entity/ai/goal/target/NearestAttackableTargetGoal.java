// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then targets the nearest living entity of a class within follow range (invisible ones only very close), keeps it while alive and in range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_;
    protected final Class<T> f_26048_;
    private final boolean mustSee;
    protected LivingEntity f_26050_;

    /**
     * mustSee is never read, so targets need no line of sight; Minecraft's goal requires the mob
     * to see them when it is true.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        f_26135_ = mob; f_26048_ = type; this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }
    private double range() { return f_26135_.m_21133_(Attributes.f_22277_); }
    @Override public boolean m_8036_() {
        if (f_26135_.m_217043_().m_188503_(10) != 0) return false;
        double r = range();
        f_26050_ = null;
        for (T e : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(r, 4.0, r), e -> e != f_26135_ && e.m_6084_())) {
            if (e instanceof Player p && (p.m_5833_() || p.m_7500_())) continue;
            double rr = e.m_20145_() ? r * 0.07 : r;
            if (e.m_20280_(f_26135_) > rr * rr) continue;
            if (f_26050_ == null || e.m_20280_(f_26135_) < f_26050_.m_20280_(f_26135_)) f_26050_ = e;
        }
        return f_26050_ != null;
    }
    @Override public void m_8056_() { f_26135_.m_6710_(f_26050_); }
    @Override public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26050_;
        return t != null && t.m_6084_() && f_26135_.m_5448_() != null && f_26135_.m_20280_(t) <= range() * range();
    }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26050_ = null; }
}
