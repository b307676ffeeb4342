/*
 * Holds one Forge DeferredRegister for each of nine registries, all sharing one mod id. The
 * constructor creates the registers, RegistrationHelper adds named entries to them, and
 * register(eventBus) then attaches every register to the event bus. Forge calls the stored
 * suppliers later, when it fills each registry.
 */
package com.galvevo.booklinggear.register;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class DeferredRegisters {

    public final DeferredRegister<Block> BLOCKS;
    public final DeferredRegister<Item> ITEMS;
    public final DeferredRegister<EntityType<?>> ENTITY_TYPES;
    public final DeferredRegister<MenuType<?>> MENU_TYPES;
    public final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS;
    public final DeferredRegister<RecipeType<?>> RECIPE_TYPES;
    public final DeferredRegister<PoiType> POI_TYPES;
    public final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS;
    public final DeferredRegister<SoundEvent> SOUND_EVENTS;

    /**
     * The mod id becomes the namespace of every entry, so an entry named "emerald_anvil" added to
     * BLOCKS gets the id modId:emerald_anvil.
     */
    public DeferredRegisters(String modId) {
        BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, modId);
        ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, modId);
        ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, modId);
        MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, modId);
        RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, modId);
        RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, modId);
        POI_TYPES = DeferredRegister.create(ForgeRegistries.POI_TYPES, modId);
        VILLAGER_PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, modId);
        SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, modId);
    }

    /**
     * Attaches all nine registers. A register missing from this list would never be attached, and
     * its handles would never resolve. Forge's DeferredRegister throws if it is attached to a
     * second bus, so this must run only once.
     */
    public void register(IEventBus eventBus) {
        for (DeferredRegister<?> register : List.of(BLOCKS, ITEMS, ENTITY_TYPES, MENU_TYPES, RECIPE_SERIALIZERS,
                RECIPE_TYPES, POI_TYPES, VILLAGER_PROFESSIONS, SOUND_EVENTS)) {
            register.register(eventBus);
        }
    }
}
