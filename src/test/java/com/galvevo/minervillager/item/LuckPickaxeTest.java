/*
 * Tests the luck pickaxe by placing a block, breaking it as the player holding a given tool, and
 * collecting the item entities each break adds to the level. Every assertion goes through
 * breakWith, which makes a new world per call, while the drop chance lives in static configuration
 * that each test sets and that is put back to 0.2 afterwards, so one test's chance can't leak into
 * the next.
 */
package com.galvevo.minervillager.item;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.ModConfiguration;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 17: the luck pickaxe's global loot modifier amethyst_luck, as a player breaks blocks. */
class LuckPickaxeTest {
    private final Launcher launcher = Launcher.get();

    @AfterEach
    void resetChance() { ModConfiguration.AMETHYST_LUCK_CHANCE.set(0.2); }

    /** Breaks {@code block} {@code times} times with a fresh {@code tool} and returns the items dropped, per break. */
    private List<List<Item>> breakWith(Item tool, Block block, int times) {
        Launcher.World w = launcher.newWorld();
        List<List<Item>> drops = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            // Each break gets its own spot, two blocks apart along x; the fourth, i = 3, is at (6,
            // 64, 3).
            BlockPos pos = new BlockPos(2 * i, 64, 3);
            w.level().m_7731_(pos, block.m_49966_(), 3);
            w.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(tool));
            // The drops are the entities the break adds: counted before, sliced from that count
            // after, and each cast to ItemEntity, so any other entity spawned by the break would
            // fail the cast.
            int before = w.level().entities().size();
            assertTrue(w.level().playerDestroyBlock(w.player(), pos));
            drops.add(w.level().entities().subList(before, w.level().entities().size()).stream()
                    .map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList());
        }
        return drops;
    }

    @Test
    void breakingAmethystWithItReplacesTheDropsByARandomBlocksDrops() {
        // At chance 1.0 each of the 20 breaks is replaced, and more than 3 distinct items shows
        // that the loot comes from varied blocks.
        ModConfiguration.AMETHYST_LUCK_CHANCE.set(1.0);
        Set<Item> seen = new HashSet<>();
        breakWith(ModItems.AMETHYST_PICKAXE_LUCK.get(), Blocks.f_152490_, 20).forEach(seen::addAll);
        assertTrue(seen.size() > 3, "random blocks' drops, not the amethyst block each time: " + seen);
        // a small bud drops nothing of its own; with the luck pickaxe it drops some block's loot
        assertTrue(breakWith(ModItems.AMETHYST_PICKAXE_LUCK.get(), Blocks.f_152495_, 5).stream().noneMatch(List::isEmpty));
    }

    @Test
    void dropsStayAtChanceZeroWithAnotherPickaxeOrOnAnotherBlock() {
        Item amethyst = Blocks.f_152490_.m_5456_();
        ModConfiguration.AMETHYST_LUCK_CHANCE.set(0.0);
        breakWith(ModItems.AMETHYST_PICKAXE_LUCK.get(), Blocks.f_152490_, 5).forEach(d -> assertEquals(List.of(amethyst), d));
        ModConfiguration.AMETHYST_LUCK_CHANCE.set(1.0);
        breakWith(ModItems.AMETHYST_PICKAXE.get(), Blocks.f_152490_, 5).forEach(d -> assertEquals(List.of(amethyst), d));
        breakWith(ModItems.AMETHYST_PICKAXE.get(), Blocks.f_152495_, 3).forEach(d -> assertEquals(List.of(), d));
        Item rawIron = Block.itemFor(new net.minecraft.resources.ResourceLocation("minecraft", "raw_iron"), null);
        breakWith(ModItems.AMETHYST_PICKAXE_LUCK.get(), Blocks.f_49996_, 5).forEach(d -> assertEquals(List.of(rawIron), d));
    }
}
