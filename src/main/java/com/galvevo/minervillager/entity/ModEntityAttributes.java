/*
 * Supplies the miner villager's attribute set when Forge fires its attribute creation event on the
 * mod bus, building it from MinerVillagerEntity.setAttributes().
 */
package com.galvevo.minervillager.entity;

import com.galvevo.minervillager.MinerVillager;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MinerVillager.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntityAttributes {
    @SubscribeEvent
    public static void addEntityAttributes(EntityAttributeCreationEvent event) {
        // ModEntity.MINER_VILLAGER must already be assigned by ModEntity.register, or this get()
        // call fails on a null field.
        event.put(ModEntity.MINER_VILLAGER.get(), MinerVillagerEntity.setAttributes().m_22265_());

    }
}
