// Stand-in for Minecraft's GameRenderer: the main camera and the vanilla shaders the game draws with (no GL programs).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;

public class GameRenderer {
    private static final Map<String, ShaderInstance> VANILLA = new HashMap<>();
    private final Camera mainCamera = new Camera();
    public Camera m_109153_() { return mainCamera; }
    public static ShaderInstance vanillaShader(String name, VertexFormat format) {
        return VANILLA.computeIfAbsent(name, n -> new ShaderInstance("minecraft:" + n, format, "ModelViewMat", "ProjMat", "ColorModulator"));
    }
    public static ShaderInstance m_172817_() { return vanillaShader("position_tex", DefaultVertexFormat.f_85817_); }
}
