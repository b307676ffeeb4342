/*
 * Tests the amethyst infection pickaxe on a flat layer at y 64. A use turns the hit block to
 * amethyst at once, then connected blocks within AMETHYST_INFECTION_RADIUS follow one every 5
 * ticks, nearest first, while fluids, unbreakable and unconnected blocks stay. AmethystInfection
 * counts uses on the stack; each survival use wears the pickaxe and starts a 400-tick cooldown,
 * and the fifth use breaks it, while creative and client-side uses do none of this. resetConfig
 * puts the radius back to 4.0.
 */
package com.galvevo.minervillager.item;

import static com.galvevo.minervillager.ModConfiguration.AMETHYST_INFECTION_RADIUS;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.item.pickaxes.amethyst.infection.AmethystInfection;
import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import standin.launcher.Launcher;

/** Job 16: the infection pickaxe turns the used block and its connected blocks to amethyst, one by one. */
class InfectionPickaxeTest {
    private final Launcher.World world = Launcher.get().newWorld();
    private final Level level = world.level(), clientLevel = world.minecraft().f_91073_;
    private final Player player = world.player();

    @AfterEach
    void resetConfig() { AMETHYST_INFECTION_RADIUS.set(4.0); }

    /**
     * Places a block at (x, 64, z) with flag 3; the tests pass either the server or the client
     * level.
     */
    private void set(Level level, int x, int z, Block block) { level.m_7731_(new BlockPos(x, 64, z), block.m_49966_(), 3); }
    private Block at(Level level, int x, int z) { return level.m_8055_(new BlockPos(x, 64, z)).m_60734_(); }
    /**
     * Either of the two amethyst blocks counts.
     */
    private boolean amethyst(Level level, int x, int z) { return at(level, x, z) == Blocks.f_152490_ || at(level, x, z) == Blocks.f_152491_; }
    /**
     * Uses the held item on (x, 64, z), hitting its top face at the block's centre.
     */
    private InteractionResult useOn(Player p, int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        return p.m_9236_().playerUseItemOn(p, MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }
    private ItemStack hold() { ItemStack s = new ItemStack(ModItems.AMETHYST_PICKAXE_INFECTION.get()); player.m_21008_(MAIN_HAND, s); return s; }
    private void tick(int n) { for (int i = 0; i < n; i++) world.tick(); }

    @Test
    void usedBlockTurnsAtOnceThenConnectedBlocksWithinRadiusFollowNearestFirst() {
        // With radius 3, x 1 to 3 of the row x 0 to 4 are in range and x 4 is not.
        AMETHYST_INFECTION_RADIUS.set(3.0);
        for (int x = 0; x <= 4; x++) set(level, x, 0, Blocks.f_50069_);
        set(level, 0, 2, Blocks.f_50069_); // not touching the others
        set(level, -1, 0, Blocks.f_49990_);
        set(level, 2, -1, Blocks.f_50752_);
        ItemStack stack = hold();
        assertEquals(CONSUME, useOn(player, 0, 0));
        assertTrue(amethyst(level, 0, 0));
        // Each 5 ticks the next block along the row turns, so before each step that block is
        // checked as still unchanged.
        for (int x = 1; x <= 3; x++) {
            assertFalse(amethyst(level, x, 0), "one block per 5 ticks, nearest first");
            tick(5);
            assertTrue(amethyst(level, x, 0), "step " + x);
        }
        // Twenty more ticks leave room for any further step before the untouched blocks are
        // checked.
        tick(20);
        assertSame(Blocks.f_50069_, at(level, 4, 0), "beyond the radius");
        assertSame(Blocks.f_50069_, at(level, 0, 2), "not connected");
        assertSame(Blocks.f_49990_, at(level, -1, 0), "fluids stay");
        assertSame(Blocks.f_50752_, at(level, 2, -1), "unbreakable blocks stay");
        assertEquals(1, AmethystInfection.getUses(stack));
        // 1234 / 5 = 246.8, rounded up to 247 damage for one use.
        assertEquals(247, stack.m_41773_(), "1234 durability over 5 uses");
    }

    @Test
    void refusesAmethystAirAndFluidsWaitsOutItsCooldownAndBreaksOnTheFifthUse() {
        set(level, 0, 0, Blocks.f_152490_);
        set(level, 0, 1, Blocks.f_49990_);
        ItemStack stack = hold();
        // z 0 is already amethyst, z 1 holds f_49990_ and z 5 is air; each passes without counting
        // a use.
        for (int z : new int[]{0, 1, 5}) assertEquals(PASS, useOn(player, 0, z));
        assertEquals(0, AmethystInfection.getUses(stack));

        // A client copy of the stack returns SUCCESS on the client level, but the block there
        // stays unchanged.
        Player client = world.minecraft().f_91074_;
        client.m_21008_(MAIN_HAND, stack.m_41777_());
        set(clientLevel, 0, 9, Blocks.f_50069_);
        assertEquals(SUCCESS, useOn(client, 0, 9));
        assertFalse(amethyst(clientLevel, 0, 9), "the server does the infecting");

        // In creative a fresh pickaxe infects the block at x 70 yet gains no use, no damage and no
        // cooldown.
        world.player().setCreative(true);
        ItemStack creative = hold();
        set(level, 70, 0, Blocks.f_50069_);
        assertEquals(CONSUME, useOn(player, 70, 0));
        assertTrue(amethyst(level, 70, 0));
        assertEquals(0, AmethystInfection.getUses(creative) + creative.m_41773_());
        assertFalse(player.m_36335_().m_41519_(creative.m_41720_()), "creative: no count, wear or cooldown");
        world.player().setCreative(false);

        // Back in survival with the first stack, each pass uses a fresh block 10 further along x,
        // then probes the cooldown at tick 399 on a block at z 3, and the 400th tick frees it for
        // the next pass.
        player.m_21008_(MAIN_HAND, stack);
        for (int use = 1; use <= 5; use++) {
            set(level, 10 * use, 0, Blocks.f_50069_);
            assertEquals(CONSUME, useOn(player, 10 * use, 0));
            // The fifth use breaks the stack, so its count is not read.
            if (use == 5) break;
            assertEquals(use, AmethystInfection.getUses(stack));
            set(level, 10 * use, 3, Blocks.f_50069_);
            tick(399);
            assertEquals(PASS, useOn(player, 10 * use, 3), "400-tick cooldown");
            tick(1);
        }
        assertTrue(player.m_21205_().m_41619_(), "the fifth use breaks it");
        assertTrue(player.brokenSlots.contains(EquipmentSlot.MAINHAND));
    }
}
