// Stand-in for Minecraft's ItemCooldowns: per-item cooldown end ticks, advanced by the owner's tick.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }
    public float m_41521_(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float left = c[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (c[1] - c[0])));
    }
    /**
     * A length of zero or less clears the cooldown here, whereas Minecraft stores it as given.
     */
    public void m_41524_(Item item, int ticks) { if (ticks > 0) cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); else cooldowns.remove(item); }
    public void m_41518_() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); }
}
