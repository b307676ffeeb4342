// Stand-in for Minecraft's ParticleType: a registered particle kind.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
    @Override public String toString() { return "ParticleType[" + BuiltInRegistries.f_257034_.m_7981_(this) + "]"; }
}
