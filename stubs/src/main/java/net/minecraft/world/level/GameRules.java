// Stand-in for Minecraft's GameRules: boolean rules by key (mob griefing, block drops, daylight cycle), all on by default.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> f_46136_ = new Key<>("doTileDrops", true);
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public BooleanValue m_46170_(Key<BooleanValue> key) { return rules.computeIfAbsent(key, k -> new BooleanValue(key.def)); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public static final class Key<T> {
        private final String id;
        private final boolean def;
        Key(String id, boolean def) { this.id = id; this.def = def; }
        @Override public String toString() { return id; }
    }

    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }
        /**
         * The server argument is ignored here; Minecraft's setter passes it on to the rule's
         * change callback.
         */
        public void m_46246_(boolean v, net.minecraft.server.MinecraftServer server) { value = v; }
    }
}
