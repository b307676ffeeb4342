// Stand-in for Blaze3d's Uniform: a shader uniform declared in the shader JSON; keeps the values set.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

public class Uniform extends AbstractUniform {
    private final String name, type;
    private final float[] values;
    public Uniform(String name, String type, int count) { this.name = name; this.type = type; this.values = new float[count]; }
    public String m_85599_() { return name; }
    public String type() { return type; }
    public float[] values() { return values.clone(); }
    private void put(float... v) {
        if (v.length > values.length) throw new IllegalArgumentException("uniform " + name + " holds " + values.length + " values, got " + v.length);
        System.arraycopy(v, 0, values, 0, v.length);
    }
    public void m_5985_(float x) { put(x); }
    public void m_5889_(float x, float y, float z) { put(x, y, z); }
    public void m_5805_(float x, float y, float z, float w) { put(x, y, z, w); }
    public void setValues(float[] v) { put(v); }
    public String toString() { return name + Arrays.toString(values); }
}
