// Stand-in for Minecraft's Ingredient: tests stacks against listed items and item tags; JSON {"item"}/{"tag"} or a list of them.
package net.minecraft.world.item.crafting;

import com.google.gson.*;
import com.mojang.serialization.Codec;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.registries.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());
    public static final Codec<Ingredient> f_290991_ = Codec.json(Ingredient::fromJson, Ingredient::toJson);

    private final List<ItemStack> stacks;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<ItemStack> stacks, List<TagKey<Item>> tags) { this.stacks = stacks; this.tags = tags; }

    public static Ingredient m_43929_(ItemLike... items) { return m_43921_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
    public static Ingredient m_43921_(ItemStack[] stacks) {
        List<ItemStack> list = new ArrayList<>();
        for (ItemStack s : stacks) if (!s.m_41619_()) list.add(s);
        return list.isEmpty() ? f_43901_ : new Ingredient(list, List.of());
    }

    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack s : stacks) if (stack.m_150930_(s.m_41720_())) return true;
        for (TagKey<Item> t : tags) if (stack.m_204117_(t)) return true;
        return false;
    }
    public ItemStack[] m_43908_() {
        List<ItemStack> out = new ArrayList<>(stacks);
        for (TagKey<Item> t : tags) for (Item i : BuiltInRegistries.f_257033_.getTagValues(t)) out.add(new ItemStack(i));
        return out.toArray(new ItemStack[0]);
    }
    public boolean m_43947_() { return stacks.isEmpty() && tags.isEmpty(); }

    public void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] items = m_43908_();
        // Writes the count as a fixed four-byte int; Minecraft writes a VarInt, so these bytes
        // don't match what a real client expects.
        buf.writeInt(items.length);
        for (ItemStack s : items) buf.m_130055_(s);
    }
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        // Reads the same fixed int back, so it pairs only with this stub's writer.
        int n = buf.readInt();
        ItemStack[] items = new ItemStack[n];
        for (int i = 0; i < n; i++) items[i] = buf.m_130267_();
        return m_43921_(items);
    }

    public static Ingredient fromJson(JsonElement json) {
        net.minecraft.world.item.Items.bootstrap();
        List<ItemStack> stacks = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("item")) {
                ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
                stacks.add(new ItemStack(BuiltInRegistries.f_257033_.m_6612_(id).orElseThrow(() -> new IllegalArgumentException("Unknown item '" + id + "'"))));
            } else if (o.has("tag")) tags.add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(o.get("tag").getAsString())));
            else throw new IllegalArgumentException("Expected item or tag in ingredient " + o);
        }
        return stacks.isEmpty() && tags.isEmpty() ? f_43901_ : new Ingredient(stacks, tags);
    }
    public JsonElement toJson() {
        JsonArray arr = new JsonArray();
        for (ItemStack s : stacks) { JsonObject o = new JsonObject(); o.addProperty("item", s.m_41720_().toString()); arr.add(o); }
        for (TagKey<Item> t : tags) { JsonObject o = new JsonObject(); o.addProperty("tag", t.f_203868_().toString()); arr.add(o); }
        return arr.size() == 1 ? arr.get(0) : arr;
    }
    @Override public String toString() { return toJson().toString(); }
}
