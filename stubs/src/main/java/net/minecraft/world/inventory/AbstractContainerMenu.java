// Stand-in for Minecraft's AbstractContainerMenu: slots holding stacks, the carried stack, click and shift-click moves, no network sync.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    public int broadcasts;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }

    public MenuType<?> m_6772_() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }
    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }
    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public void m_6199_(Container container) { m_38946_(); }
    /**
     * Only counts calls in broadcasts. Unlike Minecraft, no slot or carried-stack changes are sent
     * to listeners.
     */
    public void m_38946_() { broadcasts++; }
    public ItemStack m_142621_() { return carried; }
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) { player.m_150109_().m_150079_(carried); carried = ItemStack.f_41583_; }
    }
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) player.m_150109_().m_150079_(container.m_8016_(i));
    }
    protected void addPlayerInventory(Inventory inv, int x, int y) {
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c + r * 9 + 9, x + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, x + c * 18, y + 58));
    }

    // PICKUP takes the slot's stack when nothing is carried, else puts the carried stack in (merging); QUICK_MOVE is shift-click.
    public void m_150399_(int index, int button, ClickType type, Player player) {
        Slot slot = f_38839_.get(index);
        ItemStack in = slot.m_7993_();
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = m_7648_(player, index); !moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved); ) moved = m_7648_(player, index);
        } else if (carried.m_41619_()) {
            if (!in.m_41619_() && slot.m_8010_(player)) { carried = slot.m_6201_(in.m_41613_()); slot.m_142406_(player, carried); }
        } else if (slot.m_5857_(carried) && (in.m_41619_() || ItemStack.m_150942_(in, carried))) {
            int n = Math.min(carried.m_41613_(), slot.m_5866_(carried) - in.m_41613_());
            if (in.m_41619_()) slot.m_5852_(carried.m_41620_(n)); else { in.m_41769_(n); carried.m_41774_(n); slot.m_6654_(); }
        }
        m_38946_();
    }

    // Moves a stack into slots [start, end): first merging with equal stacks, then into empty slots.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                if (pass == 0 && stack.m_41753_() && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(in) - in.m_41613_());
                    if (n > 0) { in.m_41769_(n); stack.m_41774_(n); slot.m_6654_(); moved = true; }
                } else if (pass == 1 && in.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
