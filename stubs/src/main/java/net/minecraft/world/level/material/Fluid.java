// Stand-in for Minecraft's Fluid: a fluid type (empty, water, lava) with its one source state.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState state;

    public Fluid(String name) { this.name = name; this.state = new FluidState(this); }

    public FluidState m_76145_() { return state; }
    @Override public String toString() { return name; }
}
