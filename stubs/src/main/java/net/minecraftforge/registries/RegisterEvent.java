// Stand-in for Forge's RegisterEvent: one is posted on each mod bus per registry; postAll posts them in Forge's order (blocks, items, then the rest).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    static final Set<ResourceKey<? extends Registry<?>>> KEYS_IN_USE = new LinkedHashSet<>();
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /**
     * Forge posts one event for every registry; here only BLOCKS, ITEMS and keys that some
     * DeferredRegister uses get one.
     */
    public static List<ResourceKey<? extends Registry<?>>> postAll(IEventBus modBus) {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(ForgeRegistries.BLOCKS.getRegistryKey());
        order.add(ForgeRegistries.ITEMS.getRegistryKey());
        for (ResourceKey<? extends Registry<?>> k : new ArrayList<>(KEYS_IN_USE)) if (!order.contains(k)) order.add(k);
        for (ResourceKey<? extends Registry<?>> k : order) modBus.post(new RegisterEvent(k));
        return order;
    }
}
