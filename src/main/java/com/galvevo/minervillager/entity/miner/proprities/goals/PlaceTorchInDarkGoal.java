/*
 * Has a miner walk to a dark spot near it and place a torch from its supply, trying wall spots
 * before floor spots. m_8036_ runs a throttled search over a disk of blocks at eye level and a few
 * levels below. It sorts candidates by light, then distance, and stores the first one a path can
 * reach in targetPlacement. m_8056_ resets the per-run counters, and m_8037_ re-paths at an
 * interval, watches for lack of progress, and places the block after a short pause within reach.
 * Aborts and successes set cooldownTicks, which, like recheckTicks, counts down only inside
 * m_8036_.
 */
package com.galvevo.minervillager.entity.miner.proprities.goals;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Placement order (per Y level):
 *  - Between eye-block and up to maxDownSteps below it
 *  - Wall torches first (eye-line), then floor torches
 *
 * Pathing:
 *  - A candidate is only used if a path to it can reach it
 *
 * Stuck behavior:
 *  - Abort + cooldown if path fails repeatedly OR no progress for too long
 *  - Only considers candidates within searchRadius
 */
public class PlaceTorchInDarkGoal extends Goal {

    /**
     * Compared against squared distances, so 2.2 becomes 4.84 and no square root is taken each
     * tick.
     */
    private static final double TARGET_REACH_DIST = 2.2;           // slightly forgiving
    private static final double TARGET_REACH_DIST_SQR = TARGET_REACH_DIST * TARGET_REACH_DIST;

    /**
     * 180 ticks; m_8037_ aborts with a 60-tick cooldown when runTicks reaches this, and m_8045_
     * also stops the goal at that point.
     */
    private static final int MAX_RUN_TICKS = 20 * 9;                // ~9 seconds max
    private static final int PATH_RECALC_INTERVAL = 20;             // every 1 second
    /**
     * Counts consecutive failed path requests only, since a successful path resets pathFailCount;
     * the goal aborts on the seventh failure in a row.
     */
    private static final int MAX_PATH_FAILS = 6;                    // allow some early flailing


    /**
     * The goal aborts when stuckTicks exceeds this, so 41 ticks in a row without the squared
     * distance dropping by more than 0.01.
     */
    private static final int MAX_STUCK_TICKS = 40;                  // ~2 seconds "no closer"

    /**
     * Caps pathfinding per Y level: only the ten best-ranked candidates are tested for
     * reachability.
     */
    private static final int MAX_CANDIDATES_TO_TRY = 10;

    private final MinerVillagerEntity miner;
    private final double speed;

    private final int lightThreshold;
    private final int searchRadius;
    /**
     * Clamped to at least zero in the constructor, so a negative value searches the eye level
     * only.
     */
    private final int maxDownSteps;      // how many Y levels below eyeBlock to allow
    private final boolean ignoreMobGriefing;
    private final int activePlayerRange;

    /**
     * wallFacing is only read when wall is true; floor placements store NORTH as a filler.
     */
    private record Placement(BlockPos pos, boolean wall, Direction wallFacing) {}
    private record Candidate(Placement placement, int light, double distSqr) {}

    /**
     * Throttles the expensive search: after each full check, m_8036_ skips the next 20 calls.
     */
    private int recheckTicks = 0;
    private Placement targetPlacement;

    private int placeDelayTicks;
    /**
     * Decremented once per m_8036_ call rather than per tick, so a cooldown of 200 lasts 200
     * rejected checks.
     */
    private int cooldownTicks;

    private int runTicks;
    private int pathRecalcTicks;
    private int pathFailCount;
    private int stuckTicks;
    /**
     * Starts at Double.MAX_VALUE so the first measured distance always counts as progress.
     */
    private double lastDistSqr = Double.MAX_VALUE;

    public PlaceTorchInDarkGoal(MinerVillagerEntity miner, double speed) {
        // Defaults: light threshold 7, search radius 6, two levels below eye, mob-griefing rule
        // honoured, player range 48.
        this(miner, speed, 7, 6, 2, false, 48);
    }

