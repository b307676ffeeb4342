// Stand-in for Minecraft's LookControl: remembers where the mob wants to look and turns its head and pitch there on tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24940_, f_24941_, f_24942_;
    protected boolean lookAtRequested;

    public LookControl(Mob mob) { f_24937_ = mob; }
    public void m_24946_(double x, double y, double z) { f_24940_ = x; f_24941_ = y; f_24942_ = z; lookAtRequested = true; }
    public void m_148051_(Entity e) { m_24946_(e.m_20185_(), e.m_20188_(), e.m_20189_()); }
    public void m_8128_() {
        if (!lookAtRequested) return;
        lookAtRequested = false;
        double dx = f_24940_ - f_24937_.m_20185_(), dy = f_24941_ - f_24937_.m_20188_(), dz = f_24942_ - f_24937_.m_20189_();
        f_24937_.f_20885_ = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F;
        f_24937_.m_146926_((float) (-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI));
    }
}
