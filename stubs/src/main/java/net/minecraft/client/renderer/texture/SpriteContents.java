// Stand-in for Minecraft's SpriteContents: a sprite's pixels (ABGR), read from assets/<ns>/textures/<path>.png when on the classpath, else 0x0.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final int width, height;
    private final int[] abgr;
    public SpriteContents(ResourceLocation name, int width, int height, int[] abgr) { this.name = name; this.width = width; this.height = height; this.abgr = abgr; }
    public static SpriteContents load(ResourceLocation name) {
        ResourceLocation file = new ResourceLocation(name.m_135827_(), "textures/" + name.m_135815_() + ".png");
        try (InputStream in = Minecraft.openAsset(file)) {
            BufferedImage img = in == null ? null : ImageIO.read(in);
            // A missing or undecodable file gives a 0x0 sprite, where Minecraft's atlas would use
            // its missing texture instead.
            if (img == null) return new SpriteContents(name, 0, 0, new int[0]);
            int w = img.getWidth(), h = img.getHeight();
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                int argb = img.getRGB(x, y);
                px[y * w + x] = (argb & 0xFF00FF00) | (argb & 0xFF) << 16 | (argb >> 16 & 0xFF);
            }
            return new SpriteContents(name, w, h, px);
        } catch (IOException e) {
            throw new IllegalStateException("unreadable texture " + file, e);
        }
    }
    public ResourceLocation m_246162_() { return name; }
    public int m_246492_() { return width; }
    public int m_245330_() { return height; }
    public int pixelABGR(int x, int y) { return abgr[y * width + x]; }
}
