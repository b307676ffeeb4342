// Stand-in for Minecraft's WallTorchBlock: a torch on a wall, FACING away from the sturdy block behind it that it needs.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallTorchBlock extends TorchBlock {
    public static final DirectionProperty f_58119_ = DirectionProperty.m_156003_("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public WallTorchBlock(Properties properties) {
        super(properties);
        defineProperty(f_58119_, Direction.NORTH);
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.m_61143_(f_58119_)) {
            case SOUTH -> m_49796_(5.5, 3, 0, 10.5, 13, 5);
            case WEST -> m_49796_(11, 3, 5.5, 16, 13, 10.5);
            case EAST -> m_49796_(0, 3, 5.5, 5, 13, 10.5);
            default -> m_49796_(5.5, 3, 11, 10.5, 13, 16);
        };
    }

    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(f_58119_);
        BlockPos support = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(support).m_60783_(level, support, facing);
    }
}
