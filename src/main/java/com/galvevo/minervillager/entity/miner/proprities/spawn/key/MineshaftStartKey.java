/*
 * Holds a mineshaft start's bounds as six ints, built from a BoundingBox and stored as six named
 * tag entries; it has the same shape as the room key but is a separate type, so the two cannot be
 * swapped where a specific key type is expected.
 */
package com.galvevo.minervillager.entity.miner.proprities.spawn.key;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public record MineshaftStartKey(int minX, int minY, int minZ,
                                int maxX, int maxY, int maxZ) {

    public static MineshaftStartKey of(BoundingBox bb) {
        return new MineshaftStartKey(
                bb.m_162395_(), bb.m_162396_(), bb.m_162398_(),
                bb.m_162399_(), bb.m_162400_(), bb.m_162401_()
        );
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("minX", minX);
        tag.m_128405_("minY", minY);
        tag.m_128405_("minZ", minZ);
        tag.m_128405_("maxX", maxX);
        tag.m_128405_("maxY", maxY);
        tag.m_128405_("maxZ", maxZ);
        return tag;
    }

    /**
     * Reads exactly the six names that save writes, so renaming a key on one side alone breaks
     * reloading of stored keys.
     */
    public static MineshaftStartKey load(CompoundTag tag) {
        return new MineshaftStartKey(
                tag.m_128451_("minX"), tag.m_128451_("minY"), tag.m_128451_("minZ"),
                tag.m_128451_("maxX"), tag.m_128451_("maxY"), tag.m_128451_("maxZ")
        );
    }
}
