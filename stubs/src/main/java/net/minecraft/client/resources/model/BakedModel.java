// Stand-in for Minecraft's BakedModel: quads per side and a particle sprite; Forge's render types. Cube is the plain full-block model.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);
    TextureAtlasSprite m_6160_();
    /**
     * Always solid here; Forge's default asks ItemBlockRenderTypes for the layers set for the
     * block state.
     */
    default List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) { return List.of(RenderType.m_110451_()); }
    final class Cube implements BakedModel {
        private final TextureAtlasSprite sprite;
        private final Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        public Cube(TextureAtlasSprite sprite) {
            this.sprite = sprite;
            for (Direction d : Direction.values()) faces.put(d, List.of(new BakedQuad(d, sprite)));
        }
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) { return side == null ? List.of() : faces.get(side); }
        public TextureAtlasSprite m_6160_() { return sprite; }
    }
}
