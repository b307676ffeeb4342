// Stand-in for Forge's ForgeRegistries: IForgeRegistry views over BuiltInRegistries, plus the forge-only registries kept here.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Forge also has fields for other registries, such as fluids, biomes and enchantments; here only
 * these ten exist, and any other key is reached through byKey.
 */
public class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new HashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = byKey(Registries.f_256747_);
    public static final IForgeRegistry<Item> ITEMS = byKey(Registries.f_256913_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = byKey(Registries.f_256939_);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = byKey(Registries.f_256798_);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = byKey(Registries.f_256954_);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = byKey(Registries.f_256764_);
    public static final IForgeRegistry<PoiType> POI_TYPES = byKey(Registries.f_256805_);
    public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = byKey(Registries.f_256749_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = byKey(Registries.f_256840_);
    public static final IForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = forgeOnly(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }

    private static <T> IForgeRegistry<T> forgeOnly(ResourceKey<Registry<T>> key) {
        ForgeRegistry<T> r = new ForgeRegistry<>(key, null);
        BY_KEY.put(key, r);
        return r;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        IForgeRegistry<?> r = BY_KEY.get(key);
        if (r == null) {
            Registry<?> v = BuiltInRegistries.byKey(key);
            if (v == null) throw new IllegalArgumentException("no registry " + key);
            r = new ForgeRegistry(key, v);
            BY_KEY.put(key, r);
        }
        return (IForgeRegistry<T>) r;
    }
}
