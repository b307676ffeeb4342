// Stand-in for Minecraft's Registry: id<->value maps in registration order, holders, a by-name codec and tag membership.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import java.util.*;
import java.util.stream.Stream;

public class Registry<T> implements Iterable<T>, HolderGetter<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byRawId = new ArrayList<>();
    private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
    // defaultId: like vanilla's defaulted registries (minecraft:air), returned for unknown ids.
    public Registry(ResourceKey<? extends Registry<T>> key, String defaultId) { this.key = key; this.defaultId = defaultId == null ? null : new ResourceLocation(defaultId); }

    /**
     * Takes entries at any time, as nothing here freezes the registry; the real registry throws on
     * registration once frozen.
     */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + this);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice (" + byValue.get(value) + ", " + id + ") in " + this);
        byId.put(id, value); byValue.put(value, id); byRawId.add(value);
        return value;
    }
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) { return registry.register(id, value); }

    public ResourceLocation m_7981_(T value) { ResourceLocation id = byValue.get(value); return id == null ? defaultId : id; }
    public Optional<ResourceKey<T>> m_7854_(T value) { ResourceLocation id = byValue.get(value); return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, id)); }
    public T m_7745_(ResourceLocation id) { T v = id == null ? null : byId.get(id); return v == null && defaultId != null ? byId.get(defaultId) : v; }
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public T m_6246_(ResourceKey<T> k) { return k == null ? null : byId.get(k.m_135782_()); }
    public Iterator<T> iterator() { return Collections.unmodifiableList(byRawId).iterator(); }
    public Codec<T> m_194605_() {
        return ResourceLocation.f_135803_.comapFlatMap(id -> {
            T v = byId.get(id);
            return v != null ? DataResult.success(v) : DataResult.error(() -> "Unknown registry key in " + key + ": " + id);
        }, this::m_7981_);
    }

    /**
     * Each call builds a new Reference with no bound value; the real registry returns the one
     * holder it keeps per key.
     */
    public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return byId.containsKey(k.m_135782_()) ? Optional.of(new Holder.Reference<>(this, k, null)) : Optional.empty(); }

    // Tag membership (plain stand-in names): the launcher/data loader binds what the tag JSON lists.
    public synchronized void bindTag(TagKey<T> tag, Collection<? extends T> values) { tags.put(tag, new LinkedHashSet<>(values)); }
    public boolean isIn(TagKey<T> tag, T value) { Set<T> s = tags.get(tag); return s != null && s.contains(value); }
    public List<T> getTagValues(TagKey<T> tag) { return new ArrayList<>(tags.getOrDefault(tag, Set.of())); }

    @Override public String toString() { return "Registry[" + key.m_135782_() + " (" + byId.size() + ")]"; }
}
