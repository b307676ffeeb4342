// Stand-in for Minecraft's ShaderInstance: built from the shader JSON; keeps its declared uniforms (and their values) and samplers.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY = new AbstractUniform();
    private final String name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    public final List<String> samplers = new ArrayList<>();
    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.name = id.toString();
        this.format = format;
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json");
        JsonObject json;
        try (Reader r = provider.m_215595_(file)) { json = JsonParser.parseReader(r).getAsJsonObject(); }
        for (String stage : new String[]{"vertex", "fragment"}) {
            ResourceLocation prog = new ResourceLocation(json.get(stage).getAsString());
            ResourceLocation src = new ResourceLocation(prog.m_135827_(), "shaders/core/" + prog.m_135815_() + (stage.equals("vertex") ? ".vsh" : ".fsh"));
            if (!"minecraft".equals(src.m_135827_()) && provider.m_213713_(src).isEmpty())
                throw new FileNotFoundException("shader " + name + ": missing " + stage + " program " + src);
        }
        if (json.has("samplers")) for (JsonElement e : json.getAsJsonArray("samplers")) samplers.add(e.getAsJsonObject().get("name").getAsString());
        if (json.has("uniforms")) for (JsonElement e : json.getAsJsonArray("uniforms")) {
            JsonObject u = e.getAsJsonObject();
            var vals = u.getAsJsonArray("values");
            int count = u.has("count") ? u.get("count").getAsInt() : vals.size();
            Uniform uniform = new Uniform(u.get("name").getAsString(), u.get("type").getAsString(), count);
            // Extra or missing values are cut or left unset without error, and one value is not
            // spread over all count slots; the real class throws on a length other than count or
            // one, and fills every slot from a single value.
            float[] init = new float[Math.min(count, vals.size())];
            for (int i = 0; i < init.length; i++) init[i] = vals.get(i).getAsFloat();
            uniform.setValues(init);
            uniforms.put(uniform.m_85599_(), uniform);
        }
    }
    public ShaderInstance(String name, VertexFormat format, String... uniformNames) {
        this.name = name;
        this.format = format;
        for (String u : uniformNames) uniforms.put(u, new Uniform(u, "float", u.endsWith("Mat") ? 16 : 4));
    }
    public Uniform m_173348_(String uniform) { return uniforms.get(uniform); }
    public AbstractUniform m_173356_(String uniform) { Uniform u = uniforms.get(uniform); return u != null ? u : DUMMY; }
    public String m_173365_() { return name; }
    public Map<String, Uniform> uniforms() { return uniforms; }
    /**
     * Frees nothing; the real class releases its GL program here.
     */
    public void close() {}
    public String toString() { return "ShaderInstance[" + name + "]"; }
}
