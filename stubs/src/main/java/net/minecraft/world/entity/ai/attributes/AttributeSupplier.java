// Stand-in for Minecraft's AttributeSupplier: the default attribute values of an entity type, built by a Builder.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) { this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values)); }
    public static Builder m_22244_() { return new Builder(); }
    public Set<Attribute> attributes() { return values.keySet(); }
    public double m_22245_(Attribute a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return v;
    }
    /**
     * An attribute the supplier lacks throws here, where Minecraft's createInstance returns null.
     */
    public AttributeInstance create(Attribute a) { return new AttributeInstance(a, m_22245_(a)); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder m_22266_(Attribute a) { values.put(a, a.m_22082_()); return this; }
        public Builder m_22268_(Attribute a, double v) { values.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
