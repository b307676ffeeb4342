/*
 * Checks the spot pickaxe on the client through the ore-outline draws that each ticked frame
 * records, and on the server through the stack's damage and the player's cooldowns after each use.
 * frame empties the captured draws before ticking, so every call returns the outlines of one frame
 * only. Configuration changed by a test is set back afterwards.
 */
package com.galvevo.minervillager.item;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.MinerVillagerClient;
import com.galvevo.minervillager.ModClientConfiguration;
import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.shader.RenderTypes;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 19: the spot pickaxe: ore outlines on the client, durability spread over scans and a cooldown on the server. */
class SpotPickaxeTest {
    private final Launcher launcher = Launcher.get();

    @AfterEach
    void resetConfig() {
        ModClientConfiguration.ORE_SCAN_RADIUS.set(32);
        ModConfiguration.EMERALD_PICKAXE_SPOT_COOLDOWN_SECONDS.set(10);
        ModConfiguration.EMERALD_PICKAXE_SPOT_TOTAL_SCANS.set(20);
    }

    /** Plays a tick and returns the ore-outline draws of its frame. */
    private static List<BufferSource.Draw> frame(Launcher.World w) {
        BufferSource buffers = w.minecraft().m_91269_().m_110104_();
        buffers.draws.clear();
        w.tick();
        return buffers.draws.stream().filter(d -> d.type() == RenderTypes.ORE_OUTLINE_RENDER_TYPE).toList();
    }

    @Test
    void clientScanOutlinesNearbyOresFor100TicksAndFollowsMining() {
        // Radius 8 keeps the iron ore at x 3 and 4 inside and the coal ore at x 10 outside.
        ModClientConfiguration.ORE_SCAN_RADIUS.set(8);
        Launcher.World w = launcher.newWorld();
        ClientLevel level = w.minecraft().f_91073_;
        LocalPlayer player = w.minecraft().f_91074_;
        player.m_6034_(0.5, 64, 0.5);
        BlockPos a = new BlockPos(3, 64, 0), b = a.m_7494_(), c = a.m_122029_();
        for (BlockPos p : List.of(a, b, c)) level.m_7731_(p, Blocks.f_49996_.m_49966_(), 3); // an L of iron ore
        level.m_7731_(new BlockPos(0, 64, 3), Blocks.f_50069_.m_49966_(), 3);  // stone: no ore
        level.m_7731_(new BlockPos(10, 64, 0), Blocks.f_49997_.m_49966_(), 3); // coal ore beyond the radius
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMERALD_PICKAXE_SPOT.get()));
        player.useItem(InteractionHand.MAIN_HAND);

        List<BufferSource.Draw> draws = frame(w);
        assertEquals(1, draws.size());
        assertSame(MinerVillagerClient.ORE_OUTLINE_SHADER, draws.get(0).shader());
        // The outline follows the L's surface as one shape: seen along z the L is a hexagon, so
        // its 6 front edges, 6 back edges and 6 edges joining them make 18, each drawn as a
        // 4-vertex quad.
        assertEquals(18 * 4, draws.get(0).vertices().size(), "the L's 18 outline edges, one quad each");
        assertEquals(1.0f, draws.get(0).uniforms().get("Strength")[0]);
        assertTrue(RenderSystem.depthTest, "depth test on again after the outlines");

        level.m_7731_(c, Blocks.f_50016_.m_49966_(), 3);
        // The first frame after the change is thrown away; the updated outline is expected from
        // the second.
        frame(w);
        assertEquals(12 * 4, frame(w).get(0).vertices().size(), "mined: the column's 12 edges");
        // Counting the use's first frame as 1, the loop leaves draws holding frame 99, and the
        // next call is frame 100.
        for (int i = 3; i < 99; i++) draws = frame(w);
        assertTrue(draws.get(0).uniforms().get("Strength")[0] < 0.1f, "faded out");
        assertTrue(frame(w).isEmpty(), "gone after 100 ticks");
    }

    @Test
    void serverSpreadsDurabilityOverScansWithCooldownAndRepairResets() {
        ModConfiguration.EMERALD_PICKAXE_SPOT_TOTAL_SCANS.set(3);
        Launcher.World w = launcher.newWorld();
        ServerPlayer p = w.player();
        Item spot = ModItems.EMERALD_PICKAXE_SPOT.get();
        ItemStack pick = new ItemStack(spot);
        p.m_21008_(InteractionHand.MAIN_HAND, pick);
        p.useItem(InteractionHand.MAIN_HAND);
        // ceil(137 / 3) = 46 damage per scan.
        assertEquals(46, pick.m_41773_(), "137 durability over 3 scans, rounded up");
        assertTrue(p.m_36335_().m_41519_(spot));
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(46, pick.m_41773_(), "cooling down");
        // 200 ticks at 20 per second make the 10 s cooldown.
        for (int i = 0; i < 200; i++) w.tick();
        assertFalse(p.m_36335_().m_41519_(spot), "10 s cooldown over");

        pick.m_41721_(0); // repaired
        // A tick passes after the repair and before the next use; the scan count is expected to
        // start over from here.
        w.tick();
        ModConfiguration.EMERALD_PICKAXE_SPOT_COOLDOWN_SECONDS.set(0);
        p.useItem(InteractionHand.MAIN_HAND);
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(92, pick.m_41773_(), "scans reset: 46 + 46");
        p.useItem(InteractionHand.MAIN_HAND);
        // 137 - 92 = 45 durability is left, less than the 46 a scan takes, so the stack breaks and
        // the main hand is empty.
        assertTrue(p.m_21205_().m_41619_(), "the third scan spends the rest and breaks it");

        p.setCreative(true);
        ItemStack creative = new ItemStack(spot);
        p.m_21008_(InteractionHand.MAIN_HAND, creative);
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(0, creative.m_41773_(), "no wear in creative");
    }
}
