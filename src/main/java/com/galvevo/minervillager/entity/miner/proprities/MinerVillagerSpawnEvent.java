package com.galvevo.minervillager.entity.miner.proprities;

import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Replaces a newly added baby villager that is close to a miner with a new miner at the same spot.
 */
@Mod.EventBusSubscriber
public class MinerVillagerSpawnEvent {

    @SubscribeEvent
    public static void onEntitySpawn(EntityJoinLevelEvent event) {
        // Ensure the event is not processed on the client side, nor for villagers loaded with their chunk
        if (event.getLevel().m_5776_() || event.loadedFromDisk()) return;

        // Check if the entity is a Villager
        if (event.getEntity() instanceof Villager villager) {
            // Only process baby villagers
            if (!villager.m_6162_()) return;

            // Every entry of MinerVillagerEntity.miners is checked each time a new baby villager
            // is added.
            BlockPos villagerPos = villager.m_20183_();
            // Check if any MinerVillagerEntity is within a 1.0 block radius
            boolean isMinerNearby = MinerVillagerEntity.miners.stream().anyMatch(miner -> villagerPos.m_123314_(new BlockPos(miner.m_20183_()), 1.0));

            // If no MinerVillagerEntity is nearby, exit the method
            if (!isMinerNearby) return;

            // Create a new instance of the MinerVillagerEntity
            MinerVillagerEntity newMinerVillager = ModEntity.MINER_VILLAGER.get().m_20615_(event.getLevel());
            // Returning before the cancel keeps the baby villager when no miner could be created.
            if (newMinerVillager == null) return;
            // Set the position of the new miner villager to match the original villager
            newMinerVillager.m_6034_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_());
            // Add the new miner villager to the world
            event.getLevel().m_7967_(newMinerVillager);
            // Cancel the original villager spawn event
            event.setCanceled(true);
        }
    }
}
