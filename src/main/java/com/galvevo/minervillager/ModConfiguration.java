/*
 * Builds the mod's COMMON config spec once, in the static block. Entries are grouped into two
 * sections, "Miner Villager" and "Pickaxes", and each entry keeps a typed handle in a static final
 * field. registerConfig hands the finished spec to Forge. Other code reads a value through its
 * handle's get(), which throws until Forge has loaded the config file, so values cannot be read
 * during class setup.
 */
package com.galvevo.minervillager;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ModConfiguration {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue MINER_SPAWN_PROBABILITY;
    public static final ForgeConfigSpec.BooleanValue DEBUG_SPAWN_MESSAGE;
    public static final ForgeConfigSpec.BooleanValue MINER_ENABLE_PANIC_INVISIBILITY_GOAL;
    public static final ForgeConfigSpec.BooleanValue MINER_ENABLE_TORCH_PLACEMENT_GOAL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MINER_TEMPTATION_ITEM_IDS;
    public static final ForgeConfigSpec.IntValue EXPLOSION_PICKAXE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue EXPLOSION_PICKAXE_POWER;
    public static final ForgeConfigSpec.DoubleValue AMETHYST_INFECTION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue AMETHYST_LUCK_CHANCE;
    public static final ForgeConfigSpec.IntValue EMERALD_PICKAXE_SPOT_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue EMERALD_PICKAXE_SPOT_TOTAL_SCANS;

    static {
        // Every push must be matched by a pop before build, otherwise later keys would nest under
        // the wrong section.
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Miner Villager");

        // Each comment call attaches only to the define that follows it.
        builder.comment("Chance (0-1) that a miner villager spawns on a spawn attempt.");
        // The default is 0.3 and the allowed range is 0.0 to 1.0.
        MINER_SPAWN_PROBABILITY = builder.defineInRange("Miner_Spawn_Probability", 0.3, 0.0, 1.0);

        builder.comment("Send a chat message when a miner villager spawns.");
        DEBUG_SPAWN_MESSAGE = builder.define("Debug_Spawn_Message", false);

        builder.comment("The miner casts invisibility when its health is low.");
        MINER_ENABLE_PANIC_INVISIBILITY_GOAL = builder.define("Miner_Enable_Panic_Invisibility_Goal", true);

        builder.comment("The miner places torches in dark places.");
        MINER_ENABLE_TORCH_PLACEMENT_GOAL = builder.define("Miner_Enable_Torch_Placement_Goal", true);

        builder.comment("Item ids that tempt the miner villager.");
        // The validator checks only that each element is a String. It does not check the ids
        // against the item registry. There are three default ids.
        MINER_TEMPTATION_ITEM_IDS = builder.defineList("Miner_Temptation_Item_Ids",
                List.of("minecraft:emerald", "minecraft:diamond", "minecraft:charcoal"), o -> o instanceof String);

        builder.pop();
        builder.push("Pickaxes");

        builder.comment("Cooldown (in seconds) of the Empowered Iron Pickaxe Explosion.");
        // Whole seconds from 0 to 3600, default 2. A value of 0 is allowed.
        EXPLOSION_PICKAXE_COOLDOWN_SECONDS = builder.defineInRange("Explosion_Pickaxe_Cooldown_Seconds", 2, 0, 3600);

        builder.comment("Explosion power of the Empowered Iron Pickaxe Explosion.");
        EXPLOSION_PICKAXE_POWER = builder.defineInRange("Explosion_Pickaxe_Power", 2.0, 0.0, 10.0);

        builder.comment("Radius (in blocks) of the Amethyst Pickaxe Infection.");
        AMETHYST_INFECTION_RADIUS = builder.defineInRange("Amethyst_Infection_Radius", 4.0, 0.0, 12.0);

        builder.comment("Chance (0-1) that the Amethyst Pickaxe Luck replaces the drops.");
        AMETHYST_LUCK_CHANCE = builder.defineInRange("Amethyst_Luck_Chance", 0.2, 0.0, 1.0);

        builder.comment("Cooldown (in seconds) of the Emerald Pickaxe Spot.");
        EMERALD_PICKAXE_SPOT_COOLDOWN_SECONDS = builder.defineInRange("Emerald_Pickaxe_Spot_Cooldown_Seconds", 10, 0, 3600);

        builder.comment("Number of scans the Emerald Pickaxe Spot lasts.");
        // The lower bound is 1, so a file value of 0 falls outside the range. Default 20.
        EMERALD_PICKAXE_SPOT_TOTAL_SCANS = builder.defineInRange("Emerald_Pickaxe_Spot_Total_Scans", 20, 1, 100000);

        builder.pop();
        // SPEC is assigned last, after every handle field has been defined on the builder.
        SPEC = builder.build();
    }

    public static void registerConfig() {
        // Registers under the mod that is currently loading, so this call belongs in the mod
        // constructor. A COMMON config is loaded on both client and server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
