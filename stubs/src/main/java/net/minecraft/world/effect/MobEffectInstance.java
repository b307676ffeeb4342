// Stand-in for Minecraft's MobEffectInstance: an effect with remaining duration and amplifier, counted down each tick, merged when re-applied, saved to NBT.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    // merges a re-applied instance: a stronger amplifier replaces, an equal one extends the duration
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // No hidden effect is kept: Minecraft stores the replaced instance, or the weaker but
        // longer one, and falls back to it when this one ends; here that instance is lost.
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && duration != -1 && (other.duration == -1 || other.duration > duration)) { duration = other.duration; changed = true; }
        // Any difference copies ambient; Minecraft changes it only when the new instance is not
        // ambient, or when the amplifier or duration was taken.
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    // one tick: returns whether the effect is still active (-1 means infinite)
    public boolean m_19552_() {
        if (duration == -1) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }
    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("id", BuiltInRegistries.f_256974_.m_7981_(effect).toString());
        tag.m_128405_("amplifier", amplifier);
        tag.m_128405_("duration", duration);
        tag.m_128379_("ambient", ambient);
        tag.m_128379_("show_particles", visible);
        tag.m_128379_("show_icon", showIcon);
        return tag;
    }
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect e = BuiltInRegistries.f_256974_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("id")));
        if (e == null) return null;
        return new MobEffectInstance(e, tag.m_128451_("duration"), tag.m_128451_("amplifier"), tag.m_128471_("ambient"), tag.m_128471_("show_particles"), tag.m_128471_("show_icon"));
    }
    @Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
