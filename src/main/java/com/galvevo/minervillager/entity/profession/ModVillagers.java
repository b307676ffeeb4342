/*
 * Declares the miner's point of interest and villager profession and registers both through the
 * mod's registration helper when register() is called.
 */
package com.galvevo.minervillager.entity.profession;

import com.galvevo.minervillager.MinerVillager;
import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.RegistryObject;

public class ModVillagers {
    // ResourceKey for the Miner PoiType
    public static final ResourceKey<PoiType> MINER_POI_KEY = ResourceKey.m_135785_(
            Registries.f_256805_, // registry for PoiType
            new ResourceLocation("minervillager", "miner_poi")
    );

    /**
     * Both holders stay null until register() runs, so anything calling get() on them must run
     * after it.
     */
    public static RegistryObject<PoiType> MINER_POI; // Holder for the POI
    public static RegistryObject<VillagerProfession> MINER; // Holder for the profession

    public static void register() {
        MINER_POI = MinerVillager.REGISTRATION_HELPER.registerPoiType("miner_poi",
                () -> new PoiType(ImmutableSet.of(), 1, 1));

        MINER = MinerVillager.REGISTRATION_HELPER.registerVillagerProfession("miner",
                () -> new VillagerProfession(new ResourceLocation("minervillager", "miner").toString(),
                        holder -> holder.m_203565_(MINER_POI_KEY),
                        holder -> holder.m_203565_(MINER_POI_KEY),
                        ImmutableSet.of(), ImmutableSet.of(), SoundEvents.f_12510_));
    }
}
