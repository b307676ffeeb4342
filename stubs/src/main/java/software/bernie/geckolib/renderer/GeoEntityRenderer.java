// Stand-in for GeckoLib's GeoEntityRenderer: per render, runs the animation controllers, then walks the geo file's bones calling each layer's per-bone hook; draws no cubes.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1, scaleHeight = 1;
    public final List<String> lastBonesVisited = new ArrayList<>();
    public final Set<String> missingAnimations = new LinkedHashSet<>();
    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }
    public GeoModel<T> getGeoModel() { return model; }
    public T getAnimatable() { return animatable; }
    public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }
    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) { renderLayers.add(layer); return this; }
    public GeoEntityRenderer<T> withScale(float scale) { return withScale(scale, scale); }
    public GeoEntityRenderer<T> withScale(float width, float height) { scaleWidth = width; scaleHeight = height; return this; }
    public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); }
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        animatable = entity;
        ResourceLocation texture = RenderSystem.checkTexture(m_5478_(entity));
        RenderType type = RenderType.m_110458_(texture);
        VertexConsumer buffer = buffers.m_6299_(type);
        List<GeoBone> roots = model.rootBones(entity);
        long id = entity.m_19879_();
        double dx = entity.m_20185_() - entity.f_19854_, dz = entity.m_20189_() - entity.f_19856_;
        // Limb swing amount comes from the horizontal move since the last tick, times 4 and capped
        // at 1, where GeckoLib reads the entity's walk animation speed; for example, a 0.1-block
        // step gives 0.4.
        float limbSwingAmount = (float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4, 1);
        AnimationState<T> state = new AnimationState<>(entity, (float) entity.getTick(entity), limbSwingAmount, partialTick, limbSwingAmount > 0.15f);
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(id);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(new AnimationState<>(entity, state.getLimbSwing(), limbSwingAmount, partialTick, state.isMoving()));
            RawAnimation raw = controller.getCurrentRawAnimation();
            if (raw != null) for (RawAnimation.Stage s : raw.getAnimationStages())
                if (!model.animationNames(entity).contains(s.animationName()) && missingAnimations.add(s.animationName()))
                    System.err.println("[GeckoLib stand-in] Unable to find animation '" + s.animationName() + "' in " + model.getAnimationResource(entity));
        }
        model.setCustomAnimations(entity, id, state);
        lastBonesVisited.clear();
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - entityYaw));
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
        for (GeoBone bone : roots) renderBone(poseStack, entity, bone, type, buffers, buffer, partialTick, packedLight);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
    protected void renderBone(PoseStack poseStack, T entity, GeoBone bone, RenderType type, MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int packedLight) {
        poseStack.m_85836_();
        // Only the bone's rest pivot and rotation are applied; GeckoLib also applies the bone's
        // animated offsets and scale and draws its cubes, which this stub never does.
        float px = bone.getPivotX() / 16f, py = bone.getPivotY() / 16f, pz = bone.getPivotZ() / 16f;
        poseStack.m_252880_(px, py, pz);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(bone.getRotZ()));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(bone.getRotY()));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(bone.getRotX()));
        poseStack.m_252880_(-px, -py, -pz);
        // A hidden bone here skips its layers as well as its children; GeckoLib still runs the
        // layers for it.
        if (!bone.isHidden()) {
            lastBonesVisited.add(bone.getName());
            for (GeoRenderLayer<T> layer : renderLayers)
                layer.renderForBone(poseStack, entity, bone, type, buffers, buffer, partialTick, packedLight, OverlayTexture.f_118083_);
            for (GeoBone child : bone.getChildBones()) renderBone(poseStack, entity, child, type, buffers, buffer, partialTick, packedLight);
        }
        poseStack.m_85849_();
    }
}
