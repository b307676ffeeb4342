// Stand-in for Minecraft's ExperienceOrb: an xp value with motion, gravity and drag, despawning after 6000 ticks.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value, age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360F);
        m_20334_((f_19796_.m_188500_() * 0.2 - 0.1) * 2, f_19796_.m_188500_() * 0.2 * 2, (f_19796_.m_188500_() * 0.2 - 0.1) * 2);
        this.value = value;
    }
    @Override protected void m_8097_() {}
    /**
     * Only falls and despawns here: there is no following players, merging with nearby orbs or
     * giving xp on touch, as Minecraft's orb does.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        applyPhysics(0.03, 0.98);
        if (++age >= 6000) m_146870_();
    }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", value); tag.m_128376_("Age", (short) age); }
    @Override protected void m_7378_(CompoundTag tag) { value = tag.m_128451_("Value"); age = tag.m_128448_("Age"); }
}
