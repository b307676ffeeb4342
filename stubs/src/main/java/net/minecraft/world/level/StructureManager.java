// Stand-in for Minecraft's StructureManager: the structure starts placed in a level, found by position, by kind and by structure tag.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) { starts.add(start); }
    public List<StructureStart> starts() { return Collections.unmodifiableList(starts); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean inTag(Structure s, TagKey<Structure> tag) {
        Registry reg = BuiltInRegistries.byKey(tag.f_203867_());
        if (reg != null && reg.isIn(tag, s)) return true;
        return s.inVanillaTag(tag.f_203868_());
    }

    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart s : starts)
            if (s.m_73603_() && inTag(s.m_226861_(), tag))
                for (StructurePiece p : s.m_73602_()) if (p.m_73547_().m_71051_(pos)) return s;
        return StructureStart.f_73561_;
    }

    /**
     * Keeps only valid starts whose bounds hold the position; Minecraft returns every structure
     * reference stored in the position's chunk.
     */
    public Map<Structure, LongSet> m_220522_(BlockPos pos) {
        Map<Structure, LongSet> out = new LinkedHashMap<>();
        for (StructureStart s : starts)
            if (s.m_73603_() && s.m_73601_().m_71051_(pos)) out.computeIfAbsent(s.m_226861_(), k -> new LongOpenHashSet()).add(s.m_163625_().m_45588_());
        return out;
    }

    public StructureStart m_220524_(BlockPos pos, Structure structure) {
        for (StructureStart s : starts) if (s.m_226861_() == structure && s.m_73603_() && s.m_73601_().m_71051_(pos)) return s;
        return StructureStart.f_73561_;
    }
}
