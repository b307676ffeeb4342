/*
 * Tests the explosion pickaxe with a server player and a client player on one world. Sneak-using
 * loads gunpowder from the inventory as charges, up to eight, and starts the configured cooldown;
 * using it on the block at origin spends a charge and clears a box around it, longer along the
 * facing axis, wearing the pickaxe by the number of blocks removed. The client side only reports
 * status, and msg builds the expected messages from the message.minervillager.explosion_pickaxe
 * keys. resetConfig restores power 2.0 and a 2 second cooldown after each test.
 */
package com.galvevo.minervillager.item;

import static com.galvevo.minervillager.ModConfiguration.EXPLOSION_PICKAXE_COOLDOWN_SECONDS;
import static com.galvevo.minervillager.ModConfiguration.EXPLOSION_PICKAXE_POWER;
import static net.minecraft.ChatFormatting.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import standin.launcher.Launcher;

/** Job 14: the explosion pickaxe loads gunpowder charges and blows a box of blocks. */
class ExplosionPickaxeTest {
    private final Launcher.World world = Launcher.get().newWorld();
    private final Level level = world.level();
    private final Player player = world.player(), client = world.minecraft().f_91074_;
    private final Item pick = ModItems.EMPOWERED_IRON_PICKAXE_EXPLOSION.get();
    private final BlockPos origin = new BlockPos(0, 64, 0);

    @AfterEach
    void resetConfig() { EXPLOSION_PICKAXE_POWER.set(2.0); EXPLOSION_PICKAXE_COOLDOWN_SECONDS.set(2); }

