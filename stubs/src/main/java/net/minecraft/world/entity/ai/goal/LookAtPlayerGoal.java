// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class (or the mob's target) within range for 40-80 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.*;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected Entity f_25513_;
    protected final float f_25514_;
    private int lookTime;
    protected final float f_25516_;
    protected final Class<? extends LivingEntity> f_25517_;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        f_25512_ = mob; f_25517_ = type; f_25514_ = distance; f_25516_ = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= f_25516_) return false;
        // A set target skips the search here, whereas Minecraft replaces the target with the
        // nearest entity it finds.
        f_25513_ = f_25512_.m_5448_();
        if (f_25513_ == null) {
            for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82377_(f_25514_, 3.0, f_25514_), e -> e != f_25512_ && e.m_6084_()))
                if (e.m_20280_(f_25512_) <= f_25514_ * f_25514_ && (f_25513_ == null || e.m_20280_(f_25512_) < f_25513_.m_20280_(f_25512_))) f_25513_ = e;
        }
        return f_25513_ != null;
    }
    @Override public boolean m_8045_() { return f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0; }
    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { f_25513_ = null; }
    @Override public void m_8037_() {
        if (f_25513_.m_6084_()) f_25512_.m_21563_().m_24946_(f_25513_.m_20185_(), f_25513_.m_20188_(), f_25513_.m_20189_());
        // Counts down even for a dead entity, whereas Minecraft counts only while the entity is
        // alive.
        lookTime--;
    }
}
