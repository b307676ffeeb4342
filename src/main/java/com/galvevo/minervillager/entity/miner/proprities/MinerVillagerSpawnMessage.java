package com.galvevo.minervillager.entity.miner.proprities;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Announces each miner joining a server level to every player in that level, when the debug option
 * is on.
 */
@Mod.EventBusSubscriber
public class MinerVillagerSpawnMessage {

    /**
     * There is no loadedFromDisk check here, so miners loaded back with their chunk also produce a
     * message.
     */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Get the entity involved in the event
        Entity entity = event.getEntity();
        // Check if the entity is a MinerVillagerEntity and if the event is being processed on the server side and the debug message is enabled in the configuration
        if (entity instanceof MinerVillagerEntity && !entity.m_9236_().f_46443_ && ModConfiguration.DEBUG_SPAWN_MESSAGE.get()) {
            // Format the message to include the spawn location of the MinerVillagerEntity
            String message = String.format("A Miner Villager has spawned at [%d, %d, %d]", entity.m_20183_().m_123341_(), entity.m_20183_().m_123342_(), entity.m_20183_().m_123343_());
            // Cast the world to a ServerLevel to access server-specific methods
            ServerLevel serverWorld = (ServerLevel) entity.m_9236_();
            // Send the message to all players in the server level
            serverWorld.m_6907_().forEach(player -> player.m_213846_(Component.m_237113_(message)));
        }
    }
}
