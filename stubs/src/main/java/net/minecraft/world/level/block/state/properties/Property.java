// Stand-in for Minecraft's Property: a named block-state property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/**
 * Properties are compared by identity here, unlike Minecraft's Property, whose equals compares
 * name and value class.
 */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, Collection<T> values) { this.name = name; this.clazz = clazz; this.values = List.copyOf(values); }

    public String m_61708_() { return name; }
    public Collection<T> m_6908_() { return values; }
    public String m_6940_(T value) { return value.toString().toLowerCase(Locale.ROOT); }
    public Optional<T> m_6215_(String s) { for (T v : values) if (m_6940_(v).equals(s)) return Optional.of(v); return Optional.empty(); }
    @Override public String toString() { return name; }
}
