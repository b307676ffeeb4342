// Stand-in for Minecraft's BuiltInRegistries: one Registry per registry key; vanilla holders (Items, Blocks...) register into them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.Fluid;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_, "air");
    public static final Registry<Block> f_256975_ = make(Registries.f_256747_, "air");
    public static final Registry<Fluid> f_257020_ = make(Registries.f_256808_, "empty");
    public static final Registry<EntityType<?>> f_256780_ = make(Registries.f_256939_, "pig");
    public static final Registry<MenuType<?>> f_256818_ = make(Registries.f_256798_, null);
    public static final Registry<RecipeType<?>> f_256990_ = make(Registries.f_256954_, null);
    public static final Registry<RecipeSerializer<?>> f_256769_ = make(Registries.f_256764_, null);
    public static final Registry<SoundEvent> f_256894_ = make(Registries.f_256840_, null);
    public static final Registry<MobEffect> f_256974_ = make(Registries.f_256929_, null);
    public static final Registry<Enchantment> f_256876_ = make(Registries.f_256762_, null);
    public static final Registry<PoiType> f_256941_ = make(Registries.f_256805_, null);
    public static final Registry<VillagerProfession> f_256735_ = make(Registries.f_256749_, "none");
    public static final Registry<CreativeModeTab> f_279662_ = make(Registries.f_279569_, null);
    public static final Registry<ParticleType<?>> f_257034_ = make(Registries.f_256890_, null);
    /**
     * Structures are a built-in registry here; in the game they are a data-driven registry loaded
     * per world, and BuiltInRegistries holds only structure types.
     */
    public static final Registry<Structure> f_256944_ = make(Registries.f_256944_, null);

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, String defaultId) {
        Registry<T> r = new Registry<>(key, defaultId);
        ALL.put(key, r);
        return r;
    }
    // Plain stand-in lookup: the registry for a registry key, or null.
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) { return ALL.get(key); }
    public static Iterable<Registry<?>> all() { return ALL.values(); }
}