    public PlaceTorchInDarkGoal(
            MinerVillagerEntity miner,
            double speed,
            int lightThreshold,
            int searchRadius,
            int maxDownSteps,
            boolean ignoreMobGriefing,
            int activePlayerRange
    ) {
        this.miner = miner;
        this.speed = speed;
        this.lightThreshold = lightThreshold;
        this.searchRadius = searchRadius;
        this.maxDownSteps = Math.max(0, maxDownSteps);
        this.ignoreMobGriefing = ignoreMobGriefing;
        this.activePlayerRange = activePlayerRange;

        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (miner.m_9236_().f_46443_) return false;

        if (!ModConfiguration.MINER_ENABLE_TORCH_PLACEMENT_GOAL.get()) return false;

        if (!miner.hasAnyTorchesLeft()) return false;

        if (!isPlayerNearby()) return false;
        // Unless ignoreMobGriefing is set, the boolean game rule read here must be true for the
        // miner to alter blocks.
        if (!ignoreMobGriefing && !miner.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) return false;

        if (miner.m_7962_() != null) return false;

        if (cooldownTicks > 0) {
            cooldownTicks--;
            return false;
        }

        if (recheckTicks > 0) {
            recheckTicks--;
            return false;
        }
        // Set only after the cooldown and recheck gates pass, so the next 20 calls return false
        // whether or not this search finds anything.
        recheckTicks = 20;

        BlockPos here = miner.m_20183_();
        // The miner's own block must be dark before any search happens, even if darker spots exist
        // nearby.
        if (!isDarkEnough(here)) return false;

        // Stores the result for m_8056_ and m_8037_; a null result leaves the goal idle until the
        // next recheck.
        targetPlacement = findReachablePlacementWallFirstEyeLineFirst();
        return targetPlacement != null;
    }

    @Override
    public boolean m_8045_() {
        if (!ModConfiguration.MINER_ENABLE_TORCH_PLACEMENT_GOAL.get()) return false;
        if (targetPlacement == null) return false;
        if (!miner.hasAnyTorchesLeft()) return false;
        if (!isPlayerNearby()) return false;
        return runTicks < MAX_RUN_TICKS;
    }

    @Override
    public void m_8056_() {
        placeDelayTicks = 0;
        runTicks = 0;
        pathRecalcTicks = 0;
        pathFailCount = 0;
        stuckTicks = 0;
        lastDistSqr = Double.MAX_VALUE;

        miner.setCarryingTorchForPlacement(true);
        // targetPlacement is dereferenced without a null check, so this must only run after
        // m_8036_ returned true. pathRecalcTicks was just zeroed, so a path is requested
        // immediately.
        tryMoveToTarget(targetPlacement.pos());
    }

    @Override
    public void m_8041_() {
        miner.m_21573_().m_26573_();
        miner.setCarryingTorchForPlacement(false);

        targetPlacement = null;
        placeDelayTicks = 0;
        runTicks = 0;
        pathRecalcTicks = 0;
        pathFailCount = 0;
        stuckTicks = 0;
        lastDistSqr = Double.MAX_VALUE;
    }

    @Override
    public void m_8037_() {
        if (targetPlacement == null) return;

        runTicks++;
        if (runTicks >= MAX_RUN_TICKS) {
            // The shorter cooldown for timeouts (60) compared with stuck or path failures (80).
            abortAndCooldown(60);
            return;
        }

        final BlockPos pos = targetPlacement.pos();
        Vec3 targetCenter = Vec3.m_82512_(pos);
        // Looks at the block centre every tick, including while walking, so the head tracks the
        // target.
        miner.m_21563_().m_24946_(targetCenter.f_82479_, targetCenter.f_82480_, targetCenter.f_82481_);

        final double distSqr = miner.m_20238_(targetCenter);

        if (distSqr > TARGET_REACH_DIST_SQR) {
            // stuck detection: no meaningful progress toward target
            if (distSqr >= lastDistSqr - 0.01) {
                stuckTicks++;
            } else {
                stuckTicks = 0;
            }
            lastDistSqr = distSqr;

            if (stuckTicks > MAX_STUCK_TICKS) {
                abortAndCooldown(80);
                return;
            }

            // Rate-limited internally, so most ticks only count down pathRecalcTicks.
            tryMoveToTarget(pos);

            if (pathFailCount > MAX_PATH_FAILS) {
                abortAndCooldown(80);
                return;
            }

            return;
        }

        // Within reach the navigation is stopped so the miner does not walk past the spot during
        // the pause.
        miner.m_21573_().m_26573_();

        // small pause before placing
        placeDelayTicks++;
        // placeDelayTicks reaches 10 on the tenth tick spent within reach, when placement is
        // attempted.
        if (placeDelayTicks < 10) return;

        if (tryPlaceTorch(targetPlacement)) {
            miner.onTorchPlaced(pos);
            miner.setCarryingTorchForPlacement(false);

            // Set only on success; a failed attempt just drops the target and relies on
            // recheckTicks before searching again.
            cooldownTicks = 200;
        }

        // Cleared after every attempt, success or not, so m_8045_ returns false and the goal ends.
        targetPlacement = null;
    }

