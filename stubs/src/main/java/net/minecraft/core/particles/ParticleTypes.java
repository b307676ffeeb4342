// Stand-in for Minecraft's ParticleTypes: the vanilla particle kinds the mod uses, registered under their vanilla ids.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    /**
     * No deserializer or codec here, unlike Minecraft's block kind, which encodes its block state.
     */
    public static final ParticleType<BlockParticleOption> f_123794_ = reg("block", new ParticleType<>());
    public static final SimpleParticleType f_123796_ = reg("cloud", new SimpleParticleType());
    public static final SimpleParticleType f_123744_ = reg("flame", new SimpleParticleType());
    public static final SimpleParticleType f_123759_ = reg("poof", new SimpleParticleType());
    public static final SimpleParticleType f_123762_ = reg("smoke", new SimpleParticleType());
    private static <T extends ParticleType<?>> T reg(String id, T type) { return Registry.m_122965_(BuiltInRegistries.f_257034_, new ResourceLocation("minecraft", id), type); }
}
