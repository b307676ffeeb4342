// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered under their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11678_ = reg("entity.villager.trade");
    public static final SoundEvent f_11874_ = reg("entity.tnt.primed");
    public static final SoundEvent f_11913_ = reg("entity.generic.explode");
    public static final SoundEvent f_11942_ = reg("item.crossbow.loading_end");
    public static final SoundEvent f_12510_ = reg("entity.villager.work_toolsmith");
    public static final SoundEvent f_12555_ = reg("block.stone.break");
    public static final SoundEvent f_12584_ = reg("entity.illusioner.mirror_move");
    public static final SoundEvent f_12624_ = reg("entity.villager.celebrate");
    public static final SoundEvent f_12635_ = reg("block.wood.place");
    public static final SoundEvent f_144048_ = reg("block.amethyst_cluster.place");
    public static final SoundEvent f_144242_ = reg("block.amethyst_block.place");
    private static SoundEvent reg(String id) { ResourceLocation rl = new ResourceLocation("minecraft", id); return Registry.m_122965_(BuiltInRegistries.f_256894_, rl, SoundEvent.m_262824_(rl)); }
}
