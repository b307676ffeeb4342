/*
 * Checks the magnet pickaxe in one world shared by the whole test: a stone floor holds dropped
 * iron items at y 64, the world is ticked, and each item's horizontal distance from the player
 * shows whether it was drawn in. The pickaxe moves from an unselected hotbar slot to the selected
 * one, then to the offhand.
 */
package com.galvevo.minervillager.item;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 15: the magnet pickaxe, held, draws item entities within its radius to circle the player. */
class MagnetPickaxeTest {
    private final Launcher.World world = Launcher.get().newWorld();
    private final ServerPlayer player = world.player();

    private ItemEntity drop(double x, double z) {
        ItemEntity item = new ItemEntity(world.level(), x, 64, z, new ItemStack(Items.f_42416_), 0, 0, 0);
        item.m_32010_(32767); // not picked up, so it can be watched
        world.level().m_7967_(item);
        return item;
    }
    private double distXZ(ItemEntity item) { return Math.hypot(item.m_20185_() - player.m_20185_(), item.m_20189_() - player.m_20189_()); }
    private void tick(int n) { for (int i = 0; i < n; i++) world.tick(); }

    @Test
    void heldItDrawsItemsWithinItsRadiusAroundThePlayerNotHeldItDoesNot() {
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) world.level().m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(0.5, 64, 0.5);
        player.m_150109_().m_6836_(1, new ItemStack(ModItems.EMPOWERED_IRON_PICKAXE_MAGNET.get()));
        // near starts 6 blocks from the player and far 11, so the radius is expected to lie
        // between the two.
        ItemEntity near = drop(6.5, 0.5), far = drop(0.5, -10.5);
        tick(40);
        assertEquals(6.5, near.m_20185_(), 1e-9, "in the inventory, not held");

        // Setting f_35977_ to 1 makes slot 1, the pickaxe, the held item.
        player.m_150109_().f_35977_ = 1;
        tick(100);
        assertTrue(distXZ(near) < 0.5, "drawn to the player: " + near);
        assertTrue(near.m_20186_() > 64.3, "held up around the player's middle: " + near);
        assertEquals(-10.5, far.m_20189_(), 1e-9, "outside the radius");

        player.m_150109_().f_35977_ = 0;
        ItemEntity second = drop(4.5, 0.5);
        // Slot 0 is selected again and m_8016_ moves the pickaxe out of slot 1 into the offhand,
        // so only the offhand can do the drawing.
        player.m_21008_(InteractionHand.OFF_HAND, player.m_150109_().m_8016_(1));
        tick(60);
        assertTrue(distXZ(second) < 0.5, "in the offhand: " + second);
    }
}
