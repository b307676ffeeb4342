// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: random strolling to spots that are not in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }
    @Override protected Vec3 m_7037_() {
        for (int i = 0; i < 5; i++) {
            Vec3 v = super.m_7037_();
            if (v != null && f_25725_.m_9236_().m_6425_(BlockPos.m_274446_(v)).m_76178_()) return v;
        }
        return null;
    }
}
