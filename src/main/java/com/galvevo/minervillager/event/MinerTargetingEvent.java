/*
 * Stops mobs from switching their target to a miner villager that has the effect f_19609_.
 */
package com.galvevo.minervillager.event;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "minervillager", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MinerTargetingEvent {
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // A null new target fails the instanceof check, so a target being cleared is never
        // cancelled.
        LivingEntity newTarget = event.getNewTarget();
        if (newTarget instanceof MinerVillagerEntity mv) {
            if (mv.m_21023_(MobEffects.f_19609_)) { // invisibility
                // Cancelling leaves the mob's previous target in place.
                event.setCanceled(true);
            }
        }
    }
}
