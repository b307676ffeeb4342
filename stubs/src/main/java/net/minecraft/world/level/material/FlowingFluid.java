// Stand-in for Minecraft's FlowingFluid: water and lava (no flowing in this stand-in).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    public FlowingFluid(String name) { super(name); }
}
