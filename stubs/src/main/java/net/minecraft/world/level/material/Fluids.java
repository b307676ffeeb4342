// Stand-in for Minecraft's Fluids: the empty, water and lava fluids, registered under their vanilla ids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid f_76191_ = reg("empty", new Fluid("minecraft:empty"));
    public static final FlowingFluid f_76193_ = reg("water", new FlowingFluid("minecraft:water"));
    public static final FlowingFluid f_76195_ = reg("lava", new FlowingFluid("minecraft:lava"));

    private static <T extends Fluid> T reg(String id, T fluid) { return BuiltInRegistries.f_257020_.register(new ResourceLocation("minecraft", id), fluid); }
}