    private void abortAndCooldown(int cooldown) {
        miner.m_21573_().m_26573_();
        miner.setCarryingTorchForPlacement(false);

        targetPlacement = null;
        placeDelayTicks = 0;
        // Math.max keeps a longer cooldown already running rather than shortening it.
        cooldownTicks = Math.max(cooldownTicks, cooldown);
    }

    private void tryMoveToTarget(BlockPos pos) {
        // After a request, the next 20 calls only count down, so paths are requested at most once
        // every 21 calls.
        if (pathRecalcTicks > 0) {
            pathRecalcTicks--;
            return;
        }
        pathRecalcTicks = PATH_RECALC_INTERVAL;

        Path path = miner.m_21573_().m_7864_(pos, 0);
        // A path counts only if the m_77403_ check on it passes; any other result increments
        // pathFailCount.
        if (path != null && path.m_77403_()) {
            pathFailCount = 0;
            miner.m_21573_().m_26536_(path, speed);
        } else {
            pathFailCount++;
        }
    }

    private boolean isPlayerNearby() {
        Level level = miner.m_9236_();
        Player p = level.m_45930_(miner, activePlayerRange);
        // Players for whom m_5833_ is true do not keep the goal active.
        return p != null && !p.m_5833_();
    }

    /* =========================================================
       Candidate search + reachability
       ========================================================= */

    private Placement findReachablePlacementWallFirstEyeLineFirst() {
        // The miner's eye position is the top of the vertical search band.
        final BlockPos eyeBlock = BlockPos.m_274446_(miner.m_146892_());

        // Pass 1: wall torches
        for (int down = 0; down <= maxDownSteps; down++) {
            int targetY = eyeBlock.m_123342_() - down;
            Placement bestWall = findBestReachablePlacementAtY(eyeBlock, targetY, true);
            if (bestWall != null) return bestWall;
        }

        // Pass 2: floor torches
        for (int down = 0; down <= maxDownSteps; down++) {
            int targetY = eyeBlock.m_123342_() - down;
            Placement bestFloor = findBestReachablePlacementAtY(eyeBlock, targetY, false);
            if (bestFloor != null) return bestFloor;
        }

        return null;
    }