    /**
     * Builds the translatable message with the key suffix, colour and arguments, for comparison by
     * equality.
     */
    private static MutableComponent msg(String key, ChatFormatting color, Object... args) {
        return Component.m_237110_("message.minervillager.explosion_pickaxe." + key, args).m_130940_(color);
    }
    /**
     * The latest message sent to p; throws when none has arrived.
     */
    private static Component last(Player p) { return p.clientMessages.get(p.clientMessages.size() - 1); }
    /**
     * Uses the held item on origin, hitting its top face at the block's centre.
     */
    private InteractionResult useOn(Player p) {
        return p.m_9236_().playerUseItemOn(p, MAIN_HAND, new BlockHitResult(Vec3.m_82512_(origin), Direction.UP, origin, false));
    }
    /**
     * Lists every position within r of origin on each axis, (2r + 1)^3 in all, and when fill is
     * set places a block at each with flag 3.
     */
    private List<BlockPos> cube(int r, boolean fill) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) out.add(origin.m_7918_(x, y, z));
        if (fill) out.forEach(p -> level.m_7731_(p, Blocks.f_50069_.m_49966_(), 3));
        return out;
    }
    private ItemStack hold(Player p, ItemStack stack) { p.m_21008_(MAIN_HAND, stack); return stack; }
    private void tick(int n) { for (int i = 0; i < n; i++) world.tick(); }
    /**
     * Sneaking lasts for this one use only, so later uses are plain.
     */
    private void sneakUse() { player.m_20260_(true); player.useItem(MAIN_HAND); player.m_20260_(false); }
    /**
     * Puts n of item f_42403_ into the given inventory slot.
     */
    private void gunpowder(int slot, int n) { player.m_150109_().m_6836_(slot, new ItemStack(Items.f_42403_, n)); }

    @Test
    void sneakUseLoadsGunpowderThenUseOnBlockBlowsABoxLongerAlongTheFacingAxis() {
        // Power 1.0 keeps the box small: 2 along x and 1 on the other axes, as checked below.
        EXPLOSION_PICKAXE_POWER.set(1.0);
        ItemStack stack = hold(player, new ItemStack(pick));
        gunpowder(5, 3);
        sneakUse();
        // Three gunpowder give the reloaded message with 3, 3 and 8, and slot 5 is emptied.
        assertEquals(msg("reloaded", GRAY, 3, 3, 8), last(player));
        assertTrue(player.m_150109_().m_8020_(5).m_41619_());
        // At 39 ticks the 2 second cooldown still holds; the 40th tick ends it, so the next use is
        // not blocked.
        tick(39);
        assertTrue(player.m_36335_().m_41519_(pick), "config cooldown 2 s");
        tick(1);

        cube(5, true);
        // A block f_50752_ inside the box at (1, 64, 0) that must survive.
        level.m_7731_(origin.m_7918_(1, 0, 0), Blocks.f_50752_.m_49966_(), 3);
        player.m_146922_(-90); // facing +x
        assertEquals(CONSUME, useOn(player));
        int removed = 0, farEnds = 0;
        // Every cleared position must lie within |x| <= 2, |y - 64| <= 1 and |z| <= 1; farEnds
        // counts cleared blocks at |x| = 2, which only the longer facing axis reaches.
        for (BlockPos p : cube(5, false)) {
            if (!level.m_8055_(p).m_60795_()) continue;
            assertTrue(Math.abs(p.m_123341_()) <= 2 && Math.abs(p.m_123342_() - 64) <= 1 && Math.abs(p.m_123343_()) <= 1, "outside: " + p);
            removed++;
            if (Math.abs(p.m_123341_()) == 2) farEnds++;
        }
        assertTrue(level.m_8055_(origin).m_60795_());
        assertTrue(farEnds > 0, "2 * power along x");
        assertSame(Blocks.f_50752_, level.m_8055_(origin.m_7918_(1, 0, 0)).m_60734_(), "bedrock stays");
        // Wear is one plus a quarter of the removed blocks, rounded down: 14 removed would give 1
        // + 3 = 4.
        assertEquals(1 + removed / 4, stack.m_41773_());
        assertEquals(removed, level.entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42594_)).count(), "stone's loot");

        hold(client, stack.m_41777_()); // the synced stack: 2 charges left, with the reload hint
        client.useItem(MAIN_HAND);
        // The status joins the charges message, a dark grey bullet and the reload hint.
        assertEquals(msg("charges", GOLD, 2, 8).m_7220_(Component.m_237113_(" \u2022 ").m_130940_(DARK_GRAY)).m_7220_(msg("reload", GRAY)), last(client));
    }

    @Test
    void reloadTakesWhatFitsCreativeFillsAndTheStatusShowsOnTheClient() {
        hold(player, new ItemStack(pick));
        sneakUse();
        assertEquals(msg("reload", GRAY), last(player), "no gunpowder");

        // Cooldown 0 so the following reloads are not blocked.
        EXPLOSION_PICKAXE_COOLDOWN_SECONDS.set(0);
        // Slots 3 and 7 hold 1 and 10; filling to eight takes 8 of the 11 and leaves 3 in slot 7,
        // so the single one in slot 3 is used too.
        gunpowder(3, 1);
        gunpowder(7, 10);
        sneakUse();
        assertEquals(msg("reloaded", GRAY, 8, 8, 8), last(player));
        assertEquals(3, player.m_150109_().m_8020_(7).m_41613_());
        // A full pickaxe takes no more and reports its charges instead.
        sneakUse();
        assertEquals(msg("charges", GOLD, 8, 8), last(player), "full");

        // A fresh pickaxe on the client: plain use shows the empty status.
        hold(client, new ItemStack(pick));
        client.useItem(MAIN_HAND);
        assertEquals(msg("empty", GRAY), last(client), "plain use: the status");

        // In creative a fresh pickaxe fills to eight without touching the 3 gunpowder left in slot
        // 7.
        hold(player, new ItemStack(pick));
        world.player().setCreative(true);
        sneakUse();
        assertEquals(msg("charges", GOLD, 8, 8), last(player), "creative fills");
        assertEquals(3, player.m_150109_().m_8020_(7).m_41613_());
    }

    @Test
    void withoutChargesNothingBreaksAndTheEmptyMessageIsThrottled() {
        cube(2, true);
        ItemStack stack = hold(player, new ItemStack(pick));
        // Without charges the use passes, breaks nothing and sends the server player no message.
        assertEquals(PASS, useOn(player));
        assertSame(Blocks.f_50069_, level.m_8055_(origin).m_60734_());
        assertTrue(player.clientMessages.isEmpty());
        // One gunpowder makes one charge for the use at the end.
        gunpowder(9, 1);
        sneakUse();

        // The client's pickaxe is empty; after 50 ticks, three uses within 39 ticks yield one
        // message, and a use 40 ticks after the first yields the second.
        hold(client, new ItemStack(pick));
        tick(50);
        useOn(client);
        useOn(client);
        tick(39);
        useOn(client);
        assertEquals(1, client.clientMessages.size(), "once per 40 ticks");
        tick(1);
        useOn(client);
        assertEquals(2, client.clientMessages.size());

        player.m_150110_().f_35938_ = false; // may not build here: refused, the charge kept
        assertEquals(FAIL, useOn(player));
        assertSame(Blocks.f_50069_, level.m_8055_(origin).m_60734_());
        player.m_150110_().f_35938_ = true;
        // With power 3 the box reaches 6 along the facing axis and 3 across, hence the radius 6
        // cube: up to 13 x 7 x 7 = 637 blocks, so 1 + 637 / 4 = 160 would pass the cap of 30.
        EXPLOSION_PICKAXE_POWER.set(3.0);
        cube(6, true);
        assertEquals(CONSUME, useOn(player));
        assertEquals(30, stack.m_41773_(), "durability cost capped");
    }
}
