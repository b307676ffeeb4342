/*
 * Converts EmeraldAnvilRecipe to and from two forms: a codec keyed by a "category" field, and a
 * byte-buffer form. The codec dispatches on category to one of two record codecs. Each record
 * codec rebuilds the recipe through the matching factory. The buffer form writes both ingredients,
 * then the category, then either the repair amount or the result stack, and m_8005_ reads them
 * back in that order.
 */
package com.galvevo.minervillager.recipe;

import com.galvevo.minervillager.util.RecipeCategory;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmeraldAnvilRecipeSerializer implements RecipeSerializer<EmeraldAnvilRecipe> {
    public static final EmeraldAnvilRecipeSerializer INSTANCE = new EmeraldAnvilRecipeSerializer();
    public static final ResourceLocation ID = new ResourceLocation("minervillager", "emerald_anvil");
    /**
     * "repair" or "Repair" both decode to REPAIR, and encoding writes the uppercase constant name.
     * A string with no matching constant makes valueOf throw IllegalArgumentException.
     */
    private static final Codec<RecipeCategory> CATEGORY_CODEC = Codec.STRING.xmap(
            s -> RecipeCategory.valueOf(s.toUpperCase(Locale.ROOT)),
            Enum::name
    );

    // Codec for RESULT

    private static final Codec<ItemStack> RECIPE_RESULT_STACK_CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    BuiltInRegistries.f_257033_.m_194605_().fieldOf("item").forGetter(ItemStack::m_41720_),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::m_41613_)
            ).apply(inst, ItemStack::new)
    );
    /**
     * Decoding tries the item/count layout first, with count defaulting to 1, then falls back to
     * ItemStack.f_41582_. Encoding always takes the left branch, so written results use the
     * item/count layout.
     */
    private static final Codec<ItemStack> RESULT_STACK_CODEC = Codec.either(RECIPE_RESULT_STACK_CODEC, ItemStack.f_41582_)
            .xmap(
                    either -> either.map(s -> s, s -> s),
                    Either::left
            );

    /**
     * All three fields are required; the "category" field itself is read and written by the
     * dispatch in CODEC, not here.
     */
    private static final Codec<EmeraldAnvilRecipe> REPAIR_CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    Ingredient.f_290991_.fieldOf("damaged_item").forGetter(EmeraldAnvilRecipe::getIngredientA),
                    Ingredient.f_290991_.fieldOf("repair_material").forGetter(EmeraldAnvilRecipe::getIngredientB),
                    Codec.INT.fieldOf("repair_amount").forGetter(EmeraldAnvilRecipe::getRepairAmount)
            ).apply(inst, (ingredientA, ingredientB, repairAmount)  -> EmeraldAnvilRecipe.repair(ingredientA, ingredientB, repairAmount))
    );

    /**
     * The result field is encoded from m_8043_, which returns the stored result for a combine
     * recipe.
     */
    private static final Codec<EmeraldAnvilRecipe> COMBINE_CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    Ingredient.f_290991_.fieldOf("slot_1").forGetter(EmeraldAnvilRecipe::getIngredientA),
                    Ingredient.f_290991_.fieldOf("slot_2").forGetter(EmeraldAnvilRecipe::getIngredientB),
                    RESULT_STACK_CODEC.fieldOf("result").forGetter(r -> r.m_8043_(RegistryAccess.f_243945_))
            ).apply(inst, (ingredientA, ingredientB, result) -> EmeraldAnvilRecipe.combine(ingredientA, ingredientB, result))
    );

    /**
     * Only REPAIR selects REPAIR_CODEC; any other category, namely COMBINE, goes to COMBINE_CODEC.
     */
    private static final Codec<EmeraldAnvilRecipe> CODEC = CATEGORY_CODEC.dispatch(
            "category",
            EmeraldAnvilRecipe::getCategory,
            cat -> cat == RecipeCategory.REPAIR ? REPAIR_CODEC : COMBINE_CODEC
    );

    @Override
    public @NotNull Codec<EmeraldAnvilRecipe> m_292673_() {
        return CODEC;
    }

    @Nullable
    @Override
    public EmeraldAnvilRecipe m_8005_(@NotNull FriendlyByteBuf buffer) {
        // Read order must mirror m_6178_ exactly: ingredient A, ingredient B, category, then the
        // category-specific value.
        Ingredient ingredientA = Ingredient.m_43940_(buffer);
        Ingredient ingredientB = Ingredient.m_43940_(buffer);
        RecipeCategory category = buffer.m_130066_(RecipeCategory.class);
        if (category == RecipeCategory.REPAIR) {
            int repairAmount = buffer.readInt();
            return EmeraldAnvilRecipe.repair(ingredientA, ingredientB, repairAmount);
        } else if (category == RecipeCategory.COMBINE) {
            ItemStack result = buffer.m_130267_();
            return EmeraldAnvilRecipe.combine(ingredientA, ingredientB, result);
        }
        // A category that is neither REPAIR nor COMBINE yields null.
        return null;
    }

    @Override
    public void m_6178_(@NotNull FriendlyByteBuf buffer, @NotNull EmeraldAnvilRecipe recipe) {
        recipe.getIngredientA().m_43923_(buffer);
        recipe.getIngredientB().m_43923_(buffer);
        buffer.m_130068_(recipe.getCategory());

        // The trailing value depends on the category; for any other category nothing follows the
        // enum.
        if (recipe.getCategory() == RecipeCategory.REPAIR) {
            buffer.writeInt(recipe.getRepairAmount());
        } else if (recipe.getCategory() == RecipeCategory.COMBINE) {
            buffer.m_130055_(recipe.m_8043_(RegistryAccess.f_243945_));
        }
    }
}
