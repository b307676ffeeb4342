// Stand-in for Minecraft's SimpleParticleType: a particle kind with no parameters, itself its options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType m_6012_() { return this; }
}
