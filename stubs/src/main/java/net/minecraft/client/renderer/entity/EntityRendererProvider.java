// Stand-in for Minecraft's EntityRendererProvider: makes a renderer from a context (which hands out the block render dispatcher).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);
    class Context {
        public BlockRenderDispatcher m_234597_() { return Minecraft.m_91087_().m_91289_(); }
    }
}
