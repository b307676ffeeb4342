/*
 * Declares the mod's single creative-mode tab through a Forge DeferredRegister and provides the
 * hook that attaches that register to an event bus.
 */
package com.galvevo.minervillager.item;

import com.galvevo.minervillager.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class GroupMod {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "minervillager");

    /**
     * The outer lambda runs when the register fires, and EMERALD_ANVIL.get() runs only when the
     * inner ItemStack supplier is called, not while the tab is built.
     */
    public static final RegistryObject<CreativeModeTab> MINER_VILLAGER_GROUP = CREATIVE_MODE_TABS.register("minervillager",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModBlocks.EMERALD_ANVIL.get()))
                    .m_257941_(Component.m_237115_("itemGroup.minervillager")).m_257652_());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }

}
