// Stand-in for Minecraft's Component: literal or translatable text with args, siblings and formatting; getString() renders keys through LANGUAGE.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface Component {
    // Plain stand-in: translations the launcher may load from lang files (key -> template); missing keys render as the key.
    Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    String getString();
    MutableComponent m_6881_();
    MutableComponent m_6879_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
