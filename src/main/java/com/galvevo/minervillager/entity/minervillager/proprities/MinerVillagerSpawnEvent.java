/*
 * Handles entity joins on the server side. A Villager whose m_6162_() is true, that is not being
 * loaded from a save, and that sits within distance 1 of any entry in MinerVillagerEntity.miners
 * is swapped for a newly created MinerVillagerEntity at its coordinates. The villager's own join
 * is then cancelled.
 */
package com.galvevo.minervillager.entity.minervillager.proprities;

import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MinerVillagerSpawnEvent {
    // Replaces a baby villager that joins right next to a miner with a miner villager
    @SubscribeEvent
    public static void onEntitySpawn(EntityJoinLevelEvent event) {
        // Entities loaded from disk are left alone, so only fresh joins can be replaced.
        if (event.getLevel().m_5776_() || event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!villager.m_6162_()) return;
        BlockPos villagerPos = villager.m_20183_();

        boolean isMinerNearby = MinerVillagerEntity.miners.stream()
                .anyMatch(miner -> villagerPos.m_123314_(new BlockPos(miner.m_20183_()), 1));
        if (!isMinerNearby) return;
        MinerVillagerEntity newMinerVillager = ModEntity.MINER_VILLAGER.get().m_20615_(event.getLevel());
        // If creation fails, the event stays uncancelled and the original villager joins normally.
        if (newMinerVillager == null) return;
        newMinerVillager.m_6034_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_());
        event.getLevel().m_7967_(newMinerVillager);
        event.setCanceled(true);
    }
}
