// Stand-in for Minecraft's FastColor: unpacks ABGR colour ints.
package net.minecraft.util;

public class FastColor {
    public static class ABGR32 {
        public static int m_266503_(int c) { return c >>> 24; }
        public static int m_266313_(int c) { return c & 0xFF; }
        public static int m_266446_(int c) { return c >> 8 & 0xFF; }
        public static int m_266247_(int c) { return c >> 16 & 0xFF; }
    }
}
