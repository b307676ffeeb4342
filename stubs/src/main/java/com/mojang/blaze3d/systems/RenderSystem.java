// Stand-in for Blaze3d's RenderSystem: GL state as plain fields, shader/texture/colour asked for, projection and model-view matrices.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public final class RenderSystem {
    public static boolean blend, depthTest = true, depthMask = true, cull = true;
    public static int depthFunc = 515;
    public static int[] blendFunc = {770, 771, 1, 0};
    public static final List<ResourceLocation> texturesAsked = new ArrayList<>();
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static Supplier<ShaderInstance> shader;
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static final PoseStack modelViewStack = new PoseStack();
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private RenderSystem() {}
    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor.clone(); }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = checkTexture(texture); }
    public static ResourceLocation getShaderTexture(int unit) { return shaderTextures[unit]; }
    /**
     * checkTexture exists only in this stub. It records each texture and throws for a missing
     * non-minecraft asset. The real RenderSystem has no such check and draws a missing texture as
     * the placeholder.
     */
    public static ResourceLocation checkTexture(ResourceLocation texture) {
        texturesAsked.add(texture);
        if (!"minecraft".equals(texture.m_135827_()) && !Minecraft.assetExists(texture))
            throw new IllegalStateException("Missing texture: assets/" + texture.m_135827_() + "/" + texture.m_135815_());
        return texture;
    }
    /**
     * In this stub these setters only store values in public fields. The real RenderSystem changes
     * OpenGL state through GlStateManager.
     */
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { blendFunc = new int[]{src.value, dst.value, src.value, dst.value}; }
    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst, GlStateManager.SourceFactor srcA, GlStateManager.DestFactor dstA) {
        blendFunc = new int[]{src.value, dst.value, srcA.value, dstA.value};
    }
    public static void defaultBlendFunc() { blendFunc = new int[]{770, 771, 1, 0}; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void depthFunc(int func) { depthFunc = func; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public static VertexSorting getVertexSorting() { return vertexSorting; }
    public static void setProjectionMatrix(Matrix4f m, VertexSorting sorting) { projectionMatrix = new Matrix4f(m); vertexSorting = sorting; }
    public static PoseStack getModelViewStack() { return modelViewStack; }
    public static void applyModelViewMatrix() { modelViewMatrix.set(modelViewStack.m_85850_().m_252922_()); }
    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }
}
