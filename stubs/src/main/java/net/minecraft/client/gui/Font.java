// Stand-in for Minecraft's Font: plain width per character, line height 9; batched text draws are recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
    public record Drawn(String text, float x, float y, int color, boolean shadow, Matrix4f pose, DisplayMode mode, int packedLight) {}
    public static final int CHAR_WIDTH = 6;
    public final List<Drawn> drawn = new ArrayList<>();
    public static String text(Component c) { return c.getString(); }
    /**
     * Every code point counts as CHAR_WIDTH, so "il" and "WW" both measure 12; Minecraft adds up
     * each glyph's own advance.
     */
    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }
    public int m_92852_(Component text) { return m_92895_(text(text)); }
    public int m_272078_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int backgroundColor, int packedLight, boolean bidi) {
        drawn.add(new Drawn(text, x, y, color, shadow, new Matrix4f(pose), mode, packedLight));
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
