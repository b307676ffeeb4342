/*
 * Holds the registry handle for the miner villager entity type. register() queues a supplier on
 * the shared REGISTRATION_HELPER and stores the returned handle, which stays null until register()
 * has been called.
 */
package com.galvevo.minervillager.entity;

import com.galvevo.minervillager.MinerVillager;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

public class ModEntity {

    public static RegistryObject<EntityType<MinerVillagerEntity>> MINER_VILLAGER;

    public static void register() {

        // The supplier runs only when the registry builds the type. Its builder gets
        // MinerVillagerEntity::new with the CREATURE category, the numbers 0.6 by 1.95 and 10, and
        // the id string "minervillager:miner_villager".
        MINER_VILLAGER = MinerVillager.REGISTRATION_HELPER.registerEntityType("miner_villager", () ->
                EntityType.Builder
                        .m_20704_(MinerVillagerEntity::new, MobCategory.CREATURE)
                        .m_20699_(0.6f, 1.95f)
                        .m_20702_(10)
                        .m_20712_(new ResourceLocation(MinerVillager.MOD_ID, "miner_villager").toString())
        );
    }
}
