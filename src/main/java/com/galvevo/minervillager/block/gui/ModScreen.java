/*
 * Holds the mod's menu registrations. EMERALD_ANVIL only resolves after register has been called
 * with an event bus, because the DeferredRegister adds its entries through that bus.
 */
package com.galvevo.minervillager.block.gui;

import com.galvevo.minervillager.block.menu.EmeraldAnvilMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModScreen {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "minervillager");

    public static final RegistryObject<MenuType<EmeraldAnvilMenu>> EMERALD_ANVIL = MENUS.register("emerald_anvil_menu",
            () -> IForgeMenuType.create((id, inv, data) -> new EmeraldAnvilMenu(id, inv)));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
