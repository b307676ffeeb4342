/*
 * Supports the luck loot modifier. isAmethystTarget decides which broken blocks qualify.
 * rollRandomBlockDrops repeatedly picks a random registered block and computes the drops of its
 * default state at the given position, stopping at the first non-empty result. The candidate list
 * is built from the block registry on first use and cached.
 */
package com.galvevo.minervillager.item.pickaxes.amethyst.luck;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AmethystBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class RandomDrop {
    /**
     * Built once under double-checked locking; volatile makes the finished list visible to other
     * threads.
     */
    private static volatile List<Block> CANDIDATES;

    public static boolean isAmethystTarget(BlockState state) {
        Block b = state.m_60734_();
        // The same six blocks as SpecialInfection.isAmethyst, plus any AmethystBlock subclass.
        return b == Blocks.f_152490_
                || b == Blocks.f_152491_
                || b == Blocks.f_152492_
                || b == Blocks.f_152493_
                || b == Blocks.f_152494_
                || b == Blocks.f_152495_
                || b instanceof AmethystBlock;
    }

    public static List<ItemStack> rollRandomBlockDrops(ServerLevel level, BlockPos pos, @Nullable Entity harvester, ItemStack tool, RandomSource random, int maxAttempts) {
        List<Block> blocks = getCandidates();
        if (blocks.isEmpty()) {
            return List.of();
        }

        // At least one attempt is made, so a maxAttempts of 0 or below still tries once; each
        // attempt picks a block uniformly.
        for (int i = 0; i < Math.max(1, maxAttempts); i++) {
            Block chosen = blocks.get(random.m_188503_(blocks.size()));
            BlockState chosenState = chosen.m_49966_();
            // Drops are computed with no block entity, using the harvester and tool passed in.
            List<ItemStack> drops = Block.m_49874_(chosenState, level, pos, null, harvester, tool);
            if (!drops.isEmpty()) {
                return drops;
            }
        }

        return List.of();
    }

    private static List<Block> getCandidates() {
        List<Block> local = CANDIDATES;
        if (local == null) {
            synchronized (RandomDrop.class) {
                local = CANDIDATES;
                if (local == null) {
                    // Three specific blocks are left out of the pool; every other registered block
                    // is a candidate.
                    local = ForgeRegistries.BLOCKS.getValues().stream()
                            .filter(b -> b != Blocks.f_50016_
                                    && b != Blocks.f_50627_
                                    && b != Blocks.f_50626_)
                            .toList();
                    // The field is assigned only after the list is complete, so readers never see
                    // a partial list.
                    CANDIDATES = local;
                }
            }
        }
        return local;
    }
}
