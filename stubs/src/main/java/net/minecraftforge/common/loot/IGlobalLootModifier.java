// Stand-in for Forge's IGlobalLootModifier: changes a block's/entity's generated loot; loaded from JSON by its registered codec ("type").
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public interface IGlobalLootModifier {
    /**
     * Writing conditions back always throws here; Forge's codec can encode them too.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.json(j -> {
        JsonArray a = j.getAsJsonArray();
        LootItemCondition[] out = new LootItemCondition[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = LootItemCondition.fromJson(a.get(i));
        return out;
    }, c -> { throw new UnsupportedOperationException("loot conditions are not written back"); });

    @SuppressWarnings("unchecked")
    Codec<IGlobalLootModifier> DIRECT_CODEC = Codec.STRING.dispatch("type",
            m -> ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(m.codec()).toString(),
            t -> {
                Codec<? extends IGlobalLootModifier> c = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(t));
                // An unknown type throws here; Forge's registry codec reports it as a parse error.
                if (c == null) throw new IllegalArgumentException("unknown global loot modifier type " + t);
                return c;
            });

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
    Codec<? extends IGlobalLootModifier> codec();
}
