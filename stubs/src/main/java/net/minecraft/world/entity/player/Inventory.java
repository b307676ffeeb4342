// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armor, 1 offhand, the selected hotbar slot; add/remove/find.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    public int m_6643_() { return 41; }
    public boolean m_7983_() { return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::m_41619_)); }
    private NonNullList<ItemStack> listFor(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }
    private int local(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 41 ? listFor(slot).get(local(slot)) : ItemStack.f_41583_; }
    public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < 41) listFor(slot).set(local(slot), stack); }
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return out;
    }
    public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); m_6836_(slot, ItemStack.f_41583_); return s; }
    /**
     * Empty here; Minecraft's inventory bumps a change counter.
     */
    public void m_6596_() {}
    public void m_6211_() { for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.f_41583_); }

    public int m_36062_() { for (int i = 0; i < 36; i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < 36; i++) { ItemStack s = f_35974_.get(i); if (!s.m_41619_() && ItemStack.m_150942_(stack, s)) return i; }
        return -1;
    }
    // Adds as much of the stack as fits, merging first (the stack shrinks by what went in); true when all went in.
    public boolean m_36054_(ItemStack stack) {
        // Merging starts at slot 0 with no preference; Minecraft first tries the selected hotbar
        // slot and the offhand, and puts damaged items straight into a free slot.
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (s.m_41619_() || !ItemStack.m_150942_(s, stack) || !s.m_41753_()) continue;
            int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
            if (n > 0) { s.m_41769_(n); stack.m_41774_(n); }
        }
        for (int i = m_36062_(); i >= 0 && !stack.m_41619_(); i = m_36062_()) f_35974_.set(i, stack.m_41620_(stack.m_41741_()));
        return stack.m_41619_();
    }
    // Adds the stack, dropping what does not fit at the player's feet.
    public void m_150079_(ItemStack stack) {
        if (stack.m_41619_()) return;
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    public void m_35988_() {
        for (NonNullList<ItemStack> l : compartments)
            for (int i = 0; i < l.size(); i++) if (!l.get(i).m_41619_()) l.get(i).m_6883_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
    }
}
