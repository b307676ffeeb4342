// Stand-in for Blaze3d's BufferBuilder: collects the vertices handed to it (no GPU upload).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public static final class Vertex {
        public double x, y, z;
        public int r = 255, g = 255, b = 255, a = 255, overlay, light;
        public float u, v, nx, ny, nz;
    }
    public final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;
    private int[] defaultColor;
    /**
     * Unlike Blaze3d's BufferBuilder, nothing has to be begun with a vertex format first, and
     * elements are kept on a Vertex object instead of written into a byte buffer.
     */
    public BufferBuilder m_5483_(double x, double y, double z) {
        if (current != null) throw new IllegalStateException("vertex() before endVertex() of the previous vertex");
        current = new Vertex();
        current.x = x; current.y = y; current.z = z;
        if (defaultColor != null) { current.r = defaultColor[0]; current.g = defaultColor[1]; current.b = defaultColor[2]; current.a = defaultColor[3]; }
        return this;
    }
    private Vertex cur() {
        if (current == null) throw new IllegalStateException("vertex element before vertex()");
        return current;
    }
    public BufferBuilder m_6122_(int r, int g, int b, int a) { Vertex c = cur(); c.r = r; c.g = g; c.b = b; c.a = a; return this; }
    public BufferBuilder m_7421_(float u, float v) { Vertex c = cur(); c.u = u; c.v = v; return this; }
    public BufferBuilder m_7122_(int u, int v) { cur().overlay = (u & 0xFFFF) | (v << 16); return this; }
    public BufferBuilder m_7120_(int u, int v) { cur().light = (u & 0xFFFF) | (v << 16); return this; }
    public BufferBuilder m_5601_(float x, float y, float z) { Vertex c = cur(); c.nx = x; c.ny = y; c.nz = z; return this; }
    public void m_5752_() { vertices.add(cur()); current = null; }
    public void m_7404_(int r, int g, int b, int a) { defaultColor = new int[]{r, g, b, a}; }
    public void m_141991_() { defaultColor = null; }
}
