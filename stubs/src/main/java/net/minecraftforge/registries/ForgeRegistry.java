// Stand-in for Forge's ForgeRegistry: a view over a vanilla BuiltInRegistries registry, or its own id maps for a forge-only registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> vanilla;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key, Registry<V> vanilla) { this.key = key; this.vanilla = vanilla; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    @Override public V getValue(ResourceLocation id) { return vanilla != null ? vanilla.m_7745_(id) : byId.get(id); }
    @Override public ResourceLocation getKey(V value) { return vanilla != null ? vanilla.m_7981_(value) : byValue.get(value); }
    @Override public boolean containsKey(ResourceLocation id) { return getValue(id) != null; }
    /**
     * The vanilla branch returns a modifiable snapshot, not a live unmodifiable view as in Forge.
     */
    @Override public Collection<V> getValues() {
        if (vanilla == null) return Collections.unmodifiableCollection(byId.values());
        Collection<V> out = new ArrayList<>();
        vanilla.forEach(out::add);
        return out;
    }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
    /**
     * There is no lock check, unlike Forge's registry, which throws once locked; vanilla-backed
     * entries go straight into the vanilla registry.
     */
    @Override public void register(ResourceLocation id, V value) {
        if (vanilla != null) { vanilla.register(id, value); return; }
        if (byId.containsKey(id)) throw new IllegalStateException("duplicate registration " + id + " in " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("value registered twice in " + key + ": " + id);
        byId.put(id, value); byValue.put(value, id);
    }
    @Override public String toString() { return "ForgeRegistry[" + key.m_135782_() + "]"; }
}
