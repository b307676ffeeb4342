/*
 * Defines a two-slot recipe with two modes chosen by its category. REPAIR lowers the first input's
 * m_41773_ value by a per-item amount times the m_41613_ count of the second input. COMBINE hands
 * back a fixed result stack. The static factories repair and combine build the two-entry
 * ingredient list that getIngredientA, getIngredientB and m_5818_ read by index. The serializer
 * and type are looked up through ModRecipes, so its register method must have run first.
 */
package com.galvevo.minervillager.recipe;

import com.galvevo.minervillager.util.RecipeCategory;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class EmeraldAnvilRecipe implements Recipe<Container> {
    /**
     * Only COMBINE recipes carry a real result; repair passes ItemStack.f_41583_ here.
     */
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;
    private final RecipeCategory category;
    /**
     * Amount restored per item in the second slot; combine always stores 0.
     */
    private final int repairAmount;

    public EmeraldAnvilRecipe(NonNullList<Ingredient> ingredients, ItemStack result, RecipeCategory category, int repairAmount) {
        this.ingredients = ingredients;
        this.result = result;
        this.category = category;
        this.repairAmount = repairAmount;
    }

    public static EmeraldAnvilRecipe repair(Ingredient damagedItem, Ingredient repairMaterial, int repairAmount) {
        // Both entries start as Ingredient.f_43901_ and are then overwritten, so the list always
        // has exactly two entries, which the index 0 and 1 lookups depend on.
        NonNullList<Ingredient> ingredients = NonNullList.m_122780_(2, Ingredient.f_43901_);
        ingredients.set(0, damagedItem);
        ingredients.set(1, repairMaterial);
        return new EmeraldAnvilRecipe(ingredients, ItemStack.f_41583_, RecipeCategory.REPAIR, repairAmount);
    }

    public static EmeraldAnvilRecipe combine(Ingredient slot1, Ingredient slot2, ItemStack result) {
        NonNullList<Ingredient> ingredients = NonNullList.m_122780_(2, Ingredient.f_43901_);
        ingredients.set(0, slot1);
        ingredients.set(1, slot2);
        return new EmeraldAnvilRecipe(ingredients, result, RecipeCategory.COMBINE, 0);
    }

    public Ingredient getIngredientA() {
        return ingredients.get(0);
    }

    public Ingredient getIngredientB() {
        return ingredients.get(1);
    }

    public RecipeCategory getCategory() {
        return category;
    }

    public int getRepairAmount() {
        return repairAmount;
    }

    @Override
    public boolean m_5818_(Container inv, @NotNull Level world) {
        ItemStack inputItem = inv.m_8020_(0);
        ItemStack materialItem = inv.m_8020_(1);

        switch (category) {
            case REPAIR:
                // Repair also fails early on an input that fails m_41619_ or m_41768_, or on a
                // material that fails m_41619_, before any ingredient is tested.
                if (inputItem.m_41619_() || !inputItem.m_41768_() || materialItem.m_41619_())
                    return false;
                return ingredients.get(0).test(inputItem) && ingredients.get(1).test(materialItem);
            case COMBINE:
                // Combine applies no extra checks beyond the two ingredient tests.
                return ingredients.get(0).test(inputItem) && ingredients.get(1).test(materialItem);
            default:
                return false;
        }
    }


    @Override
    public @NotNull ItemStack m_5874_(Container inv, @NotNull RegistryAccess registryAccess) {
        ItemStack inputItem = inv.m_8020_(0).m_41777_();
        ItemStack materialItem = inv.m_8020_(1).m_41777_();

        switch (category){
            case REPAIR:
                int damageValue = inputItem.m_41773_();
                int itemsAvailable = materialItem.m_41613_();
                // Example: damage 100, three material items and repairAmount 25 give 75 total, so
                // 75 is applied and 25 remains.
                int totalRepairAmount = itemsAvailable * repairAmount;
                // Capping at damageValue keeps the new value from going below zero when the
                // materials could repair more than is needed.
                int repairAmountToApply = Math.min(damageValue, totalRepairAmount);
                inputItem.m_41721_(damageValue - repairAmountToApply);
                return inputItem;
            case COMBINE:
                return result.m_41777_();
            default:
                return ItemStack.f_41583_;
        }
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Needs room for both inputs: 1x1 gives 1 and fails, while 1x2 gives 2 and passes.
        return width * height >= 2;
    }

    @Override
    public @NotNull ItemStack m_8043_(@NotNull RegistryAccess registry) {
        return result.m_41777_();
    }

    @Override
    public @NotNull RecipeSerializer<?> m_7707_() {
        // Reads the ModRecipes handle, which is only set once ModRecipes.register has run.
        return ModRecipes.EMERALD_ANVIL_RECIPE_SERIALIZER.get();
    }

    @Override
    public @NotNull RecipeType<?> m_6671_() {
        return ModRecipes.EMERALD_ANVIL_RECIPE_TYPE.get();
    }

    @Override
    public @NotNull NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }
}
