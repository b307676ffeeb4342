// Stand-in for Minecraft's PanicGoal: when hurt by a mob or burning, runs to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob f_25684_;
    protected final double f_25685_;
    protected double f_25686_, f_25687_, f_25688_;

    public PanicGoal(PathfinderMob mob, double speed) { f_25684_ = mob; f_25685_ = speed; m_7021_(EnumSet.of(Flag.MOVE)); }
    @Override public boolean m_8036_() {
        // A burning mob never seeks water here, unlike Minecraft's goal; it just runs somewhere
        // random.
        if (f_25684_.m_21188_() == null && !f_25684_.m_6060_()) return false;
        Vec3 v = RandomStrollGoal.randomPos(f_25684_, 5, 4, null, false, false);
        if (v == null) return false;
        f_25686_ = v.f_82479_; f_25687_ = v.f_82480_; f_25688_ = v.f_82481_;
        return true;
    }
    @Override public void m_8056_() { f_25684_.m_21573_().m_26519_(f_25686_, f_25687_, f_25688_, f_25685_); }
    @Override public boolean m_8045_() { return !f_25684_.m_21573_().m_26571_(); }
}
