// Stand-in for Minecraft's LiquidBlock: a water or lava source block holding its fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, Properties properties) { super(properties); this.fluid = fluid; }

    /**
     * One fluid state for every block state; Minecraft's varies with the LEVEL property.
     */
    @Override public FluidState m_5888_(BlockState state) { return fluid.m_76145_(); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
