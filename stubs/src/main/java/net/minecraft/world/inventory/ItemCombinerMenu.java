// Stand-in for Minecraft's ItemCombinerMenu: input slots from the subclass's slot definition, a result slot, then the player inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess f_39770_;
    protected final Player f_39771_;
    protected final Container f_39769_;
    protected final ResultContainer f_39768_ = new ResultContainer();
    private final int resultSlotIndex;

    public ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(type, containerId);
        this.f_39770_ = access;
        this.f_39771_ = inventory.f_35978_;
        ItemCombinerMenuSlotDefinition defs = m_266183_();
        SimpleContainer inputs = new SimpleContainer(defs.m_266250_());
        inputs.m_19164_(c -> ItemCombinerMenu.this.m_6199_(c));
        this.f_39769_ = inputs;
        this.resultSlotIndex = defs.m_266451_();
        for (ItemCombinerMenuSlotDefinition.SlotDefinition d : defs.m_266201_())
            m_38897_(new Slot(f_39769_, d.slotIndex, d.x, d.y) { @Override public boolean m_5857_(ItemStack s) { return d.mayPlace.test(s); } });
        ItemCombinerMenuSlotDefinition.SlotDefinition r = defs.m_266392_();
        m_38897_(new Slot(f_39768_, 0, r.x, r.y) {
            @Override public boolean m_5857_(ItemStack s) { return false; }
            @Override public boolean m_8010_(Player p) { return ItemCombinerMenu.this.m_6560_(p, m_6657_()); }
            @Override public void m_142406_(Player p, ItemStack s) { ItemCombinerMenu.this.m_142365_(p, s); }
        });
        addPlayerInventory(inventory, 8, 84);
    }

    protected abstract ItemCombinerMenuSlotDefinition m_266183_();
    public abstract void m_6640_();
    protected abstract void m_142365_(Player player, ItemStack stack);
    protected abstract boolean m_6560_(Player player, boolean hasStack);
    protected abstract boolean m_8039_(BlockState state);

    @Override public void m_6199_(Container container) { super.m_6199_(container); if (container == f_39769_) m_6640_(); }
    @Override public void m_6877_(Player player) { super.m_6877_(player); f_39770_.m_39292_((level, pos) -> m_150411_(player, f_39769_)); }
    @Override public boolean m_6875_(Player player) {
        return f_39770_.m_39299_((level, pos) -> m_8039_(level.m_8055_(pos)) && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }
    public int m_266562_() { return resultSlotIndex; }

    /**
     * Assumes the result slot comes right after the inputs. Unlike Minecraft, it returns the copy
     * even when nothing moved, calls onTake only for the result slot, and never shifts stacks
     * between inventory and hotbar when the inputs refuse them.
     */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        int inputs = f_39769_.m_6643_(), invStart = inputs + 1, invEnd = invStart + 36;
        if (index == inputs) {
            if (!m_38903_(stack, invStart, invEnd, true)) return ItemStack.f_41583_;
        } else if (index < inputs) {
            if (!m_38903_(stack, invStart, invEnd, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, inputs, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        if (index == inputs) slot.m_142406_(player, copy);
        return copy;
    }
}
