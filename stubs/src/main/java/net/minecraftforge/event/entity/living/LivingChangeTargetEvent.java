// Stand-in for Forge's LivingChangeTargetEvent: a mob is about to change its target; handlers may swap the new target or cancel.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
        super(entity); this.originalTarget = originalTarget; this.newTarget = originalTarget;
    }
    public LivingEntity getNewTarget() { return newTarget; }
    public void setNewTarget(LivingEntity newTarget) { this.newTarget = newTarget; }
    public LivingEntity getOriginalTarget() { return originalTarget; }
}
