// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double): one class keeping the number and its type id.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte id; private final Number value;
    public NumericTag(byte id, Number value) { this.id = id; this.value = value; }
    public byte m_7060_() { return id; }
    public NumericTag m_6426_() { return this; }
    public long m_7046_() { return value.longValue(); }
    public int m_7047_() { return value.intValue(); }
    public short m_7053_() { return value.shortValue(); }
    public byte m_7063_() { return value.byteValue(); }
    public double m_7061_() { return value.doubleValue(); }
    public float m_7057_() { return value.floatValue(); }
    /**
     * Compares with Number.equals, so -0.0 and 0.0 differ and NaN equals NaN; Minecraft's tags
     * compare with ==.
     */
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
    @Override public String toString() { return value + switch (id) { case TAG_BYTE -> "b"; case TAG_SHORT -> "s"; case TAG_LONG -> "L"; case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> ""; }; }
}
