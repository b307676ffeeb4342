// Stand-in for Minecraft's ClipContext: a ray (from, to) and which block shapes and fluids it stops at.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }

    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity; }

    public Vec3 m_45702_() { return from; }
    public Vec3 m_45693_() { return to; }
    public Entity entity() { return entity; }

    public VoxelShape blockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // VISUAL uses the outline shape and FALLDAMAGE_RESETTING uses the collision shape;
        // Minecraft uses the visual shape, and a full cube only for blocks in the
        // fall-damage-resetting tag.
        return block == Block.COLLIDER || block == Block.FALLDAMAGE_RESETTING ? state.m_60812_(level, pos) : state.m_60808_(level, pos);
    }

    public boolean fluidCounts(FluidState f) {
        if (f.m_76178_()) return false;
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> f.m_76170_();
            case WATER -> f.m_192917_(net.minecraft.world.level.material.Fluids.f_76193_);
            case ANY -> true;
        };
    }
}
