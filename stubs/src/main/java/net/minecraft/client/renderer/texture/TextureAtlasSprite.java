// Stand-in for Minecraft's TextureAtlasSprite: a sprite of the block atlas over its contents.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final SpriteContents contents;
    public TextureAtlasSprite(ResourceLocation atlas, SpriteContents contents) { this.atlas = atlas; this.contents = contents; }
    public SpriteContents m_245424_() { return contents; }
    public int getPixelRGBA(int frame, int x, int y) { return contents.pixelABGR(x, y); }
    public String toString() { return "Sprite[" + contents.m_246162_() + "]"; }
}
