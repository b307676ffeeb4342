// Stand-in for Minecraft's Mth: clamps, lerps, floor, square root and random ranges.
package net.minecraft.util;

public class Mth {
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static int m_14143_(float v) { int i = (int) v; return v < i ? i - 1 : i; }
    /**
     * Gives min when min exceeds max, where Minecraft's version throws on the non-positive bound.
     */
    public static int m_216271_(RandomSource r, int min, int max) { return min >= max ? min : r.m_188503_(max - min + 1) + min; }
}
