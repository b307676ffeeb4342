/*
 * Converts the blocks around an origin into amethyst-type blocks, spread over time. trigger() runs
 * a breadth-first search over the 26 neighbours of each block, collecting positions within the
 * radius that canBeInfected accepts. It converts the origin at once, sorts the rest by distance
 * and, if any remain, registers itself with AmethystInfectionEvent. Each processNextInfectionStep
 * call then converts one more block. Every block is checked again just before it is converted, so
 * blocks that changed in the meantime are skipped.
 */
package com.galvevo.minervillager.item.pickaxes.amethyst.infection;

import com.galvevo.minervillager.event.AmethystInfectionEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

public class SpecialInfection {
    /**
     * The cap is checked only before a block's neighbours are expanded, so the set can overshoot
     * it by up to 26, to at most 4121.
     */
    private static final int MAX_INFECTED_BLOCKS = 4096;

    private final ServerLevel level;
    private final UUID ownerId;
    private final BlockPos origin;
    /**
     * Squared, so it can be compared directly with the m_123331_ distances taken from the origin.
     */
    private final double radiusSq;

    /**
     * Holds the origin plus every position found by the search; each position is added at most
     * once.
     */
    private final Set<BlockPos> infectedBlocks = new HashSet<>();
    private final RandomSource random = RandomSource.m_216327_();

    @Nullable
    private Iterator<BlockPos> iterator;

    public SpecialInfection(ServerLevel level, Player player, BlockPos origin, float radius) {
        this.level = level;
        this.ownerId = player.m_20148_();
        this.origin = origin.m_7949_();
        this.radiusSq = (double) radius * radius;
    }

    public void trigger() {
        buildInfectedSet();
        infectBlock(this.origin);

        // The remaining blocks are infected one per step, nearest to the origin first.
        List<BlockPos> ordered = new ArrayList<>(this.infectedBlocks);
        // The origin was already converted directly, so it is kept out of the stepped list.
        ordered.remove(this.origin);
        ordered.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.origin)));
        this.iterator = ordered.iterator();

        // The infection is registered only when there is at least one step left to run.
        if (this.iterator.hasNext()) {
            AmethystInfectionEvent.registerInfection(this);
        }
    }

    private void buildInfectedSet() {
        this.infectedBlocks.clear();
        // An unloaded origin leaves the set empty, so nothing is converted and nothing is
        // registered.
        if (!this.level.m_46805_(this.origin)) {
            return;
        }

        Queue<BlockPos> queue = new ArrayDeque<>();
        queue.add(this.origin);
        // The origin is added without a canBeInfected check, so the search spreads from it even if
        // the origin itself cannot be converted.
        this.infectedBlocks.add(this.origin);

        while (!queue.isEmpty() && this.infectedBlocks.size() < MAX_INFECTED_BLOCKS) {
            BlockPos current = queue.poll();
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) {
                            continue;
                        }

                        BlockPos target = current.m_7918_(x, y, z);
                        if (this.infectedBlocks.contains(target)) {
                            continue;
                        }
                        // Distance is measured from the origin, not from the current block.
                        // Example: with radius 3, radiusSq is 9, so offset (2,2,1) at 9 is kept
                        // and (2,2,2) at 12 is dropped.
                        if (target.m_123331_(this.origin) > this.radiusSq) {
                            continue;
                        }
                        if (!this.level.m_46805_(target)) {
                            continue;
                        }

                        BlockState targetState = this.level.m_8055_(target);
                        // Rejected blocks are neither added nor queued, so the spread only crosses
                        // connected blocks that can be converted, diagonals included.
                        if (!canBeInfected(targetState, target)) {
                            continue;
                        }

                        this.infectedBlocks.add(target);
                        queue.add(target);
                    }
                }
            }
        }
    }

    private boolean canBeInfected(BlockState state, BlockPos pos) {
        // containers keep their contents and unbreakable blocks stay
        return !state.m_60795_() && state.m_60819_().m_76178_() && !isAmethyst(state)
                && this.level.m_7702_(pos) == null && state.m_60800_(this.level, pos) >= 0;
    }

    /**
     * Both blocks that infectBlock places and all four that placeCrystalAbove picks are in this
     * list, so a converted position fails canBeInfected and is never converted twice.
     */
    public static boolean isAmethyst(BlockState state) {
        return state.m_60713_(Blocks.f_152490_)
                || state.m_60713_(Blocks.f_152491_)
                || state.m_60713_(Blocks.f_152492_)
                || state.m_60713_(Blocks.f_152493_)
                || state.m_60713_(Blocks.f_152494_)
                || state.m_60713_(Blocks.f_152495_);
    }

    private void infectBlock(BlockPos pos) {
        if (!this.level.m_46805_(pos)) {
            return;
        }

        BlockState state = this.level.m_8055_(pos);
        // The world may have changed since the search ran, so each position is re-checked here.
        if (!canBeInfected(state, pos)) {
            return;
        }

        // There is a 10% chance of the second block; otherwise the first is placed.
        BlockState newState = this.random.m_188501_() < 0.1F
                ? Blocks.f_152491_.m_49966_()
                : Blocks.f_152490_.m_49966_();

        this.level.m_7731_(pos, newState, 3);

        // May be null when the owner is no longer found, in which case the game event is sent with
        // no entity.
        Entity source = getSourceEntity();
        this.level.m_142346_(source, GameEvent.f_157792_, pos);
        this.level.m_5594_(null, pos, SoundEvents.f_144242_, SoundSource.BLOCKS, 1.0F, 1.0F);

        placeCrystalAbove(pos, source);
    }

    @Nullable
    private Entity getSourceEntity() {
        // The owner is looked up by UUID on each call, so a player who has left simply yields
        // null.
        ServerPlayer player = this.level.m_7654_().m_6846_().m_11259_(this.ownerId);
        return player != null && !player.m_213877_() ? player : null;
    }

    private void placeCrystalAbove(BlockPos pos, @Nullable Entity source) {
        BlockPos above = pos.m_7494_();
        if (!this.level.m_46805_(above)) {
            return;
        }

        BlockState aboveState = this.level.m_8055_(above);
        if (!aboveState.m_60795_()) {
            return;
        }
        // A crystal is placed only when the block above is loaded, passes the m_60795_ test and
        // wins a 10% roll.
        if (this.random.m_188501_() >= 0.1F) {
            return;
        }

        // m_188503_(4) yields 0..3, with 0 falling to the default, so each of the four blocks has
        // a 1 in 4 chance.
        BlockState state = switch (this.random.m_188503_(4)) {
            case 1 -> Blocks.f_152493_.m_49966_();
            case 2 -> Blocks.f_152494_.m_49966_();
            case 3 -> Blocks.f_152495_.m_49966_();
            default -> Blocks.f_152492_.m_49966_();
        };

        this.level.m_7731_(above, state, 3);
        this.level.m_142346_(source, GameEvent.f_157797_, above);
        this.level.m_5594_(null, above, SoundEvents.f_144048_, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /**
     * Converts at most one block per call and returns false while it does so. It returns true once
     * the list is used up or when trigger never ran, so n blocks take n calls returning false,
     * then one returning true.
     */
    public boolean processNextInfectionStep() {
        if (this.iterator == null) {
            return true;
        }

        if (this.iterator.hasNext()) {
            infectBlock(this.iterator.next());
            return false;
        }

        return true;
    }
}
