// Stand-in for Minecraft's LevelChunk: a view of one 16x16 column of a level and the structures that start in it.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }


    public Map<Structure, StructureStart> m_6633_() {
        Map<Structure, StructureStart> out = new LinkedHashMap<>();
        // Rebuilt from the level's starts on each call, unlike Minecraft's stored map.
        for (StructureStart s : level.m_215010_().starts()) if (pos.equals(s.m_163625_())) out.put(s.m_226861_(), s);
        return out;
    }
}
