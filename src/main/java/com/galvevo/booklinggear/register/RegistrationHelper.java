/*
 * Gives one typed method per registry. Each method adds a named supplier to the matching register
 * in the shared DeferredRegisters and returns the RegistryObject handle. The handle resolves only
 * after Forge has filled that registry. The supplier is not called here; Forge calls it later, so
 * it may read other handles whose registries are filled earlier.
 */
package com.galvevo.booklinggear.register;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public class RegistrationHelper {

    /**
     * Every method writes into this one set of registers, so all names get the mod id that was
     * given to its constructor.
     */
    private final DeferredRegisters registers;

    public RegistrationHelper(DeferredRegisters registers) {
        this.registers = registers;
    }

    /**
     * T is inferred from the supplier, so callers may keep the subclass type in the handle. The
     * same name can be used in different registers: ModBlocks uses "emerald_anvil" for both a
     * block and an item. A duplicate name within one register makes Forge's DeferredRegister
     * throw.
     */
    public <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> supplier) {
        return registers.BLOCKS.register(name, supplier);
    }

    public <T extends Item> RegistryObject<T> registerItem(String name, Supplier<T> supplier) {
        return registers.ITEMS.register(name, supplier);
    }

    /**
     * The handle is typed to EntityType<T>, not to the entity class. Menus, serializers and recipe
     * types below follow the same pattern.
     */
    public <T extends Entity> RegistryObject<EntityType<T>> registerEntityType(String name, Supplier<EntityType<T>> supplier) {
        return registers.ENTITY_TYPES.register(name, supplier);
    }

    public <T extends AbstractContainerMenu> RegistryObject<MenuType<T>> registerMenuType(String name, Supplier<MenuType<T>> supplier) {
        return registers.MENU_TYPES.register(name, supplier);
    }

    public <T extends RecipeSerializer<?>> RegistryObject<T> registerRecipeSerializer(String name, Supplier<T> supplier) {
        return registers.RECIPE_SERIALIZERS.register(name, supplier);
    }

    public <T extends Recipe<?>> RegistryObject<RecipeType<T>> registerRecipeType(String name, Supplier<RecipeType<T>> supplier) {
        return registers.RECIPE_TYPES.register(name, supplier);
    }

    /**
     * POI types, professions and sounds are not generic, so these three methods return the plain
     * registry type.
     */
    public RegistryObject<PoiType> registerPoiType(String name, Supplier<PoiType> supplier) {
        return registers.POI_TYPES.register(name, supplier);
    }

    public RegistryObject<VillagerProfession> registerVillagerProfession(String name, Supplier<VillagerProfession> supplier) {
        return registers.VILLAGER_PROFESSIONS.register(name, supplier);
    }

    public RegistryObject<SoundEvent> registerSoundEvent(String name, Supplier<SoundEvent> supplier) {
        return registers.SOUND_EVENTS.register(name, supplier);
    }
}
