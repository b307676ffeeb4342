package com.galvevo.minervillager.events;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "minervillager", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MinerTargetingEvent {
    /**
     * Cancelling stops the mob from switching to the miner; a target it already holds is not
     * cleared here.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // We only care about Miner Villagers
        if (!(event.getNewTarget() instanceof MinerVillagerEntity miner)) {
            return;
        }
        // While the effect is active, the miner cannot become anyone's target
        if (miner.m_21023_(MobEffects.f_19609_)) {
            event.setCanceled(true);
        }
    }
}
