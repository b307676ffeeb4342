// Stand-in for Minecraft's DifficultyInstance: the local difficulty a mob is finalized with (normal difficulty, scaled by day time).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;

    /**
     * Takes the effective value directly, unlike Minecraft.
     */
    public DifficultyInstance(float effective) { this.effective = effective; }

    public boolean m_19049_(float v) { return effective > v; }
    public float m_19057_() { return effective < 2.0F ? 0.0F : effective > 4.0F ? 1.0F : (effective - 2.0F) / 2.0F; }
}
