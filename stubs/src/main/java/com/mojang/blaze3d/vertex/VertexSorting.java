// Stand-in for Blaze3d's VertexSorting: named sort orders (kept with the projection matrix).
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276450_ = new VertexSorting() { public String toString() { return "DISTANCE_TO_ORIGIN"; } };
    VertexSorting f_276633_ = new VertexSorting() { public String toString() { return "ORTHOGRAPHIC_Z"; } };
}
