// Stand-in for Minecraft's BlockGetter: reads block states and fluids by position; ray casts over the block shapes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);
    FluidState m_6425_(BlockPos pos);
    BlockEntity m_7702_(BlockPos pos);

    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.m_45702_(), b = ctx.m_45693_();
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx > 0 ? (x + 1 - a.f_82479_) / dx : dx < 0 ? (a.f_82479_ - x) / -dx : Double.MAX_VALUE;
        double ty = dy > 0 ? (y + 1 - a.f_82480_) / dy : dy < 0 ? (a.f_82480_ - y) / -dy : Double.MAX_VALUE;
        double tz = dz > 0 ? (z + 1 - a.f_82481_) / dz : dz < 0 ? (a.f_82481_ - z) / -dz : Double.MAX_VALUE;
        if (dx != 0 || dy != 0 || dz != 0) {
            for (int i = 0; i < 4096; i++) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockHitResult hit = clipIn(ctx, pos, a, dx, dy, dz);
                if (hit != null) return hit;
                if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
                else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
                else { if (tz > 1) break; z += sz; tz += tdz; }
            }
        }
        return BlockHitResult.m_82426_(b, nearest(-dx, -dy, -dz), BlockPos.m_274446_(b));
    }

    private BlockHitResult clipIn(ClipContext ctx, BlockPos pos, Vec3 a, double dx, double dy, double dz) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = ctx.blockShape(state, this, pos);
        // Tests the ray only against the shape's bounding box; Minecraft clips against the shape
        // itself, so a ray through the open corner of a stair hits here but passes there.
        AABB box = shape.m_83281_() ? null : shape.m_83215_();
        FluidState fluid = m_6425_(pos);
        // A counted fluid becomes a full cube, and only when the block has no shape; Minecraft
        // clips against the fluid's own shape as well and keeps whichever hit is nearer.
        if (box == null && ctx.fluidCounts(fluid)) box = new AABB(0, 0, 0, 1, 1, 1);
        if (box == null) return null;
        double[] lo = {pos.m_123341_() + box.f_82288_, pos.m_123342_() + box.f_82289_, pos.m_123343_() + box.f_82290_};
        double[] hi = {pos.m_123341_() + box.f_82291_, pos.m_123342_() + box.f_82292_, pos.m_123343_() + box.f_82293_};
        double[] o = {a.f_82479_, a.f_82480_, a.f_82481_}, d = {dx, dy, dz};
        double tmin = 0, tmax = 1;
        int axis = -1;
        for (int k = 0; k < 3; k++) {
            if (d[k] == 0) { if (o[k] < lo[k] || o[k] > hi[k]) return null; continue; }
            double t1 = (lo[k] - o[k]) / d[k], t2 = (hi[k] - o[k]) / d[k];
            if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
            if (t1 > tmin) { tmin = t1; axis = k; }
            tmax = Math.min(tmax, t2);
            if (tmin > tmax) return null;
        }
        Vec3 at = new Vec3(o[0] + d[0] * tmin, o[1] + d[1] * tmin, o[2] + d[2] * tmin);
        if (axis < 0) return new BlockHitResult(at, nearest(-dx, -dy, -dz), pos, true);
        Direction face = axis == 0 ? (dx > 0 ? Direction.WEST : Direction.EAST) : axis == 1 ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return new BlockHitResult(at, face, pos, false);
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
