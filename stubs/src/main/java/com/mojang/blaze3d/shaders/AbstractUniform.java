// Stand-in for Blaze3d's AbstractUniform: setters that do nothing (what safeGetUniform returns for an undeclared name).
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void m_5985_(float x) {}
    public void m_5889_(float x, float y, float z) {}
    public void m_5805_(float x, float y, float z, float w) {}
}
