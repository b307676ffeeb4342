// Stand-in for Minecraft's VillagerProfession: name, job-site tests, requested items, secondary POI blocks, work sound; vanilla ones the mod names are registered.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
                                 ImmutableSet<Item> requestedItems, ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
    public static final VillagerProfession f_35585_ = register("none");
    public static final VillagerProfession f_35598_ = register("toolsmith");

    private static VillagerProfession register(String name) {
        // Both professions get job-site tests that always fail, empty item sets and no work sound;
        // Minecraft's toolsmith has its own.
        return BuiltInRegistries.f_256735_.register(new ResourceLocation("minecraft", name), new VillagerProfession(name, h -> false, h -> false, ImmutableSet.of(), ImmutableSet.of(), null));
    }
    @Override public String toString() { return name; }
}
