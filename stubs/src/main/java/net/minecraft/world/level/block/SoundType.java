// Stand-in for Minecraft's SoundType: the sounds and volume/pitch a block makes when broken, stepped on, placed, hit.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = of("wood", 1.0F, 1.0F);
    public static final SoundType f_56742_ = of("stone", 1.0F, 1.0F);
    public static final SoundType f_56739_ = of("gravel", 1.0F, 1.0F);
    public static final SoundType f_56740_ = of("grass", 1.0F, 1.0F);
    public static final SoundType f_56746_ = of("sand", 1.0F, 1.0F);
    public static final SoundType f_56743_ = of("metal", 1.0F, 1.5F);
    public static final SoundType f_154654_ = of("amethyst", 1.0F, 1.0F);
    public static final SoundType f_154655_ = of("amethyst_cluster", 1.0F, 1.0F);
    public static final SoundType f_56725_ = of("anvil", 0.3F, 1.0F);

    private final float volume, pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch; this.breakSound = breakSound; this.stepSound = stepSound;
        this.placeSound = placeSound; this.hitSound = hitSound; this.fallSound = fallSound;
    }

    private static SoundType of(String name, float volume, float pitch) {
        return new SoundType(volume, pitch, ev(name, "break"), ev(name, "step"), ev(name, "place"), ev(name, "hit"), ev(name, "fall"));
    }

    private static SoundEvent ev(String name, String what) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + "." + what)); }

    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56775_() { return breakSound; }
    /**
     * Step, hit and fall sounds are stored but, unlike Minecraft's SoundType, have no getter; only
     * volume, pitch, break and place can be read.
     */
    public SoundEvent m_56777_() { return placeSound; }
}
