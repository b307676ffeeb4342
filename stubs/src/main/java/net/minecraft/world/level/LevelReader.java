// Stand-in for Minecraft's LevelReader: block reads plus build height, light and sky queries.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;

public interface LevelReader extends BlockGetter {
    int m_141937_();
    int m_151558_();
    boolean m_46805_(BlockPos pos);
    boolean m_45527_(BlockPos pos);
    int m_45517_(LightLayer layer, BlockPos pos);
    int m_7445_();
    LevelChunk m_6325_(int x, int z);

    default boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    default int m_45524_(BlockPos pos, int skyDarken) { return Math.max(m_45517_(LightLayer.SKY, pos) - skyDarken, m_45517_(LightLayer.BLOCK, pos)); }
}
