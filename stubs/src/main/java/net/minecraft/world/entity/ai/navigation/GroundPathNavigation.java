// Stand-in for Minecraft's GroundPathNavigation: walking navigation that may open doors; a target in the air is taken down to the ground below it, one inside solid blocks up to the first free block.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void m_26477_(boolean b) { canOpenDoors = b; }
    public boolean canOpenDoors() { return canOpenDoors; }

    @Override public Path m_7864_(BlockPos pos, int accuracy) {
        if (pos != null && f_26495_ != null && f_26495_.m_8055_(pos).m_60795_()) {
            BlockPos below = pos.m_7495_();
            while (below.m_123342_() > f_26495_.m_141937_() && f_26495_.m_8055_(below).m_60795_()) below = below.m_7495_();
            // Without ground below, this stub climbs from the target; Minecraft climbs from the
            // lowest block reached.
            if (below.m_123342_() > f_26495_.m_141937_()) return super.m_7864_(below.m_7494_(), accuracy);
            while (pos.m_123342_() < f_26495_.m_151558_() && f_26495_.m_8055_(pos).m_60795_()) pos = pos.m_7494_();
        }
        while (pos != null && f_26495_ != null && pos.m_123342_() < f_26495_.m_151558_() && solid(pos)) pos = pos.m_7494_();
        return super.m_7864_(pos, accuracy);
    }
}
