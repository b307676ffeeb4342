// Stand-in for Minecraft's NonNullList: a list that refuses nulls, fixed-size when made with a default.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list; private final E defaultValue;
    protected NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>(), null); }
    public static <E> NonNullList<E> m_122780_(int size, E def) { Objects.requireNonNull(def); Object[] a = new Object[size]; Arrays.fill(a, def); return new NonNullList<>(Arrays.asList((E[]) a), def); }
    @SafeVarargs public static <E> NonNullList<E> m_122783_(E def, E... items) { return new NonNullList<>(Arrays.asList(items), def); }
    public E get(int i) { return list.get(i); }
    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }
    public void clear() { if (defaultValue == null) super.clear(); else for (int i = 0; i < size(); i++) set(i, defaultValue); }
}
