// Stand-in for Minecraft's RecipeHolder: a recipe with its id (record-style accessors).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public final class RecipeHolder<T extends Recipe<?>> {
    private final ResourceLocation id;
    private final T value;

    public RecipeHolder(ResourceLocation id, T value) { this.id = id; this.value = value; }

    public ResourceLocation f_291676_() { return id; }
    public T f_291008_() { return value; }
    @Override public String toString() { return id.toString(); }
}
