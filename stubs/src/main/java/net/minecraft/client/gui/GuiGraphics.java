// Stand-in for Minecraft's GuiGraphics: records blits, strings, fills, items and tooltips with the pose at the time; keeps a pose stack and scissor stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int texWidth, int texHeight, Matrix4f pose, float[] color, int[] scissor) {}
    public record Text(String text, int x, int y, int color, boolean shadow, Matrix4f pose) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Item(ItemStack stack, int x, int y, String kind, String countText, Matrix4f pose) {}
    public record Tooltip(Object content, int x, int y) {}
    public final List<Blit> blits = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissor = new ArrayDeque<>();
    public GuiGraphics(MultiBufferSource.BufferSource bufferSource) { this.bufferSource = bufferSource; }
    public PoseStack m_280168_() { return pose; }
    public MultiBufferSource.BufferSource m_280091_() { return bufferSource; }
    public void m_280262_() { bufferSource.m_109911_(); }
    private Matrix4f at() { return new Matrix4f(pose.m_85850_().m_252922_()); }
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280398_(texture, x, y, 0, u, v, width, height, 256, 256);
    }
    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int texWidth, int texHeight) {
        RenderSystem.setShaderTexture(0, texture);
        blits.add(new Blit(texture, x, y, z, u, v, width, height, texWidth, texHeight, at(), RenderSystem.getShaderColor(), scissor.peekLast()));
    }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = Font.text(text);
        texts.add(new Text(s, x, y, color, shadow, at()));
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }
    /**
     * Corners are stored as given and without the pose, unlike Minecraft, which swaps them so that
     * x1 ≤ x2 and y1 ≤ y2 and applies the current pose.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }
    public void m_280480_(ItemStack stack, int x, int y) { if (!stack.m_41619_()) items.add(new Item(stack, x, y, "item", null, at())); }
    public void m_280203_(ItemStack stack, int x, int y) { if (!stack.m_41619_()) items.add(new Item(stack, x, y, "fake", null, at())); }
    public void m_280370_(Font font, ItemStack stack, int x, int y) { m_280302_(font, stack, x, y, null); }
    /**
     * Only the count text is recorded, while Minecraft also draws the durability bar and the
     * cooldown overlay.
     */
    public void m_280302_(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.m_41619_()) return;
        String count = text != null ? text : stack.m_41613_() != 1 ? String.valueOf(stack.m_41613_()) : null;
        items.add(new Item(stack, x, y, "decorations", count, at()));
    }
    /**
     * The raw rectangle is pushed, so each Blit's scissor is the innermost rectangle alone;
     * Minecraft first intersects it with the enclosing scissor.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissor.addLast(new int[]{x1, y1, x2, y2}); }
    public void m_280618_() {
        if (scissor.isEmpty()) throw new IllegalStateException("disableScissor without enableScissor");
        scissor.removeLast();
    }
    public int scissorDepth() { return scissor.size(); }
    public void m_280557_(Font font, Component text, int x, int y) { tooltips.add(new Tooltip(text, x, y)); }
    public void m_280153_(Font font, ItemStack stack, int x, int y) { tooltips.add(new Tooltip(stack, x, y)); }
}
