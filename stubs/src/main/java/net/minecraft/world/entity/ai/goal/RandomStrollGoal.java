// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random walkable spot nearby; also holds the stand-in's random-position helper used by the other movement goals.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected double f_25726_, f_25727_, f_25728_;
    protected final double f_25729_;
    protected int f_25730_;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        f_25725_ = mob; f_25729_ = speed; f_25730_ = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        // Minecraft's goal also refuses while the mob is ridden or once its no-action time reaches
        // 100 ticks; here only the one-in-interval roll gates it.
        if (f_25725_.m_217043_().m_188503_(f_25730_) != 0) return false;
        Vec3 v = m_7037_();
        if (v == null) return false;
        f_25726_ = v.f_82479_; f_25727_ = v.f_82480_; f_25728_ = v.f_82481_;
        return true;
    }
    protected Vec3 m_7037_() { return randomPos(f_25725_, 10, 7, null, false, true); }
    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }
    @Override public void m_8056_() { f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_); }
    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }

    // a random walkable spot within h blocks across and v up/down; toward 'dir' (a point) when given, negated when away; inside the mob's restriction when restricted
    public static Vec3 randomPos(PathfinderMob mob, int h, int v, Vec3 toward, boolean away, boolean restricted) {
        PathNavigation nav = mob.m_21573_();
        for (int tries = 0; tries < 10; tries++) {
            double dx, dz;
            if (toward != null) {
                double a = Math.atan2(toward.f_82481_ - mob.m_20189_(), toward.f_82479_ - mob.m_20185_()) + (away ? Math.PI : 0) + (mob.m_217043_().m_188500_() - 0.5) * Math.PI / 2;
                double r = 1 + mob.m_217043_().m_188500_() * (h - 1);
                dx = Math.cos(a) * r; dz = Math.sin(a) * r;
            } else {
                dx = mob.m_217043_().m_188503_(2 * h + 1) - h; dz = mob.m_217043_().m_188503_(2 * h + 1) - h;
            }
            BlockPos p = BlockPos.m_274446_(new Vec3(mob.m_20185_() + dx, mob.m_20186_() + mob.m_217043_().m_188503_(2 * v + 1) - v, mob.m_20189_() + dz));
            for (int i = 0; i < v && mob.m_9236_().m_8055_(p).m_280296_(); i++) p = p.m_7494_();
            for (int i = 0; i < 2 * v && !nav.isWalkable(p) && !mob.m_9236_().m_8055_(p.m_7495_()).m_280296_(); i++) p = p.m_7495_();
            if (!nav.isWalkable(p) || restricted && !mob.m_21444_(p)) continue;
            return new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        }
        return null;
    }
}
