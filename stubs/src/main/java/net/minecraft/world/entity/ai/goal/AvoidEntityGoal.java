// Stand-in for Minecraft's AvoidEntityGoal: when an entity of the given class is near, runs to a spot farther from it (faster when it is within 7 blocks).
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    protected final Class<T> f_25020_;
    private final float maxDist;
    private final double walkSpeed, sprintSpeed;
    protected T f_25016_;
    protected Path f_25018_;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        f_25015_ = mob; f_25020_ = avoidClass; this.maxDist = maxDist; this.walkSpeed = walkSpeed; this.sprintSpeed = sprintSpeed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        // Candidates need no line of sight here, while Minecraft's goal selects them through
        // combat targeting conditions that also require the mob to see them.
        List<T> near = f_25015_.m_9236_().m_6443_(f_25020_, f_25015_.m_20191_().m_82377_(maxDist, 3.0, maxDist),
                e -> e != f_25015_ && e.m_6084_() && !(e instanceof Player p && (p.m_5833_() || p.m_7500_())) && e.m_20280_(f_25015_) <= maxDist * maxDist);
        f_25016_ = null;
        for (T e : near) if (f_25016_ == null || e.m_20280_(f_25015_) < f_25016_.m_20280_(f_25015_)) f_25016_ = e;
        if (f_25016_ == null) return false;
        Vec3 v = RandomStrollGoal.randomPos(f_25015_, 16, 7, f_25016_.m_20182_(), true, false);
        if (v == null || f_25016_.m_20238_(v) < f_25016_.m_20280_(f_25015_)) return false;
        f_25018_ = f_25015_.m_21573_().m_7864_(BlockPos.m_274446_(v), 0);
        return f_25018_ != null && f_25018_.m_77398_() > 0;
    }
    @Override public boolean m_8045_() { return !f_25015_.m_21573_().m_26571_(); }
    @Override public void m_8056_() { f_25015_.m_21573_().m_26536_(f_25018_, walkSpeed); }
    @Override public void m_8041_() { f_25016_ = null; }
    @Override public void m_8037_() {
        if (f_25016_ != null) f_25015_.m_21573_().m_26517_(f_25015_.m_20280_(f_25016_) < 49.0 ? sprintSpeed : walkSpeed);
    }
}
