// Stand-in for Minecraft's RenderStateShard: a named piece of GL state whose setup/clear change RenderSystem's fields.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable setup, clear;
    public RenderStateShard(String name, Runnable setup, Runnable clear) { this.f_110133_ = name; this.setup = setup; this.clear = clear; }
    public void m_110185_() { setup.run(); }
    public void m_110188_() { clear.run(); }
    public String toString() { return f_110133_; }
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class CullStateShard extends RenderStateShard {
        public final boolean cull;
        public CullStateShard(boolean cull) {
            super("cull", () -> { if (!cull) RenderSystem.disableCull(); }, () -> { if (!cull) RenderSystem.enableCull(); });
            this.cull = cull;
        }
    }
    public static class WriteMaskStateShard extends RenderStateShard {
        public final boolean writeColor, writeDepth;
        public WriteMaskStateShard(boolean color, boolean depth) {
            // Only depth writes are masked here; Minecraft's version also turns off colour writes
            // when writeColor is false.
            super("write_mask_state", () -> { if (!depth) RenderSystem.depthMask(false); }, () -> { if (!depth) RenderSystem.depthMask(true); });
            this.writeColor = color;
            this.writeDepth = depth;
        }
    }
    public static class DepthTestStateShard extends RenderStateShard {
        public final int func;
        public DepthTestStateShard(String name, int func) {
            super("depth_test", () -> { if (func != 519) { RenderSystem.enableDepthTest(); RenderSystem.depthFunc(func); } },
                    () -> { if (func != 519) { RenderSystem.disableDepthTest(); RenderSystem.depthFunc(515); } });
            this.func = func;
        }
    }
    public static class ShaderStateShard extends RenderStateShard {
        public final Supplier<ShaderInstance> shader;
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {});
            this.shader = shader;
        }
    }
    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // The blur and mipmap flags are ignored, whereas Minecraft sets the texture's filter
            // from them before binding it.
            super("texture", () -> RenderSystem.setShaderTexture(0, texture), () -> {});
            this.texture = texture;
        }
    }
}
