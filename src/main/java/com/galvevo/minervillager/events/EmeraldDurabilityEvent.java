/*
 * Keeps the emerald pickaxe buff tied to the main hand on the server. On each END player tick, an
 * enabled main-hand pickaxe loses one durability every 20 game ticks, and any other inventory
 * stack still tagged EffectsEnabled is cleared. Turning the buff off goes through
 * disablePickaxeEffect, which clears the item's flag and removes two mob effects from the player.
 */
package com.galvevo.minervillager.events;

import com.galvevo.minervillager.items.actions.emerald.EmeraldPickaxeBuff;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class EmeraldDurabilityEvent {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer serverPlayer) {
            handleMainHandAndInventoryItems(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            ItemStack destroyedItem = event.getOriginal();
            // getOriginal is the stack from before it was destroyed, so its item can still be
            // checked.
            if (destroyedItem.m_41720_() instanceof EmeraldPickaxeBuff emeraldPickaxeBuff) {
                disablePickaxeEffect(emeraldPickaxeBuff, serverPlayer);
            }
        }
    }

    private static void handleMainHandAndInventoryItems(ServerPlayer player) {
        ItemStack mainHandItem = player.m_21205_();

        // Check the main hand item for durability consumption and effect disabling
        if (mainHandItem.m_41720_() instanceof EmeraldPickaxeBuff emeraldPickaxeBuff) {
            // Nothing drains unless isEffectEnabled holds for this stack and player.m_7500_() is
            // false. gameTime is the level clock, so every such player drains on the same ticks:
            // 0, 20, 40 and so on.
            if (emeraldPickaxeBuff.isEffectEnabled(mainHandItem) && !player.m_7500_()) {
                long gameTime = player.m_9236_().m_46467_();

                if (gameTime % 20 == 0) { // Once per second
                    // The callback calls m_21190_ with m_7655_() and then disablePickaxeEffect, so
                    // the buff and its effects are switched off together.
                    mainHandItem.m_41622_(1, player, serverPlayer -> {
                        serverPlayer.m_21190_(serverPlayer.m_7655_());
                        disablePickaxeEffect(emeraldPickaxeBuff, serverPlayer);
                    });
                }
            }
        }

        // Disable effects for instances in inventory when not in the main hand
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof EmeraldPickaxeBuff inventoryBuff) {
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128471_("EffectsEnabled")) {
                    // This is a reference comparison: only the exact main-hand stack object is
                    // spared, and another stack with equal contents is still switched off.
                    if (stack != mainHandItem) { // Not the main hand item
                        tag.m_128379_("EffectsEnabled", false);
                        stack.m_41751_(tag);
                        disablePickaxeEffect(inventoryBuff, player);
                    }
                }
            }
        }
    }

    private static void disablePickaxeEffect(EmeraldPickaxeBuff emeraldPickaxeBuff, ServerPlayer player) {
        emeraldPickaxeBuff.setEffectEnabled(false);
        player.m_21195_(MobEffects.f_19621_);
        player.m_21195_(MobEffects.f_19595_);
    }
}
