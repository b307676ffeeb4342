/*
 * Holds the registry handles for the emerald anvil serializer and recipe type, both registered
 * under "emerald_anvil". The handles stay null until register runs, so it must run before any
 * recipe asks for its serializer or type.
 */
package com.galvevo.minervillager.recipe;

import com.galvevo.minervillager.MinerVillager;

import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static RegistryObject<EmeraldAnvilRecipeSerializer> EMERALD_ANVIL_RECIPE_SERIALIZER;
    public static RegistryObject<RecipeType<EmeraldAnvilRecipe>> EMERALD_ANVIL_RECIPE_TYPE;

    public static void register() {
        EMERALD_ANVIL_RECIPE_SERIALIZER = MinerVillager.REGISTRATION_HELPER.registerRecipeSerializer("emerald_anvil", () -> EmeraldAnvilRecipeSerializer.INSTANCE);
        // The empty anonymous subclass provides a distinct RecipeType instance for this recipe.
        EMERALD_ANVIL_RECIPE_TYPE = MinerVillager.REGISTRATION_HELPER.registerRecipeType("emerald_anvil", () -> new RecipeType<EmeraldAnvilRecipe>() {
        });
    }
}
