// Stand-in for Minecraft's DimensionDataStorage: saved data of one level by name; save() writes dirty ones to in-memory NBT ("the disk"), reload() drops the live ones so the next get loads from it.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null && disk.containsKey(name)) {
            // Reads the stored tag as is; Minecraft first updates it through the factory's
            // data-fix type.
            d = factory.deserializer().apply(disk.get(name).m_128469_("data"));
            cache.put(name, d);
        }
        return (T) d;
    }

    public <T extends SavedData> T m_164861_(SavedData.Factory<T> factory, String name) {
        T d = m_164858_(factory, name);
        if (d == null) { d = factory.constructor().get(); m_164855_(name, d); }
        return d;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            disk.put(name, root);
            data.m_77760_(false);
        });
    }

    public void reload() { m_78151_(); cache.clear(); }
    public Map<String, CompoundTag> savedTags() { return Collections.unmodifiableMap(disk); }
}
