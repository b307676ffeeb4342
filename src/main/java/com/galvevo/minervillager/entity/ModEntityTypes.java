/*
 * Registers the mod's two entity types on a deferred register for the "minervillager" namespace.
 * Each builder lambda runs only after register attaches that register to an event bus. The
 * RegistryObject fields are read later, for example by GlowEntity's second constructor.
 */
package com.galvevo.minervillager.entity;

import com.galvevo.minervillager.entity.glow.GlowEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "minervillager");

    /**
     * Miner villager type in MobCategory.MISC with size arguments 0.95 and 1.9. The id string
     * passed last repeats the registered name under the same namespace.
     */
    public static final RegistryObject<EntityType<MinerVillagerEntity>> MINER_VILLAGER =
            ENTITY_TYPES.register("miner_villager",
                    () -> EntityType.Builder.m_20704_(MinerVillagerEntity::new, MobCategory.MISC)
                            .m_20699_(0.95F, 1.9F)
                            .m_20712_(new ResourceLocation("minervillager", "miner_villager").toString()));

    /**
     * Width and height of 1.01 make this type slightly larger than one block, although GlowEntity
     * replaces its box with an exact one-block box when built.
     */
    public static final RegistryObject<EntityType<GlowEntity>> GLOW_ENTITY =
            ENTITY_TYPES.register("glow_entity",
                    () -> EntityType.Builder.<GlowEntity>m_20704_(GlowEntity::new, MobCategory.MISC)
                            .m_20699_(1.01f, 1.01f)
                            .m_20702_(10)
                            .m_20717_(20)
                            .m_20712_(new ResourceLocation("minervillager", "glow_entity").toString()));

    /**
     * Must run with the event bus before any RegistryObject.get() call, or the suppliers above are
     * never invoked.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

}
