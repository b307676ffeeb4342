// Stand-in for Minecraft's ResourceLocation: a namespace:path id with parsing, ordering and a codec.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> f_135803_ = Codec.STRING.comapFlatMap(s -> {
        ResourceLocation r = m_135820_(s);
        return r != null ? DataResult.success(r) : DataResult.error(() -> "Not a valid resource location: " + s);
    }, ResourceLocation::toString);
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // Bad characters throw IllegalArgumentException here, where Minecraft throws
        // ResourceLocationException; m_135820_ catches only the former.
        if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    public ResourceLocation(String id) { this(ns(id), id.substring(id.indexOf(':') + 1)); }
    private static String ns(String id) { int i = id.indexOf(':'); return i <= 0 ? "minecraft" : id.substring(0, i); }
    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
        }
        return true;
    }
    public static ResourceLocation m_135820_(String id) { try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; } }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
