package com.galvevo.minervillager.entity.miner.proprities;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Only Zombie and its subclasses are stopped from targeting a miner. Other mobs keep whatever
 * target they choose.
 */
@Mod.EventBusSubscriber
public class ZombieAttackDisabler {

    @SubscribeEvent
    public static void onZombieTargetMinerVillager(LivingChangeTargetEvent event) {
        // Check if the target of the event is a MinerVillagerEntity and the entity involved in the event is a Zombie
        if (event.getOriginalTarget() instanceof MinerVillagerEntity && event.getEntity() instanceof Zombie) {
            // Set the new target to null to prevent the zombie from targeting the MinerVillagerEntity
            event.setNewTarget(null);
        }
    }
}
