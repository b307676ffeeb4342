// Stand-in for Minecraft's LootParams: the level and the parameter values loot is rolled with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<Object, Object> params;

    public LootParams(ServerLevel level, Map<Object, Object> params) { this.level = level; this.params = new HashMap<>(params); }

    public ServerLevel m_287258_() { return level; }
    public boolean m_287249_(LootContextParam<?> p) { return params.containsKey(p); }
    @SuppressWarnings("unchecked")
    public <T> T m_287159_(LootContextParam<T> p) { return (T) params.get(p); }
}
