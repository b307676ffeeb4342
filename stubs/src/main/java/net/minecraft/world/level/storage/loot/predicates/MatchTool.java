// Stand-in for Minecraft's MatchTool condition: passes when the loot's tool matches an item predicate (items listed by id and/or an item tag).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class MatchTool implements LootItemCondition {
    private final Set<ResourceLocation> items;
    private final TagKey<Item> tag;

    public MatchTool(Set<ResourceLocation> items, TagKey<Item> tag) { this.items = items; this.tag = tag; }

    /**
     * Reads only the predicate's item ids and tag, so any count, durability, enchantment or nbt
     * keys that Minecraft's ItemPredicate would check are ignored.
     */
    public static MatchTool fromJson(JsonObject predicate) {
        Set<ResourceLocation> items = null;
        if (predicate.has("items")) {
            items = new HashSet<>();
            for (JsonElement e : predicate.getAsJsonArray("items")) items.add(new ResourceLocation(e.getAsString()));
        } else if (predicate.has("item")) items = Set.of(new ResourceLocation(predicate.get("item").getAsString()));
        TagKey<Item> tag = predicate.has("tag") ? TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(predicate.get("tag").getAsString())) : null;
        return new MatchTool(items, tag);
    }

    @Override
    public boolean test(LootContext ctx) {
        ItemStack tool = ctx.m_78953_(LootContextParams.f_81463_);
        if (tool == null) return false;
        if (items != null && !items.contains(BuiltInRegistries.f_257033_.m_7981_(tool.m_41720_()))) return false;
        return tag == null || tool.m_204117_(tag);
    }
}
