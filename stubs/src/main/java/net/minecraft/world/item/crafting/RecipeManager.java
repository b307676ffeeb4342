// Stand-in for Minecraft's RecipeManager: recipes the launcher loads from JSON through their serializer's codec, looked up by type.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

@SuppressWarnings("unchecked")
public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public void add(RecipeHolder<?> holder) { recipes.put(holder.f_291676_(), holder); }
    public Map<ResourceLocation, RecipeHolder<?>> all() { return recipes; }

    // Decodes one recipe JSON with the codec of the serializer named by its "type".
    public static RecipeHolder<?> fromJson(ResourceLocation id, JsonObject json) {
        net.minecraft.world.item.Items.bootstrap();
        // A missing "type" throws NullPointerException, and an unknown type or a bad body throws
        // IllegalArgumentException; Minecraft throws Gson's JsonParseException or a subclass, so
        // handlers that catch that will miss these.
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(type);
        if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + type + " in " + id);
        Recipe<?> recipe = serializer.m_292673_().parse(JsonOps.INSTANCE, json)
                .getOrThrow(false, msg -> { throw new IllegalArgumentException("Bad recipe " + id + ": " + msg); });
        return new RecipeHolder<>(id, recipe);
    }

    public <C extends Container, T extends Recipe<C>> List<RecipeHolder<T>> m_44013_(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : recipes.values()) if (h.f_291008_().m_6671_() == type) out.add((RecipeHolder<T>) h);
        return out;
    }
    public <C extends Container, T extends Recipe<C>> Optional<RecipeHolder<T>> m_44015_(RecipeType<T> type, C container, Level level) {
        for (RecipeHolder<T> h : m_44013_(type)) if (h.f_291008_().m_5818_(container, level)) return Optional.of(h);
        return Optional.empty();
    }
}
