// Stand-in for Minecraft's AgeableMob: an age counter (negative while a baby) that grows each tick, and breeding offspring.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_; // age

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);
    public void m_146762_(int age) { f_146733_ = age; }
    @Override public boolean m_6162_() { return f_146733_ < 0; }
    @Override public void m_8107_() {
        super.m_8107_();
        // Unlike Minecraft, positive ages never count down here.
        if (m_6084_() && !m_9236_().f_46443_ && f_146733_ < 0) f_146733_++;
    }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("Age", f_146733_); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); f_146733_ = tag.m_128451_("Age"); }
}
