// Stand-in for Minecraft's FluidState: the fluid at a spot (empty for every non-liquid block) and the block it turns back into.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public boolean m_76170_() { return !m_76178_(); }
    public boolean m_192917_(Fluid f) { return fluid == f; }
    // Registry tag membership; without a bound tag, vanilla's own fluid tags (minecraft:water, minecraft:lava).
    public boolean m_205070_(TagKey<Fluid> tag) {
        if (BuiltInRegistries.f_257020_.isIn(tag, fluid)) return true;
        return !m_76178_() && tag.f_203868_().toString().equals(fluid.toString());
    }
    public BlockState m_76188_() {
        if (fluid == Fluids.f_76193_) return Blocks.f_49990_.m_49966_();
        if (fluid == Fluids.f_76195_) return Blocks.f_49991_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }
    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
