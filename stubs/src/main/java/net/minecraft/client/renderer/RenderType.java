// Stand-in for Minecraft's RenderType: a named vertex format/mode with its composite state shards; setup/clear run the shards.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    public final int bufferSize;
    public final boolean affectsCrumbling, sortOnUpload;
    public final CompositeState state;
    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        super(name, () -> state.shards().forEach(RenderStateShard::m_110185_), () -> state.shards().forEach(RenderStateShard::m_110188_));
        this.format = format; this.mode = mode; this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling; this.sortOnUpload = sortOnUpload; this.state = state;
    }
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }
    /**
     * A new RenderType with no lightmap or overlay shard is built on each call, unlike Minecraft,
     * which memoizes one per texture.
     */
    public static RenderType m_110458_(ResourceLocation texture) {
        return m_173215_("entity_cutout_no_cull", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
                CompositeState.m_110628_().m_173292_(new ShaderStateShard(() -> GameRenderer.vanillaShader("rendertype_entity_cutout_no_cull", DefaultVertexFormat.f_85812_)))
                        .m_173290_(new TextureStateShard(texture, false, false)).m_110661_(new CullStateShard(false)).m_110691_(true));
    }
    private static final RenderType SOLID = m_173215_("solid", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 2097152, true, false,
            CompositeState.m_110628_().m_173292_(new ShaderStateShard(() -> GameRenderer.vanillaShader("rendertype_solid", DefaultVertexFormat.f_85811_)))
                    .m_173290_(new TextureStateShard(TextureAtlas.f_118259_, false, true)).m_110691_(true));
    public static RenderType m_110451_() { return SOLID; }
    public VertexFormat.Mode m_173186_() { return mode; }
    public String name() { return f_110133_; }
    public static final class CompositeState {
        public ShaderStateShard shader;
        public TextureStateShard texture;
        public TransparencyStateShard transparency;
        public CullStateShard cull;
        public DepthTestStateShard depthTest;
        public WriteMaskStateShard writeMask;
        public OutputStateShard output;
        public boolean outline;
        /**
         * The order matches Minecraft's, but its lightmap, overlay, layering and other shards are
         * absent, so setup never changes that state.
         */
        List<RenderStateShard> shards() { return Stream.of(texture, shader, transparency, depthTest, cull, output, writeMask).filter(Objects::nonNull).toList(); }
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }
        public static final class CompositeStateBuilder {
            private final CompositeState s = new CompositeState();
            public CompositeStateBuilder m_173292_(ShaderStateShard v) { s.shader = v; return this; }
            public CompositeStateBuilder m_173290_(TextureStateShard v) { s.texture = v; return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard v) { s.transparency = v; return this; }
            public CompositeStateBuilder m_110661_(CullStateShard v) { s.cull = v; return this; }
            public CompositeStateBuilder m_110663_(DepthTestStateShard v) { s.depthTest = v; return this; }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard v) { s.writeMask = v; return this; }
            public CompositeStateBuilder m_110675_(OutputStateShard v) { s.output = v; return this; }
            /**
             * Returns the builder's own instance, so later setter calls on the same builder change
             * states that were already built; Minecraft builds a fresh CompositeState each time.
             */
            public CompositeState m_110691_(boolean outline) { s.outline = outline; return s; }
        }
    }
}
