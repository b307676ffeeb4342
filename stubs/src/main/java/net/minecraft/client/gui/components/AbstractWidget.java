// Stand-in for Minecraft's AbstractWidget: a box with position, size, message, visible/active/hovered/focused, clicked by the left button.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private int x, y;
    protected int f_93618_, f_93619_;
    private Component message;
    public boolean f_93623_ = true, f_93624_ = true;
    protected boolean f_93622_;
    private boolean focused;
    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
    }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // No click sound is played, unlike Minecraft's widget, which plays its down sound before
        // onClick.
        m_5716_(mouseX, mouseY);
        return true;
    }
    public void m_5716_(double mouseX, double mouseY) {}
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public Component m_6035_() { return message; }
    public boolean m_198029_() { return f_93622_ || focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public boolean m_93696_() { return focused; }
}
