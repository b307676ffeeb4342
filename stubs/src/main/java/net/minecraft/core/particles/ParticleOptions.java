// Stand-in for Minecraft's ParticleOptions: a particle kind with its parameters.
package net.minecraft.core.particles;

public interface ParticleOptions { ParticleType<?> m_6012_(); }
