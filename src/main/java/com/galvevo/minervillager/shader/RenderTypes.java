/*
 * Defines three quad render types for the mod: XP sparkles, an XP bar cut, and ore outline
 * ribbons. Each is built from custom state shards: additive or translucent blending, a depth test
 * that always passes, colour-only writes and no culling. The shaders are reached through suppliers
 * that read MinerVillagerClient fields when the state is set up, not when this class loads. The
 * ore outline type is the one OreOutlineOverlayRenderer draws into, and it differs from the other
 * two by using translucent blending, binding no texture and setting an explicit output shard.
 */
package com.galvevo.minervillager.shader;

import com.galvevo.minervillager.MinerVillagerClient;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

@OnlyIn(Dist.CLIENT)
public final class RenderTypes {
    /**
     * This plain texture is bound for the two XP types only.
     */
    private static final ResourceLocation WHITE_TEX = new ResourceLocation("minecraft", "textures/misc/white.png");

    /**
     * Blending with ONE, ONE adds each fragment to what is already there, so overlapping sparkles
     * get brighter. The teardown turns blending off and restores the default blend function, so
     * later draws are not left additive.
     */
    private static final RenderStateShard.TransparencyStateShard MV_ADDITIVE_TRANSPARENCY = new RenderStateShard.TransparencyStateShard(
            "mv_additive_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
            },
            () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    private static final RenderStateShard.CullStateShard MV_NO_CULL = new RenderStateShard.CullStateShard(false);
    /**
     * Colour writes stay on and depth writes stay off, so these overlays never hide geometry drawn
     * after them.
     */
    private static final RenderStateShard.WriteMaskStateShard MV_COLOR_WRITE = new RenderStateShard.WriteMaskStateShard(
            true, false);

    /**
     * The colour channels blend by source alpha, while the destination alpha takes source alpha
     * plus the destination's remaining share.
     */
    private static final RenderStateShard.TransparencyStateShard MV_TRANSLUCENT_TRANSPARENCY = new RenderStateShard.TransparencyStateShard(
            "mv_translucent_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFuncSeparate(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                        GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            },
            () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    /**
     * GL_ALWAYS lets every fragment pass the depth test, so the geometry draws over terrain.
     */
    private static final RenderStateShard.DepthTestStateShard MV_NO_DEPTH_TEST = new RenderStateShard.DepthTestStateShard(
            "always",
            GL11.GL_ALWAYS);

    /**
     * Both callbacks are empty, so whatever render target is bound when drawing happens stays in
     * use.
     */
    private static final RenderStateShard.OutputStateShard MV_MAIN_TARGET = new RenderStateShard.OutputStateShard(
            "main_target",
            () -> {
            },
            () -> {
            });

    /**
     * The sparkle and bar-cut types differ only in name and shader supplier.
     */
    public static final RenderType XP_SPARKLE = RenderType.m_173215_(
            "minervillager_xp_sparkle",
            DefaultVertexFormat.f_85818_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(
                            () -> MinerVillagerClient.XP_SPARKLE_SHADER))
                    .m_173290_(new RenderStateShard.TextureStateShard(WHITE_TEX, false, false))
                    .m_110685_(MV_ADDITIVE_TRANSPARENCY)
                    .m_110661_(MV_NO_CULL)
                    .m_110663_(MV_NO_DEPTH_TEST)
                    .m_110687_(MV_COLOR_WRITE)
                    .m_110691_(false));

    public static final RenderType XP_BAR_CUT = RenderType.m_173215_(
            "minervillager_xp_bar_cut",
            DefaultVertexFormat.f_85818_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(
                            () -> MinerVillagerClient.XP_BAR_CUT_SHADER))
                    .m_173290_(new RenderStateShard.TextureStateShard(WHITE_TEX, false, false))
                    .m_110685_(MV_ADDITIVE_TRANSPARENCY)
                    .m_110661_(MV_NO_CULL)
                    .m_110663_(MV_NO_DEPTH_TEST)
                    .m_110687_(MV_COLOR_WRITE)
                    .m_110691_(false));

    /**
     * The name includes a namespace separator, unlike the two XP types.
     */
    public static final RenderType ORE_OUTLINE_RENDER_TYPE = RenderType.m_173215_(
            "minervillager:ore_outline_ribbons",
            DefaultVertexFormat.f_85818_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(
                            () -> MinerVillagerClient.ORE_OUTLINE_SHADER))
                    .m_110685_(MV_TRANSLUCENT_TRANSPARENCY)
                    .m_110663_(MV_NO_DEPTH_TEST)
                    .m_110687_(MV_COLOR_WRITE)
                    .m_110661_(MV_NO_CULL)
                    .m_110675_(MV_MAIN_TARGET)
                    .m_110691_(true));
}
