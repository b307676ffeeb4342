// Stand-in for Minecraft's SimpleContainer: a fixed list of stacks with change listeners and NBT list form.
package net.minecraft.world;

import java.util.*;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    public interface Listener { void m_5757_(Container container); }

    private final int size;
    public final NonNullList<ItemStack> f_19147_;
    private final List<Listener> listeners = new ArrayList<>();

    public SimpleContainer(int size) { this.size = size; this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    public SimpleContainer(ItemStack... stacks) { this.size = stacks.length; this.f_19147_ = NonNullList.m_122783_(ItemStack.f_41583_, stacks); }

    public void m_19164_(Listener l) { listeners.add(l); }
    public int m_6643_() { return size; }
    public boolean m_7983_() { return f_19147_.stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? f_19147_.get(slot) : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) f_19147_.set(slot, ItemStack.f_41583_);
        m_6596_();
        return out;
    }
    public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); if (s.m_41619_()) return ItemStack.f_41583_; f_19147_.set(slot, ItemStack.f_41583_); return s; }
    public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    public void m_6596_() { for (Listener l : listeners) l.m_5757_(this); }
    public void m_6211_() { for (int i = 0; i < size; i++) f_19147_.set(i, ItemStack.f_41583_); m_6596_(); }
    public net.minecraft.nbt.ListTag m_7927_() {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (ItemStack s : f_19147_) if (!s.m_41619_()) list.add(s.m_41739_(new net.minecraft.nbt.CompoundTag()));
        return list;
    }
    public void m_7797_(net.minecraft.nbt.ListTag list) {
        m_6211_();
        // Puts tag i into slot i and drops tags past the size, unlike Minecraft, which passes each
        // non-empty stack to addItem so that it merges into the first fitting slots.
        for (int i = 0; i < list.size() && i < size; i++) f_19147_.set(i, ItemStack.m_41712_(list.m_128728_(i)));
    }
    @Override public String toString() { return f_19147_.toString(); }
}
