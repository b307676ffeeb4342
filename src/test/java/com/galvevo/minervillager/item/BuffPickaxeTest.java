/*
 * Drives the emerald buff pickaxe through a ServerPlayer. hold puts a fresh pickaxe in the main
 * hand; using it toggles EmeraldPickaxeBuff's enabled flag on the stack together with two effects,
 * and ticking the world runs the upkeep that drains durability while enabled, skips the drain in
 * creative, switches off other enabled copies and clears the effects once the pickaxe leaves the
 * hand or breaks. buffed checks both effects at amplifier 1, the second lasting over a million
 * ticks.
 */
package com.galvevo.minervillager.item;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.item.pickaxes.emerald.buff.EmeraldPickaxeBuff;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 18: the buff pickaxe's toggle and EmeraldDurabilityEvent's upkeep. */
class BuffPickaxeTest {
    /**
     * One shared launcher; each test asks it for a world of its own.
     */
    private final Launcher launcher = Launcher.get();

    private static void ticks(Launcher.World w, int n) { for (int i = 0; i < n; i++) w.tick(); }

    private static ItemStack hold(ServerPlayer p) {
        ItemStack pick = new ItemStack(ModItems.EMERALD_PICKAXE_BUFF.get());
        p.m_21008_(InteractionHand.MAIN_HAND, pick);
        return pick;
    }

    /**
     * True only with both effects present at amplifier 1 and the second lasting over 1,000,000
     * ticks.
     */
    private static boolean buffed(ServerPlayer p) {
        MobEffectInstance luck = p.m_21124_(MobEffects.f_19621_), hero = p.m_21124_(MobEffects.f_19595_);
        return luck != null && luck.m_19564_() == 1 && hero != null && hero.m_19564_() == 1 && hero.m_19557_() > 1_000_000;
    }

    @Test
    void useTogglesLuckAndHeroAndDrainsOneDurabilityASecond() {
        Launcher.World w = launcher.newWorld();
        ServerPlayer p = w.player();
        ItemStack pick = hold(p);
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(EmeraldPickaxeBuff.isEffectsEnabled(pick) && buffed(p));
        // Forty ticks are two seconds, so a drain of one a second leaves damage 2.
        ticks(w, 40);
        assertEquals(2, pick.m_41773_());
        assertTrue(buffed(p));
        p.useItem(InteractionHand.MAIN_HAND);
        assertFalse(EmeraldPickaxeBuff.isEffectsEnabled(pick));
        assertNull(p.m_21124_(MobEffects.f_19621_));
        assertNull(p.m_21124_(MobEffects.f_19595_));
        ticks(w, 40);
        assertEquals(2, pick.m_41773_(), "no drain while off");
    }

    @Test
    void creativeOtherPickaxesAndForeignEffects() {
        Launcher.World w = launcher.newWorld();
        ServerPlayer p = w.player();
        p.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 600, 0)); // a potion's luck, not the pickaxe's
        ItemStack spare = new ItemStack(ModItems.EMERALD_PICKAXE_BUFF.get());
        // A second buff pickaxe, already enabled, placed in inventory slot 5.
        EmeraldPickaxeBuff.setEffectsEnabled(spare, true);
        p.m_150109_().f_35974_.set(5, spare);
        // Creative is set before the pickaxe is held and used, so the upkeep never drains it.
        p.setCreative(true);
        ItemStack pick = hold(p);
        p.useItem(InteractionHand.MAIN_HAND);
        ticks(w, 40);
        assertEquals(0, pick.m_41773_(), "no drain in creative");
        assertFalse(EmeraldPickaxeBuff.isEffectsEnabled(spare), "other enabled buff pickaxe switched off");
        assertTrue(EmeraldPickaxeBuff.isEffectsEnabled(pick));
        assertEquals(0, p.m_21124_(MobEffects.f_19621_).m_19564_(), "the potion's luck is kept");
        p.useItem(InteractionHand.MAIN_HAND);
        assertNotNull(p.m_21124_(MobEffects.f_19621_), "switching off leaves the potion's luck");
        assertNull(p.m_21124_(MobEffects.f_19595_));
    }

    @Test
    void effectsClearWhenPutAwayOrBroken() {
        Launcher.World w = launcher.newWorld();
        ServerPlayer p = w.player();
        ItemStack pick = hold(p);
        p.useItem(InteractionHand.MAIN_HAND);
        // Moving the selected slot to 1 takes the pickaxe out of the hand; one tick of upkeep is
        // enough to react.
        p.m_150109_().f_35977_ = 1;
        w.tick();
        assertFalse(buffed(p) || p.m_21023_(MobEffects.f_19621_), "not held: effects cleared");
        assertFalse(EmeraldPickaxeBuff.isEffectsEnabled(pick));

        p.m_150109_().f_35977_ = 0;
        // One point short of the maximum, so a single drain breaks it; twenty ticks are one
        // second, one drain.
        pick.m_41721_(pick.m_41776_() - 1);
        p.useItem(InteractionHand.MAIN_HAND);
        ticks(w, 20);
        assertTrue(p.m_21205_().m_41619_(), "the last point drained breaks it");
        assertFalse(p.m_21023_(MobEffects.f_19621_) || p.m_21023_(MobEffects.f_19595_));
    }
}