    private Placement findBestReachablePlacementAtY(BlockPos eyeBlock, int targetY, boolean wantWall) {
        Level level = miner.m_9236_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        // Restricts the square scan to a disk: with radius 6, offset (4,4) gives 32 ≤ 36 and is
        // kept, while (5,4) gives 41 and is skipped.
        int r2 = searchRadius * searchRadius;
        List<Candidate> candidates = new ArrayList<>();

        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                // The column directly under the eye block is skipped, so the miner never targets
                // its own column.
                if (dx == 0 && dz == 0) continue;
                if (dx * dx + dz * dz > r2) continue;

                m.m_122178_(eyeBlock.m_123341_() + dx, targetY, eyeBlock.m_123343_() + dz);
                // Unloaded positions are skipped.
                if (!level.m_46805_(m)) continue;

                if (level.m_151570_(m)) continue;

                Placement placement = wantWall ? getValidWallPlacement(m) : getValidFloorPlacement(m);
                if (placement != null) {
                    // Light and distance are recorded for ranking only; candidates brighter than
                    // lightThreshold are not filtered out here.
                    int light = level.m_45524_(m, level.m_7445_());
                    double distSqr = miner.m_20238_(Vec3.m_82512_(m));
                    candidates.add(new Candidate(placement, light, distSqr));
                }
            }
        }

        if (candidates.isEmpty()) return null;

        // Prefer darker + closer
        candidates.sort(Comparator.comparingInt(Candidate::light).thenComparingDouble(Candidate::distSqr));

        int tries = Math.min(MAX_CANDIDATES_TO_TRY, candidates.size());
        for (int i = 0; i < tries; i++) {
            Placement p = candidates.get(i).placement();
            if (isReachable(p.pos())) return p;
        }

        return null;
    }

    private boolean isReachable(BlockPos pos) {
        Path path = miner.m_21573_().m_7864_(pos, 0);
        return path != null && path.m_77403_();
    }

    /* =========================================================
       Placement legality
       ========================================================= */

    private Placement getValidWallPlacement(BlockPos pos) {
        Level level = miner.m_9236_();

        BlockState replaceState = level.m_8055_(pos);
        if (!isReplaceableSpot(replaceState)) return null;
        // Rejects blocks that hold any fluid, even replaceable ones.
        if (!replaceState.m_60819_().m_76178_()) return null; // no place in fluid

        // Tries the horizontal directions in plane order and keeps the first facing with valid
        // support.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            BlockState wallTorch = Blocks.f_50082_.m_49966_()
                    .m_61124_(WallTorchBlock.f_58119_, facing);

            if (canPlaceWallTorch(pos, wallTorch, facing)) {
                // The position used for pathing and placement is the result of m_7949_ on pos.
                return new Placement(pos.m_7949_(), true, facing);
            }
        }
        return null;
    }

    private Placement getValidFloorPlacement(BlockPos pos) {
        Level level = miner.m_9236_();

        BlockState replaceState = level.m_8055_(pos);
        if (!isReplaceableSpot(replaceState)) return null;
        if (!replaceState.m_60819_().m_76178_()) return null; // no place in fluid

        BlockState floorTorch = Blocks.f_50081_.m_49966_();
        if (canPlaceFloorTorch(pos, floorTorch)) {
            return new Placement(pos.m_7949_(), false, Direction.NORTH);
        }
        return null;
    }

    private boolean isReplaceableSpot(BlockState state) {
        // A spot qualifies if either m_60795_ or m_247087_ is true on its state.
        return state.m_60795_() || state.m_247087_();
    }

    private boolean canPlaceFloorTorch(BlockPos pos, BlockState torchState) {
        Level level = miner.m_9236_();

        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        // The block below must pass the m_60783_ check on its upward face, in addition to the
        // torch state's own m_60710_ check.
        if (!belowState.m_60783_(level, below, Direction.UP)) return false;

        return torchState.m_60710_(level, pos);
    }

    private boolean canPlaceWallTorch(BlockPos pos, BlockState wallTorchState, Direction facing) {
        Level level = miner.m_9236_();

        // The supporting block sits opposite the facing: a torch facing north is supported by the
        // block to its south, whose north face is tested.
        BlockPos supportPos = pos.m_121945_(facing.m_122424_());
        BlockState supportState = level.m_8055_(supportPos);

        if (!supportState.m_60783_(level, supportPos, facing)) return false;
        return wallTorchState.m_60710_(level, pos);
    }

    /* =========================================================
       Placement effect
       ========================================================= */

    private boolean tryPlaceTorch(Placement placement) {
        Level level = miner.m_9236_();
        BlockPos pos = placement.pos();

        // Every check from the search is repeated because the world may have changed while the
        // miner walked.
        if (!level.m_46805_(pos)) return false;
        if (level.m_151570_(pos)) return false;

        BlockState current = level.m_8055_(pos);
        if (!isReplaceableSpot(current)) return false;
        if (!current.m_60819_().m_76178_()) return false; // no place in fluid

        final BlockState stateToPlace;

        if (placement.wall()) {
            stateToPlace = Blocks.f_50082_.m_49966_()
                    .m_61124_(WallTorchBlock.f_58119_, placement.wallFacing());
            if (!canPlaceWallTorch(pos, stateToPlace, placement.wallFacing())) return false;
        } else {
            stateToPlace = Blocks.f_50081_.m_49966_();
            if (!canPlaceFloorTorch(pos, stateToPlace)) return false;
        }

        boolean placed = level.m_7731_(pos, stateToPlace, 3);
        if (!placed) return false;

        SoundType soundType = stateToPlace.getSoundType(level, pos, miner);
        level.m_5594_(
                null,
                pos,
                soundType.m_56777_(),
                SoundSource.BLOCKS,
                (soundType.m_56773_() + 1.0F) / 2.0F,
                soundType.m_56774_() * 0.8F
        );

        level.m_142346_(miner, GameEvent.f_157797_, pos);
        return true;
    }

    private boolean isDarkEnough(BlockPos pos) {
        Level level = miner.m_9236_();
        int light = level.m_45524_(pos, level.m_7445_());
        // Inclusive: with the default threshold 7, light 7 counts as dark and 8 does not.
        return light <= lightThreshold;
    }
}
