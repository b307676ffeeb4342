/*
 * Stops any Zombie, including subclasses, from taking a MinerVillagerEntity as its new target by
 * setting the new target to null. Other attackers and other targets pass through unchanged.
 */
package com.galvevo.minervillager.entity.minervillager.proprities;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZombieAttackDisabler {
    @SubscribeEvent
    public static void onZombieTargetMinerVillager(LivingChangeTargetEvent event) {
        if (event.getOriginalTarget() instanceof MinerVillagerEntity && event.getEntity() instanceof Zombie) {
            event.setNewTarget(null);
        }
    }
}
