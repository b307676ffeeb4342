// Stand-in for Minecraft's MineshaftStructure: the mineshaft kind (normal or mesa), in vanilla's minecraft:mineshaft tag.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public class MineshaftStructure extends Structure {
    public enum Type { NORMAL, MESA }

    private final Type type;

    public MineshaftStructure(Type type) { this.type = type; }

    public Type type() { return type; }
    @Override public boolean inVanillaTag(ResourceLocation tagId) { return tagId.equals(new ResourceLocation("minecraft", "mineshaft")); }
}
