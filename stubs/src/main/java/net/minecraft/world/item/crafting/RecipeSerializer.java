// Stand-in for Minecraft's RecipeSerializer: the codec (JSON) and network form of a recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Only this one serializer is registered here; Minecraft's interface registers every vanilla
     * recipe kind.
     */
    RecipeSerializer<SmithingTransformRecipe> f_266093_ = m_44098_("smithing_transform", new SmithingTransformRecipe.Serializer());

    Codec<T> m_292673_();
    T m_8005_(FriendlyByteBuf buf);
    void m_6178_(FriendlyByteBuf buf, T recipe);

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S m_44098_(String name, S serializer) {
        BuiltInRegistries.f_256769_.register(new ResourceLocation(name), serializer);
        return serializer;
    }
}
