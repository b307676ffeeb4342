// Stand-in for Minecraft's SavedData: level data saved to NBT when dirty; its Factory makes a fresh one or loads one from a tag.
package net.minecraft.world.level.saveddata;

import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);
    public void m_77762_() { m_77760_(true); }
    public void m_77760_(boolean dirty) { this.dirty = dirty; }
    public boolean m_77764_() { return dirty; }

    public static final class Factory<T extends SavedData> {
        private final Supplier<T> constructor;
        private final Function<CompoundTag, T> deserializer;
        private final DataFixTypes type;

        public Factory(Supplier<T> constructor, Function<CompoundTag, T> deserializer, DataFixTypes type) { this.constructor = constructor; this.deserializer = deserializer; this.type = type; }

        public Supplier<T> constructor() { return constructor; }
        public Function<CompoundTag, T> deserializer() { return deserializer; }
        public DataFixTypes type() { return type; }
    }
}
