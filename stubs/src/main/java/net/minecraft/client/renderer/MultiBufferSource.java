// Stand-in for Minecraft's MultiBufferSource: one collecting buffer per RenderType; ending a batch records a draw (no GPU).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
    class BufferSource implements MultiBufferSource {
        public record Draw(RenderType type, List<BufferBuilder.Vertex> vertices, ShaderInstance shader, Map<String, float[]> uniforms, ResourceLocation texture) {}
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();
        public final List<Draw> draws = new ArrayList<>();
        /**
         * Each type keeps its own buffer until ended; Minecraft's source shares one builder among
         * unfixed types and ends the previous batch when another type is requested.
         */
        public VertexConsumer m_6299_(RenderType type) { return pending.computeIfAbsent(type, t -> new BufferBuilder()); }
        public void m_109912_(RenderType type) {
            BufferBuilder b = pending.remove(type);
            if (b == null || b.vertices.isEmpty()) return;
            if (type.m_173186_() == VertexFormat.Mode.QUADS && b.vertices.size() % 4 != 0)
                throw new IllegalStateException(type.name() + ": " + b.vertices.size() + " vertices do not make whole quads");
            type.m_110185_();
            try {
                ShaderInstance shader = RenderSystem.getShader();
                if (shader == null) throw new IllegalStateException(type.name() + ": drawn with no shader set");
                Map<String, float[]> values = new LinkedHashMap<>();
                shader.uniforms().forEach((k, u) -> values.put(k, u.values()));
                // Records vertices, uniforms and texture instead of uploading and drawing on the
                // GPU as Minecraft does.
                draws.add(new Draw(type, List.copyOf(b.vertices), shader, values, RenderSystem.getShaderTexture(0)));
            } finally {
                type.m_110188_();
            }
        }
        public void m_109911_() { new ArrayList<>(pending.keySet()).forEach(this::m_109912_); }
    }
}
