// Stand-in for Minecraft's Holder: a registry value with its key, asked whether it is a given key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import java.util.Optional;

public interface Holder<T> {
    T m_203334_();
    Optional<ResourceKey<T>> m_203543_();
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry; private final ResourceKey<T> key; private final T value;
        public Reference(Registry<T> registry, ResourceKey<T> key, T value) { this.registry = registry; this.key = key; this.value = value; }
        /**
         * An unbound reference looks its key up in the registry; the real Reference throws when no
         * value is bound.
         */
        public T m_203334_() { T v = value != null ? value : registry.m_6246_(key); if (v == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + registry); return v; }
        public Optional<ResourceKey<T>> m_203543_() { return key != null ? Optional.of(key) : registry.m_7854_(value); }
        @Override public String toString() { return "Reference{" + m_203543_().orElse(null) + "=" + value + "}"; }
    }
}
