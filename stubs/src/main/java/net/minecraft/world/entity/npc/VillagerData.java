// Stand-in for Minecraft's VillagerData: profession and level of a villager, and the xp bounds of each merchant level.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private static final int[] NEXT_LEVEL_XP = {0, 10, 70, 150, 250};
    private final VillagerProfession profession;
    private final int level;

    /**
     * No villager type is kept, unlike Minecraft's data, which also holds the biome type.
     */
    public VillagerData(VillagerProfession profession, int level) { this.profession = profession; this.level = Math.max(1, level); }
    public VillagerProfession m_35571_() { return profession; }
    public int m_35576_() { return level; }
    public VillagerData m_35565_(VillagerProfession p) { return new VillagerData(p, level); }
    public VillagerData m_35561_(int l) { return new VillagerData(profession, l); }
    public static boolean m_35582_(int level) { return level >= 1 && level < 5; }
    public static int m_35572_(int level) { return m_35582_(level) ? NEXT_LEVEL_XP[level - 1] : 0; }
    public static int m_35577_(int level) { return m_35582_(level) ? NEXT_LEVEL_XP[level] : 0; }
}
