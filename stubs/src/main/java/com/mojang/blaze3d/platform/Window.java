// Stand-in for Blaze3d's Window: a GUI-scaled size, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private int width, height;
    public Window(int width, int height) { this.width = width; this.height = height; }
    public int m_85445_() { return width; }
    public int m_85446_() { return height; }
    public void setGuiScaledSize(int width, int height) { this.width = width; this.height = height; }
}
