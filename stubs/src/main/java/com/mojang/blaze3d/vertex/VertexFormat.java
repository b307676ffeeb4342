// Stand-in for Blaze3d's VertexFormat: the names of its elements, and the draw modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    public enum Mode { LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS }
    private final List<String> elements;
    public VertexFormat(List<String> elements) { this.elements = List.copyOf(elements); }
    public List<String> elements() { return elements; }
    public String toString() { return "VertexFormat" + elements; }
}
