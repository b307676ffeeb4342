// Stand-in for Forge's DeferredRegister: keeps (name, supplier) pairs and registers them into the registry when its RegisterEvent is posted on the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent, attached;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.registryKey = key; this.modid = modid;
        // The key is recorded so that RegisterEvent.postAll posts an event for it; Forge posts one
        // for every registry anyway.
        RegisterEvent.KEYS_IN_USE.add(key);
    }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) { return new DeferredRegister<>(reg.getRegistryKey(), modid); }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        for (RegistryObject<T> o : entries.keySet())
            if (o.getId().equals(ro.getId())) throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister for " + registryKey.m_135782_() + " registered on a bus twice");
        attached = true;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        IForgeRegistry<T> reg = ForgeRegistries.byKey(registryKey);
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("supplier for " + e.getKey().getId() + " returned null");
            reg.register(e.getKey().getId(), value);
            e.getKey().bind(value);
        }
    }

    /**
     * Returns a copy made at call time, so entries registered later never show up in it, whereas
     * Forge returns a live unmodifiable view.
     */
    public Collection<RegistryObject<T>> getEntries() { return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet())); }
}
