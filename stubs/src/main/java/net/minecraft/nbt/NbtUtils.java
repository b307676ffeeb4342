// Stand-in for Minecraft's NbtUtils: block states and UUIDs to and from NBT.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {}
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
        if (!state.m_61148_().isEmpty()) {
            CompoundTag props = new CompoundTag();
            state.m_61148_().forEach((p, v) -> props.m_128359_(p.m_61708_(), name(p, v)));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        // An unparsable name gives air here; the real method builds the id directly and throws on
        // an invalid one.
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        if (id == null) return Blocks.f_50016_.m_49966_();
        BlockState state = blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id)).map(h -> h.m_203334_().m_49966_()).orElse(Blocks.f_50016_.m_49966_());
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : state.m_61148_().keySet()) if (props.m_128425_(p.m_61708_(), Tag.TAG_STRING)) state = with(state, p, props.m_128461_(p.m_61708_()));
        return state;
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.m_6940_((T) v); }
    /**
     * An unknown value leaves the property unchanged silently; the real code logs a warning for
     * it.
     */
    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String value) { return p.m_6215_(value).map(v -> s.m_61124_(p, v)).orElse(s); }
    public static IntArrayTag m_129226_(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.m_128648_().length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type int array of length 4, but found " + tag);
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }
}
