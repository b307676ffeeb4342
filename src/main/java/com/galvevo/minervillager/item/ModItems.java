/*
 * Holds the mod's item handles as static fields and fills them in register(), which passes a name
 * and a supplier for each item to MinerVillager.REGISTRATION_HELPER.registerItem. The pickaxe
 * suppliers pair a tier from ModItemTiers with PickaxeItem or one of six ability subclasses. The
 * six scrolls are plain Items, the smithing templates come from the CustomSmithingTemplates
 * factories, and the spawn egg is tied to ModEntity.MINER_VILLAGER. Every field is null until
 * register() has run, so code reading these handles must run after it.
 */
package com.galvevo.minervillager.item;

import com.galvevo.minervillager.MinerVillager;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.item.pickaxes.amethyst.infection.AmethystInfection;
import com.galvevo.minervillager.item.pickaxes.amethyst.luck.AmethystLuck;
import com.galvevo.minervillager.item.pickaxes.emerald.buff.EmeraldPickaxeBuff;
import com.galvevo.minervillager.item.pickaxes.emerald.spot.EmeraldPickaxeSpot;
import com.galvevo.minervillager.item.pickaxes.iron.explosion.IronPickaxeExplosion;
import com.galvevo.minervillager.item.pickaxes.iron.magnet.IronPickaxeMagnet;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Not final, since each is assigned inside register() rather than at class load.
     */
    public static RegistryObject<Item> EMPOWERED_IRON_PICKAXE;
    public static RegistryObject<Item> EMPOWERED_IRON_PICKAXE_EXPLOSION;
    public static RegistryObject<Item> EMPOWERED_IRON_PICKAXE_MAGNET;
    public static RegistryObject<Item> AMETHYST_PICKAXE;
    public static RegistryObject<Item> AMETHYST_PICKAXE_LUCK;
    public static RegistryObject<Item> AMETHYST_PICKAXE_INFECTION;
    public static RegistryObject<Item> EMERALD_PICKAXE;
    public static RegistryObject<Item> EMERALD_PICKAXE_BUFF;
    public static RegistryObject<Item> EMERALD_PICKAXE_SPOT;
    public static RegistryObject<Item> SCROLL_SPOT;
    public static RegistryObject<Item> SCROLL_BUFF;
    public static RegistryObject<Item> SCROLL_INFECTION;
    public static RegistryObject<Item> SCROLL_LUCK;
    public static RegistryObject<Item> SCROLL_MAGNET;
    public static RegistryObject<Item> SCROLL_EXPLOSION;

    public static RegistryObject<Item> AMETHYST_UPGRADE_SMITHING_TEMPLATE;
    public static RegistryObject<Item> EMERALD_UPGRADE_SMITHING_TEMPLATE;
    public static RegistryObject<Item> EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE;

    public static RegistryObject<Item> MINER_VILLAGER_EGG;

    /**
     * Each item is created inside its lambda, so when it is built depends on when the helper calls
     * the supplier; the returned handle is stored in the matching field.
     */
    public static void register() {

        // All nine pickaxe suppliers pass 1 and -2.8F after the tier, which for PickaxeItem are
        // the attack damage and attack speed modifiers. Only the tier and class vary, and each
        // call makes a fresh Item.Properties.
        EMPOWERED_IRON_PICKAXE = MinerVillager.REGISTRATION_HELPER.registerItem("empowered_iron_pickaxe",
                () -> new PickaxeItem(ModItemTiers.EMPOWERED_IRON.getTier(),1,-2.8F, new Item.Properties()));

        EMPOWERED_IRON_PICKAXE_EXPLOSION = MinerVillager.REGISTRATION_HELPER.registerItem("empowered_iron_pickaxe_explosion",
                () -> new IronPickaxeExplosion(ModItemTiers.EMPOWERED_IRON.getTier(),1,-2.8F, new Item.Properties()));

        EMPOWERED_IRON_PICKAXE_MAGNET = MinerVillager.REGISTRATION_HELPER.registerItem("empowered_iron_pickaxe_magnet",
                () -> new IronPickaxeMagnet(ModItemTiers.EMPOWERED_IRON.getTier(),1,-2.8F, new Item.Properties()));

        AMETHYST_PICKAXE = MinerVillager.REGISTRATION_HELPER.registerItem("amethyst_pickaxe",
            () -> new PickaxeItem(ModItemTiers.AMETHYST.getTier(),1,-2.8F, new Item.Properties()));

        AMETHYST_PICKAXE_LUCK = MinerVillager.REGISTRATION_HELPER.registerItem("amethyst_pickaxe_luck",
                () -> new AmethystLuck(ModItemTiers.AMETHYST.getTier(),1,-2.8F, new Item.Properties()));

        // AmethystInfection alone takes two extra arguments, 5 and 400, placed between the speed
        // value and the properties.
        AMETHYST_PICKAXE_INFECTION = MinerVillager.REGISTRATION_HELPER.registerItem("amethyst_pickaxe_infection",
                () -> new AmethystInfection(ModItemTiers.AMETHYST.getTier(), 1, -2.8F, 5, 400, new Item.Properties()));

        EMERALD_PICKAXE = MinerVillager.REGISTRATION_HELPER.registerItem("emerald_pickaxe",
            () -> new PickaxeItem(ModItemTiers.EMERALD.getTier(),1,-2.8F, new Item.Properties()));

        EMERALD_PICKAXE_BUFF = MinerVillager.REGISTRATION_HELPER.registerItem("emerald_pickaxe_buff",
                () -> new EmeraldPickaxeBuff(ModItemTiers.EMERALD.getTier(),1,-2.8F, new Item.Properties()));

        EMERALD_PICKAXE_SPOT = MinerVillager.REGISTRATION_HELPER.registerItem("emerald_pickaxe_spot",
                () -> new EmeraldPickaxeSpot(ModItemTiers.EMERALD.getTier(),1,-2.8F, new Item.Properties()));

        // The six scrolls are plain Item instances that differ only by name, each with Properties
        // changed by m_41487_(1) and nothing else.
        SCROLL_SPOT = MinerVillager.REGISTRATION_HELPER.registerItem("scroll_spot",
                () -> new Item(new Item.Properties().m_41487_(1)));

        SCROLL_BUFF = MinerVillager.REGISTRATION_HELPER.registerItem("scroll_buff",
                () -> new Item(new Item.Properties().m_41487_(1)));

        SCROLL_INFECTION = MinerVillager.REGISTRATION_HELPER.registerItem("scroll_infection",
                () -> new Item(new Item.Properties().m_41487_(1)));

        SCROLL_LUCK = MinerVillager.REGISTRATION_HELPER.registerItem("scroll_luck",
                () -> new Item(new Item.Properties().m_41487_(1)));

        SCROLL_MAGNET = MinerVillager.REGISTRATION_HELPER.registerItem("scroll_magnet",
                () -> new Item(new Item.Properties().m_41487_(1)));

        SCROLL_EXPLOSION = MinerVillager.REGISTRATION_HELPER.registerItem("scroll_explosion",
                () -> new Item(new Item.Properties().m_41487_(1)));

        // Method references to the factories act as suppliers, so each call builds a new
        // CustomSmithingTemplates with the texts and icons its factory fixes.
        AMETHYST_UPGRADE_SMITHING_TEMPLATE = MinerVillager.REGISTRATION_HELPER.registerItem("amethyst_upgrade_smithing_template", CustomSmithingTemplates::createAmethystUpgradeTemplate);

        EMERALD_UPGRADE_SMITHING_TEMPLATE = MinerVillager.REGISTRATION_HELPER.registerItem("emerald_upgrade_smithing_template", CustomSmithingTemplates::createEmeraldUpgradeTemplate);

        EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE = MinerVillager.REGISTRATION_HELPER.registerItem("empowered_iron_upgrade_smithing_template", CustomSmithingTemplates::createEmpoweredIronUpgradeTemplate);

        // ModEntity.MINER_VILLAGER is passed as the handle itself rather than through get(), and
        // the two int literals fill ForgeSpawnEggItem's two colour parameters.
        MINER_VILLAGER_EGG = MinerVillager.REGISTRATION_HELPER.registerItem("miner_villager_spawn_egg", () ->
                new ForgeSpawnEggItem(ModEntity.MINER_VILLAGER, 16747520, 6636321, new Item.Properties()));
    }
}
