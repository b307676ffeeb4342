// Stand-in for Minecraft's StructureStart: one placed structure, its pieces, the chunk it starts in and its overall box.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null, new ChunkPos(0, 0), List.of());

    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure; this.chunkPos = chunkPos; this.pieces = List.copyOf(pieces);
    }

    public Structure m_226861_() { return structure; }
    public ChunkPos m_163625_() { return chunkPos; }
    public List<StructurePiece> m_73602_() { return pieces; }
    public boolean m_73603_() { return !pieces.isEmpty(); }

    public BoundingBox m_73601_() {
        // With no pieces this gives a one-block box at the origin, where Minecraft throws instead.
        if (pieces.isEmpty()) return new BoundingBox(0, 0, 0, 0, 0, 0);
        BoundingBox b = pieces.get(0).m_73547_();
        for (StructurePiece p : pieces) b = b.encapsulate(p.m_73547_());
        return b;
    }
}
