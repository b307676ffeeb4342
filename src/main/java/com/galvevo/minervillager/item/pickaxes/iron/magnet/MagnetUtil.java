/*
 * Pulls dropped item entities toward a player on the server by rewriting each item's velocity in a
 * single call. It collects live, non-empty items in the player's bounding box grown by radius,
 * then gives each a weight w from its horizontal distance. That weight sets a target point near
 * the player, raised by part of the player's height and circled by an orbit offset when close.
 * Horizontal velocity is eased toward a desired velocity, and vertical velocity comes from a
 * damped spring toward the target height. The orbit phase comes from the level's game time, so
 * calls on later ticks rotate the target.
 */
package com.galvevo.minervillager.item.pickaxes.iron.magnet;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MagnetUtil {

    public static void waterMagnet(
            Level level,
            Player player,
            double radius,
            double minSpeed,
            double maxSpeed,
            double smoothTimeSeconds
    ) {
        // Only run on the server
        if (level.f_46443_) return;

        // --- Tunables ---
        final double heightSetting = 32.0;
        // Orbit tunables: items closer than orbitStartDist aim at a point on a circle of
        // orbitRadius around the player, turning by orbitRadsPerTick of game time.
        final double orbitRadius = 0.95;
        final double orbitStartDist = 2.20;
        final double orbitRadsPerTick = 0.32;
        final double yKp = 6.5;                   // attraction to target Y
        final double yKd = 1.8;                   // damping (prevents bobbing)
        final double yDeadzone = 0.02;
        final double yMaxFar = 0.05;              // max vertical speed when far
        final double yMaxNear = 0.18;              // max vertical speed when near
        final double yBlendFar = 0.004;            // vertical response when far
        final double yBlendNear = 0.32;            // vertical response when near
        final double gravityCancel = 0.04;        // upward push to offset gravity outside water
        double heightFactor = 0.32;

        heightFactor = Mth.m_14008_(heightFactor, 0.0, 2.0);

        Vec3 pPos = player.m_20182_();
        double px = pPos.f_82479_;
        double py = pPos.f_82480_;
        double pz = pPos.f_82481_;

        double desiredY = py + player.m_20206_() * heightFactor;

        AABB area = player.m_20191_().m_82400_(radius);

        List<ItemEntity> items = level.m_6443_(
                ItemEntity.class,
                area,
                itemEntity ->
                        itemEntity.m_6084_()
                                && !itemEntity.m_32055_().m_41619_()
        );

        Vec3 pVel = player.m_20184_();
        Vec3 playerVelXZ = new Vec3(pVel.f_82479_, 0.0, pVel.f_82481_);

        double dt = 0.05;                        // tick dt (s)
        // The floor on tau keeps -dt / tau finite when smoothTimeSeconds is zero or negative.
        double tau = Math.max(0.001, smoothTimeSeconds);

        // Example: smoothTimeSeconds 0.1 gives alphaBase = 1 - e^-0.5, about 0.39 of the gap
        // closed per call before the w boost.
        double alphaBase = 1.0 - Math.exp(-dt / tau);

        long time = level.m_46467_();

        for (ItemEntity item : items) {
            Vec3 pos = item.m_20182_();

            double dx = px - pos.f_82479_;
            double dz = pz - pos.f_82481_;
            double distXZToPlayer = Math.sqrt(dx * dx + dz * dz);
            // Items within 0.05 of the player horizontally, or outside the horizontal circle of
            // radius (the box's corners), are left unchanged.
            if (distXZToPlayer < 0.05) continue;
            if (distXZToPlayer > radius) continue;

            // Example: radius 8 and distance 4 give t = 0.5, and smootherstep(0.5) = 0.5, so w
            // goes from 0 at the edge to 1 at the player.
            double t = 1.0 - (distXZToPlayer / radius);
            double w = smootherstep(t);

            // Example: at distance 1.1 the ratio is (2.2 - 1.1) / 2.2 = 0.5, giving an orbit of
            // about 0.48 blocks; at 2.2 or farther the ratio is 0 or less and smootherstep gives
            // 0.
            double orbitBlend = smootherstep(Mth.m_14008_((orbitStartDist - distXZToPlayer) / orbitStartDist, 0.0, 1.0));

            double targetY = Mth.m_14139_(w, pos.f_82480_, desiredY);
            long seed = item.m_20148_().getLeastSignificantBits() ^ item.m_20148_().getMostSignificantBits();
            double seed01 = hash01(seed);
            // The hash of the UUID sets each item's start angle, and the parity of its id sets its
            // direction, so nearby items spread around the circle.
            double spinDir = ((item.m_19879_() & 1) == 0) ? 1.0 : -1.0;

            double angle = (time * orbitRadsPerTick + seed01 * (2.0 * Math.PI)) * spinDir;
            Vec3 orbitOffset = new Vec3(Math.cos(angle), 0.0, Math.sin(angle)).m_82490_(orbitRadius * orbitBlend);

            Vec3 target = new Vec3(px + orbitOffset.f_82479_, targetY, pz + orbitOffset.f_82481_);

            Vec3 toTarget = target.m_82546_(pos);
            Vec3 toTargetXZ = new Vec3(toTarget.f_82479_, 0.0, toTarget.f_82481_);

            double distToTargetXZ = toTargetXZ.m_82553_();
            if (distToTargetXZ < 1.0e-6) continue;
            Vec3 dirXZ = toTargetXZ.m_82490_(1.0 / distToTargetXZ);

            double desiredSpeed = Mth.m_14139_(w, minSpeed, maxSpeed);
            // Example: 1 block from the target the speed is capped at 0.12.
            desiredSpeed = Math.min(desiredSpeed, 0.02 + distToTargetXZ * 0.10); // braking near target

            Vec3 desiredVelXZ = dirXZ.m_82490_(desiredSpeed)
                    .m_82549_(playerVelXZ.m_82490_(0.35 * w)); // follow the player's movement

            Vec3 vel = item.m_20184_();
            Vec3 curXZ = new Vec3(vel.f_82479_, 0.0, vel.f_82481_);

            double alpha = Mth.m_14008_(alphaBase + 0.25 * w, 0.0, 0.65);
            Vec3 newXZ = curXZ.m_82549_(desiredVelXZ.m_82546_(curXZ).m_82490_(alpha));

            double drag = Mth.m_14139_(w, 0.88, 0.94);
            newXZ = newXZ.m_82490_(drag);

            double maxHoriz = maxSpeed * 1.30;
            if (newXZ.m_82556_() > maxHoriz * maxHoriz) {
                newXZ = newXZ.m_82541_().m_82490_(maxHoriz);
            }

            double yError = targetY - pos.f_82480_;
            if (Math.abs(yError) < yDeadzone) yError = 0.0;

            double baseVy = item.m_20069_() ? 0.0 : (gravityCancel * w);
            // Damped spring: with base 0, yError 0.1 and vertical velocity 0 this gives 0.65,
            // which the next step cuts to yMax (0.18 at w = 1).
            double desiredVy = baseVy + (yError * yKp) - ((vel.f_82480_ - baseVy) * yKd);

            double yMax = Mth.m_14139_(w, yMaxFar, yMaxNear); // vertical max by proximity
            desiredVy = Mth.m_14008_(desiredVy, -yMax, yMax);

            double yBlend = Mth.m_14139_(w, yBlendFar, yBlendNear);
            double newY = vel.f_82480_ + (desiredVy - vel.f_82480_) * yBlend;

            Vec3 newVel = new Vec3(newXZ.f_82479_, newY, newXZ.f_82481_);
            item.m_20256_(newVel);
            item.f_19812_ = true;
        }
    }

    private static double smootherstep(double x) {
        x = Mth.m_14008_(x, 0.0, 1.0);
        return x * x * x * (x * (x * 6.0 - 15.0) + 10.0);
    }

    /**
     * Mixes the bits with xor-shifts and multiplies, then keeps the top 53 bits and scales them by
     * 2^-53, giving a double from 0 up to but not including 1.
     */
    private static double hash01(long x) {
        x ^= (x >>> 33);
        x *= 0xff51afd7ed558ccdL;
        x ^= (x >>> 33);
        x *= 0xc4ceb9fe1a85ec53L;
        x ^= (x >>> 33);
        return (x >>> 11) * (1.0 / (1L << 53));
    }
}
