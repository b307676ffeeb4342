// Stand-in for Minecraft's EntityRenderer: shadow radius and the render entry point; draws nothing itself.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRendererProvider.Context context;
    public float f_114477_;
    protected EntityRenderer(EntityRendererProvider.Context context) { this.context = context; }
    /**
     * Empty here; the real method may draw the entity's name tag.
     */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {}
    public abstract ResourceLocation m_5478_(T entity);
}
