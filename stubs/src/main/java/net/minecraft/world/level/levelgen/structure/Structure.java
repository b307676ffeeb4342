// Stand-in for Minecraft's Structure: a structure kind (e.g. mineshaft); vanilla tag membership is answered by the kind itself.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.resources.ResourceLocation;

public abstract class Structure {
    protected Structure() { }

    // Whether vanilla's own structure tag data lists this kind under the given tag id (used when no registry tag is bound).
    public boolean inVanillaTag(ResourceLocation tagId) { return false; }
}
