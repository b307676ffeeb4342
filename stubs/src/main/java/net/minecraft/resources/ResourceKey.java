// Stand-in for Minecraft's ResourceKey: a (registry id, value id) pair, interned.
package net.minecraft.resources;

import net.minecraft.core.Registry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName, location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }
    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> of(ResourceLocation reg, ResourceLocation loc) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(reg + " / " + loc, k -> new ResourceKey<>(reg, loc));
    }
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return of(registry.location, location); }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) { return of(new ResourceLocation("minecraft", "root"), registryName); }
    public ResourceLocation m_135782_() { return location; }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
