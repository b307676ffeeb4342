/*
 * Writes per-frame values into named shader uniforms for the XP bar cut glow, the XP sparkles and
 * the ore outline, and returns early when the shader is null. The two XP methods share one fixed
 * color pair and both set Time, so both shaders animate from the same scaled clock their caller
 * passes in.
 */
package com.galvevo.minervillager.shader;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ModShader {

    // XP bar sparkle gradient (base).
    // Core leans green; glow leans gold.
    private static final float XP_CORE_R = 0.25f;
    private static final float XP_CORE_G = 1.0f;
    private static final float XP_CORE_B = 0.3f;

    private static final float XP_GLOW_R = 1.0f;
    private static final float XP_GLOW_G = 0.65f;
    private static final float XP_GLOW_B = 0.12f;

    /**
     * Cut and intensity go through Mth.m_14036_ with bounds 0 and 1, while velocity is passed
     * through unchanged.
     */
    public static void applyXpBarCutUniforms(ShaderInstance shader, float timeSec, float cut, float velocity, float intensity) {
        if (shader == null) return;
        shader.m_173356_("Time").m_5985_(timeSec);
        shader.m_173356_("Cut").m_5985_(Mth.m_14036_(cut, 0.0f, 1.0f));
        shader.m_173356_("Velocity").m_5985_(velocity);
        shader.m_173356_("Intensity").m_5985_(Mth.m_14036_(intensity, 0.0f, 1.0f));

        shader.m_173356_("CoreColor").m_5805_(XP_CORE_R, XP_CORE_G, XP_CORE_B, 1.0f);
        shader.m_173356_("GlowColor").m_5805_(XP_GLOW_R, XP_GLOW_G, XP_GLOW_B, 1.0f);
    }

    public static void applyXpSparkleUniforms(ShaderInstance shader, float timeSec, float intensity) {
        if (shader == null) return;
        shader.m_173356_("Time").m_5985_(timeSec);
        // Unlike the cut method, intensity is not bounded here.
        shader.m_173356_("Intensity").m_5985_(intensity);

        shader.m_173356_("CoreColor").m_5805_(XP_CORE_R, XP_CORE_G, XP_CORE_B, 1.0f);
        shader.m_173356_("GlowColor").m_5805_(XP_GLOW_R, XP_GLOW_G, XP_GLOW_B, 1.0f);
    }

    public static void applyOreOutlineBaseUniforms(ShaderInstance shader, float timeSec, float strength) {
        if (shader == null) return;
        shader.m_173356_("Time").m_5985_(timeSec);
        shader.m_173356_("Strength").m_5985_(strength);
    }

    public static void applyOreOutlineAccentUniform(ShaderInstance shader, int accentRgb) {
        if (shader == null) return;
        // AccentColor is only written when this lookup returns non-null.
        if (shader.m_173348_("AccentColor") == null) return;
        // The channels are unpacked from 0xRRGGBB: for example, 0xFF8000 gives r=1.0,
        // g=128/255≈0.502 and b=0.0. Any bits above the low 24 are ignored.
        float r = ((accentRgb >> 16) & 0xFF) / 255.0f;
        float g = ((accentRgb >> 8) & 0xFF) / 255.0f;
        float b = (accentRgb & 0xFF) / 255.0f;
        shader.m_173356_("AccentColor").m_5889_(r, g, b);
    }
}
