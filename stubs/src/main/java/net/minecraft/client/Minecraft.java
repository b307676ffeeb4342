// Stand-in for Minecraft's Minecraft: the client singleton (level, player, screen, hit result, window, font, renderers, connection); no window or GL.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;
import java.io.InputStream;
import org.joml.Matrix4f;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public HitResult f_91077_;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();
    /**
     * The window is a fixed 427 by 240 scaled size, while Minecraft's follows the real window and
     * the GUI scale.
     */
    private final Window window = new Window(427, 240);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private ClientPacketListener connection = new ClientPacketListener();
    public float partialTick;
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }
    public static Minecraft reset() { return instance = new Minecraft(); }
    /**
     * A null screen just clears the current one here, unlike Minecraft, which opens the title
     * screen when no level is loaded and the death screen when the player is dead.
     */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isCanceled()) return;
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public ClientPacketListener m_91403_() { return connection; }
    public void setConnection(ClientPacketListener connection) { this.connection = connection; }
    public float m_91296_() { return partialTick; }
    public GuiGraphics renderFrame(float partialTick, int mouseX, int mouseY) {
        this.partialTick = partialTick;
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        Camera camera = f_91063_.m_109153_();
        if (f_91074_ != null) camera.setPosition(f_91074_.m_20299_(partialTick));
        int w = window.m_85445_(), h = window.m_85446_();
        if (f_91073_ != null) {
            Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70), w / (float) h, 0.05f, 256f);
            RenderSystem.setProjectionMatrix(projection, VertexSorting.f_276450_);
            PoseStack pose = new PoseStack();
            if (f_91074_ != null) {
                pose.m_252781_(Axis.f_252529_.m_252977_(f_91074_.m_146909_()));
                pose.m_252781_(Axis.f_252436_.m_252977_(f_91074_.m_146908_() + 180f));
            }
            Vec3 cam = camera.m_90583_();
            for (Entity e : f_91073_.entities()) {
                EntityRenderer<Entity> renderer = EntityRenderers.rendererFor(e.m_6095_());
                if (renderer == null) continue;
                pose.m_85836_();
                pose.m_85837_(Mth.m_14139_(partialTick, e.f_19854_, e.m_20185_()) - cam.f_82479_, Mth.m_14139_(partialTick, e.f_19855_, e.m_20186_()) - cam.f_82480_,
                        Mth.m_14139_(partialTick, e.f_19856_, e.m_20189_()) - cam.f_82481_);
                // Every entity is drawn at packed light 0xF000F0, which is full brightness, where
                // Minecraft computes the light at each entity's position.
                renderer.m_7392_(e, e.m_146908_(), partialTick, pose, buffers, 0xF000F0);
                pose.m_85849_();
            }
            buffers.m_109911_();
            // All level stage events are posted back to back after the entities, with one pose,
            // whereas Minecraft posts each stage at its own point in the frame.
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL)
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, partialTick, camera));
        }
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0, w, h, 0, 1000f, 21000f), VertexSorting.f_276633_);
        GuiGraphics graphics = new GuiGraphics(buffers);
        if (f_91074_ != null) {
            // One Pre/Post pair covers the whole HUD, while Forge posts a pair for each overlay.
            RenderGuiOverlayEvent.Pre pre = new RenderGuiOverlayEvent.Pre(graphics, partialTick);
            MinecraftForge.EVENT_BUS.post(pre);
            if (!pre.isCanceled()) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick));
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280262_();
        return graphics;
    }
    public static InputStream openAsset(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(path);
        return in != null ? in : Minecraft.class.getClassLoader().getResourceAsStream(path);
    }
    public static boolean assetExists(ResourceLocation id) {
        try (InputStream in = openAsset(id)) { return in != null; } catch (java.io.IOException e) { return false; }
    }
}
