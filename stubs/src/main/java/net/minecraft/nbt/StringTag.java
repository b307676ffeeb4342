// Stand-in for Minecraft's StringTag: an NBT string.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String data) { this.data = data; }
    public static StringTag m_129297_(String s) { return new StringTag(s); }
    public byte m_7060_() { return TAG_STRING; }
    public StringTag m_6426_() { return this; }
    public String m_7916_() { return data; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Always double-quotes; Minecraft single-quotes text whose first quote is double.
     */
    @Override public String toString() { return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
