// Stand-in for Minecraft's LootContext: loot parameters, level, random and the queried table id; holds the hook through which Forge's global loot modifiers act on block drops.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    // Filled by Forge's loot-modifier registry: applies every loaded global loot modifier to a table's generated loot.
    public static BiFunction<ObjectArrayList<ItemStack>, LootContext, ObjectArrayList<ItemStack>> GLOBAL_LOOT_MODIFIER_HOOK = (loot, ctx) -> loot;

    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, ResourceLocation queriedLootTableId) { this.params = params; this.random = random; this.queriedLootTableId = queriedLootTableId; }

    public boolean m_78936_(LootContextParam<?> p) { return params.m_287249_(p); }
    public <T> T m_78953_(LootContextParam<T> p) { return params.m_287159_(p); }
    public ServerLevel m_78952_() { return params.m_287258_(); }
    public RandomSource m_230907_() { return random; }
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    public void setQueriedLootTableId(ResourceLocation id) { queriedLootTableId = id; }
}
