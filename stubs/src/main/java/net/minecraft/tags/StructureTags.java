// Stand-in for Minecraft's StructureTags: the vanilla structure tag keys used.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    private StructureTags() {}
    public static final TagKey<Structure> f_215890_ = TagKey.m_203882_(Registries.f_256944_, new ResourceLocation("minecraft", "mineshaft"));
}
