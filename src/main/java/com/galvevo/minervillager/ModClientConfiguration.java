/*
 * Builds a client-side Forge config spec at class load, with one integer setting in a "Client
 * Settings" section. registerConfig, called from the MinerVillager constructor, registers that
 * spec as the CLIENT config.
 */
package com.galvevo.minervillager;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ModClientConfiguration {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue ORE_SCAN_RADIUS;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Client Settings");

        builder.comment("Radius (in blocks) for Emerald Pickaxe Spot ore scan.");
        // Bounded from 1 to 32 inclusive with a default of 32, so the default is also the largest
        // allowed radius.
        ORE_SCAN_RADIUS = builder.defineInRange("Ore_Scan_Radius", 32, 1, 32);



        builder.pop();
        SPEC = builder.build();
    }

    public static void registerConfig() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC);
    }
}
