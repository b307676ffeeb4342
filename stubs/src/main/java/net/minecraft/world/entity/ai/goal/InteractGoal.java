// Stand-in for Minecraft's InteractGoal: looking at a nearby entity that also holds the move flag.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.*;

public class InteractGoal extends LookAtPlayerGoal {
    public InteractGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        super(mob, type, distance, probability);
        m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
    }
}
