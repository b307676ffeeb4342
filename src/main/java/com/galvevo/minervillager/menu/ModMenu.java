/*
 * Registers the two menu types through the mod's registration helper and keeps the handles in
 * static fields.
 */
package com.galvevo.minervillager.menu;

import com.galvevo.minervillager.MinerVillager;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenu {
    /**
     * Both fields stay null until register runs.
     */
    public static RegistryObject<MenuType<EmeraldAnvilMenu>> EMERALD_ANVIL;
    public static RegistryObject<MenuType<MinerMerchantMenu>> MINER_MERCHANT_MENU;

    public static void register() {
        // Both factories ignore the extra data buffer and use the constructors that take only an
        // id and an inventory.
        EMERALD_ANVIL = MinerVillager.REGISTRATION_HELPER
                .registerMenuType("emerald_anvil_menu", () -> IForgeMenuType.create(
                        (pWindowId, pInv, data) -> new EmeraldAnvilMenu(pWindowId, pInv)));
        MINER_MERCHANT_MENU = MinerVillager.REGISTRATION_HELPER
                .registerMenuType("miner_merchant_menu", () -> IForgeMenuType.create(
                        (pWindowId, pInv, data) -> new MinerMerchantMenu(pWindowId, pInv)));
    }
}
