package com.galvevo.minervillager.event;

import com.galvevo.minervillager.item.pickaxes.emerald.buff.EmeraldPickaxeBuff;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "minervillager", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EmeraldDurabilityEvent {

    // Drain rate: 1 durability point every N ticks (20 ticks = 1 second)
    private static final int DURABILITY_DRAIN_INTERVAL_TICKS = 20;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick on the END phase only. Client-side players are skipped, so effects
        // and durability change only on the server.
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player instanceof ServerPlayer sp) {
            handlePickaxe(sp);
        }
    }

    /**
     * If a pickaxe somehow breaks while active, make sure effects are cleared.
     */
    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ItemStack destroyed = event.getOriginal();
        if (destroyed.m_41720_() instanceof EmeraldPickaxeBuff && EmeraldPickaxeBuff.isEffectsEnabled(destroyed)) {
            // Make sure state/effects can’t linger if the broken stack happened to be enabled
            EmeraldPickaxeBuff.disablePickaxeEffects(sp);
        }
    }

    /**
     * Each tick, picks at most one active hand and turns off every other enabled pickaxe. It then
     * either keeps effects up and drains durability, or clears the player's state.
     */
    private static void handlePickaxe(ServerPlayer sp) {
        // Examine both hands for an enabled pickaxe
        ItemStack main = sp.m_21205_();
        ItemStack off = sp.m_21206_();

        boolean mainEnabled = main.m_41720_() instanceof EmeraldPickaxeBuff && EmeraldPickaxeBuff.isEffectsEnabled(main);
        boolean offEnabled  = off.m_41720_()  instanceof EmeraldPickaxeBuff && EmeraldPickaxeBuff.isEffectsEnabled(off);

        // Prefer the hand that actually holds an enabled pickaxe; if both are enabled (shouldn’t happen), prefer main
        InteractionHand activeHand = null;
        // Stays at this default when neither hand qualifies, and the check below then takes the
        // clearing branch.
        ItemStack activeStack = ItemStack.f_41583_;

        if (mainEnabled) {
            activeHand = InteractionHand.MAIN_HAND;
            activeStack = main;
        } else if (offEnabled) {
            activeHand = InteractionHand.OFF_HAND;
            activeStack = off;
        }

        // Disable enabled pickaxes in other hands or slots that are NOT the active hand
        disableEnabledPickaxesNotInActiveHand(sp, activeHand);

        // If there is an enabled pickaxe in the active hand, drain durability & keep effects alive
        if (!activeStack.m_41619_()) {
            EmeraldPickaxeBuff.setPlayerActive(sp, true);
            EmeraldPickaxeBuff.ensurePickaxeEffects(sp);

            // Drains only when the player's tick count is a multiple of 20, at 20, 40, 60 and so
            // on. That is one point per 20 ticks, so 60 points over 1200 ticks. Skipped when
            // sp.m_7500_() is true.
            if (!sp.m_7500_() && sp.f_19797_ % DURABILITY_DRAIN_INTERVAL_TICKS == 0) {
                // Copied into a local because activeHand is reassigned above, so the lambda cannot
                // capture it directly.
                InteractionHand handToBreak = activeHand;
                // The callback clears state, so a pickaxe broken by this drain leaves no effects
                // behind.
                activeStack.m_41622_(1, sp, owner -> {
                    owner.m_21190_(handToBreak);          // Break animation/sound
                    EmeraldPickaxeBuff.disablePickaxeEffects(owner); // Ensure state/effects are cleared
                });
            }
        } else {
            // No enabled pickaxe anywhere: ensure clean state
            if (EmeraldPickaxeBuff.isPlayerActive(sp)) {
                EmeraldPickaxeBuff.disablePickaxeEffects(sp);
            }
        }
    }

    /**
     * Disables the enabled buff on all enchanted pickaxes except the one in the active hand.
     */
    private static void disableEnabledPickaxesNotInActiveHand(ServerPlayer sp, @Nullable InteractionHand activeHand) {
        Inventory inv = sp.m_150109_();

        // Hotbar is inv.items indices 0..8
        int selected = inv.f_35977_;
        // Both flags are false when activeHand is null.
        boolean keepMain = activeHand == InteractionHand.MAIN_HAND;
        boolean keepOff  = activeHand == InteractionHand.OFF_HAND;

        // Disable in main inventory (except selected hotbar slot if keeping that main-hand active)
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            // Only the selected hotbar index holds the main-hand item. Skipping it keeps the
            // active pickaxe enabled; any copy in another slot is still turned off.
            if (keepMain && i == selected) continue; // this is the active main-hand item
            ItemStack stack = inv.f_35974_.get(i);
            if (stack.m_41720_() instanceof EmeraldPickaxeBuff && EmeraldPickaxeBuff.isEffectsEnabled(stack)) {
                EmeraldPickaxeBuff.setEffectsEnabled(stack, false);
            }
        }

        // Disable in off-hand slot (slot 0 of f_35976_) unless it's the active off-hand item
        for (int i = 0; i < inv.f_35976_.size(); i++) {
            // Index 0 is the off-hand item, skipped only when the off hand is the active one.
            if (keepOff && i == 0) continue;
            ItemStack stack = inv.f_35976_.get(i);
            if (stack.m_41720_() instanceof EmeraldPickaxeBuff && EmeraldPickaxeBuff.isEffectsEnabled(stack)) {
                EmeraldPickaxeBuff.setEffectsEnabled(stack, false);
            }
        }
    }
}
