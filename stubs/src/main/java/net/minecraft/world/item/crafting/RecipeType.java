// Stand-in for Minecraft's RecipeType: a registered recipe kind (named by its registry id).
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmithingRecipe> f_44113_ = m_44119_("smithing");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(String name) {
        ResourceLocation id = new ResourceLocation(name);
        RecipeType<T> type = new RecipeType<>() { @Override public String toString() { return id.toString(); } };
        BuiltInRegistries.f_256990_.register(id, type);
        return type;
    }
}
