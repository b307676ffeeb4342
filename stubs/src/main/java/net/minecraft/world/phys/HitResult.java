// Stand-in for Minecraft's HitResult: where a ray hit and what kind of thing it hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_;
    protected HitResult(Vec3 location) { f_82445_ = location; }
    public abstract Type m_6662_();
    public enum Type { MISS, BLOCK, ENTITY }
}
