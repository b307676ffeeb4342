// Stand-in for Minecraft's MutableComponent: the text kept (literal, or key and args), appended siblings and ChatFormatting styles.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text, key; private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public MutableComponent m_130940_(ChatFormatting f) { formats.add(f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /**
     * Keeps the formats in the copy, while Minecraft's plainCopy starts from an empty style;
     * siblings are left out in both.
     */
    public MutableComponent m_6879_() { MutableComponent c = new MutableComponent(text, key, args); c.formats.addAll(formats); return c; }
    public MutableComponent m_6881_() { MutableComponent c = m_6879_(); c.siblings.addAll(siblings); return c; }
    // Plain stand-in accessors.
    public String key() { return key; }
    public List<ChatFormatting> formats() { return formats; }

    private String contents() {
        if (key == null) return text;
        String template = LANGUAGE.getOrDefault(key, key);
        Matcher m = ARG.matcher(template);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the args gives an empty string here, and %d is filled like %s;
                // Minecraft rejects both and shows the raw template instead.
                Object a = i >= 0 && i < args.length ? args[i] : "";
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }
    public String getString() { StringBuilder sb = new StringBuilder(contents()); for (Component c : siblings) sb.append(c.getString()); return sb.toString(); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key) && Arrays.equals(args, c.args) && siblings.equals(c.siblings) && formats.equals(c.formats); }
    @Override public int hashCode() { return Objects.hash(text, key, siblings, formats); }
    @Override public String toString() { return (key != null ? "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}") + (formats.isEmpty() ? "" : formats.toString()) + (siblings.isEmpty() ? "" : siblings.toString()); }
}
