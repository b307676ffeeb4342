/*
 * Mod entry point. The constructor registers the common and client configs, hooks the Forge and
 * mod event buses and initializes GeckoLib. It then has each content class queue its entries on
 * the shared REGISTERS before attaching REGISTERS to the mod bus. addCreative later fills the
 * mod's own creative tab when Forge builds tab contents.
 */
package com.galvevo.minervillager;

import com.galvevo.booklinggear.register.DeferredRegisters;
import com.galvevo.booklinggear.register.RegistrationHelper;
import com.galvevo.minervillager.block.ModBlocks;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.profession.ModVillagers;
import com.galvevo.minervillager.item.GroupMod;
import com.galvevo.minervillager.item.ModItems;
import com.galvevo.minervillager.loot.ModLootModifier;
import com.galvevo.minervillager.menu.ModMenu;
import com.galvevo.minervillager.recipe.ModRecipes;
import com.galvevo.minervillager.sound.ModSound;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import software.bernie.geckolib.GeckoLib;

@Mod(MinerVillager.MOD_ID)
public class MinerVillager {

    public static final String MOD_ID = "minervillager";
    /**
     * One deferred register set shared by the whole mod. Content classes reach it through
     * REGISTRATION_HELPER, as ModEntity does, so an entry exists only if it is queued before the
     * register call at the end of the constructor.
     */
    public static final DeferredRegisters REGISTERS = new DeferredRegisters(MOD_ID);
    public static final RegistrationHelper REGISTRATION_HELPER = new RegistrationHelper(REGISTERS);


    public MinerVillager() {

        ModConfiguration.registerConfig();
        ModClientConfiguration.registerConfig();

        // The mod bus carries loading events such as registration and tab building. It is separate
        // from the game-wide MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        MinecraftForge.EVENT_BUS.register(this);
        GeckoLib.initialize();

        modEventBus.addListener(this::addCreative);

        GroupMod.register(modEventBus);
        ModLootModifier.register(modEventBus);
        // These calls queue content. ModEntity.register, for example, assigns MINER_VILLAGER
        // through REGISTRATION_HELPER, so that field stays null until it runs.
        ModVillagers.register();
        ModEntity.register();
        ModMenu.register();
        ModRecipes.register();
        ModItems.register();
        ModBlocks.register();
        ModSound.register();


        // Comes after the register() calls above, so every queued entry is attached to the mod bus
        // and created when the registry events fire.
        REGISTERS.register(modEventBus);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {

        // Runs for every tab, but the identity check limits additions to the mod's own tab. Items
        // appear in the order they are accepted: egg, the three pickaxe families, scrolls,
        // templates, then the anvil block.
        if (event.getTab() == GroupMod.MINER_VILLAGER_GROUP.get()) {
            event.accept(ModItems.MINER_VILLAGER_EGG);

            event.accept(ModItems.EMPOWERED_IRON_PICKAXE);
            event.accept(ModItems.EMPOWERED_IRON_PICKAXE_EXPLOSION);
            event.accept(ModItems.EMPOWERED_IRON_PICKAXE_MAGNET);


            event.accept(ModItems.AMETHYST_PICKAXE);
            event.accept(ModItems.AMETHYST_PICKAXE_INFECTION);
            event.accept(ModItems.AMETHYST_PICKAXE_LUCK);


            event.accept(ModItems.EMERALD_PICKAXE);
            event.accept(ModItems.EMERALD_PICKAXE_BUFF);
            event.accept(ModItems.EMERALD_PICKAXE_SPOT);

            event.accept(ModItems.SCROLL_INFECTION);
            event.accept(ModItems.SCROLL_BUFF);
            event.accept(ModItems.SCROLL_EXPLOSION);
            event.accept(ModItems.SCROLL_SPOT);
            event.accept(ModItems.SCROLL_MAGNET);
            event.accept(ModItems.SCROLL_LUCK);

            event.accept(ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE);
            event.accept(ModItems.EMERALD_UPGRADE_SMITHING_TEMPLATE);
            event.accept(ModItems.EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE);

            event.accept(ModBlocks.EMERALD_ANVIL);
        }
    }
}
