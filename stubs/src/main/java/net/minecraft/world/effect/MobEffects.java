// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses, registered under their vanilla ids.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19609_ = register("invisibility", new MobEffect());
    public static final MobEffect f_19621_ = register("luck", new MobEffect());
    public static final MobEffect f_19595_ = register("hero_of_the_village", new MobEffect());

    private static MobEffect register(String id, MobEffect e) { return BuiltInRegistries.f_256974_.register(new ResourceLocation("minecraft", id), e); }
}
