/*
 * Registers one sound event, hammer_smash, whose id in the mod namespace matches its registry
 * name. This must run before the registers are attached to the bus.
 */
package com.galvevo.minervillager.sound;

import com.galvevo.minervillager.MinerVillager;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class ModSound {

    public static RegistryObject<SoundEvent> HAMMER_SMASH;

    public static void register() {
        HAMMER_SMASH = MinerVillager.REGISTRATION_HELPER.registerSoundEvent("hammer_smash",
                () -> SoundEvent.m_262824_(new ResourceLocation(MinerVillager.MOD_ID, "hammer_smash")));
    }
}
