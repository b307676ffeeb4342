// Stand-in for Minecraft's MerchantMenu: payment and result slots over a merchant's offers, plus the player inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.*;

public class MerchantMenu extends AbstractContainerMenu {
    protected final Merchant f_40027_;
    protected final MerchantContainer f_40028_;
    private final Inventory inventory;
    private int merchantLevel;
    private boolean showProgressBar, canRestock;

    public MerchantMenu(int containerId, Inventory inventory) { this(containerId, inventory, new ClientSideMerchant(inventory.f_35978_)); }
    public MerchantMenu(int containerId, Inventory inventory, Merchant merchant) {
        super(MenuType.MERCHANT, containerId);
        this.f_40027_ = merchant; this.inventory = inventory;
        this.f_40028_ = new MerchantContainer(merchant);
        m_38897_(new Slot(f_40028_, 0, 136, 37));
        m_38897_(new Slot(f_40028_, 1, 162, 37));
        m_38897_(new MerchantResultSlot(inventory.f_35978_, merchant, f_40028_, 2, 220, 37));
        addPlayerInventory(inventory, 108, 84);
    }

    @Override public void m_6199_(Container container) { f_40028_.m_40022_(); super.m_6199_(container); }
    public void m_40063_(int hint) { f_40028_.m_40021_(hint); }
    @Override public boolean m_6875_(Player player) { return f_40027_.m_7962_() == player; }
    public int m_40065_() { return f_40027_.m_7809_(); }
    public int m_40068_() { return f_40028_.m_40023_(); }
    public int m_40071_() { return merchantLevel; }
    public void m_40069_(int level) { merchantLevel = level; }
    public void m_40048_(MerchantOffers offers) { f_40027_.m_6255_(offers); }
    public void m_40066_(int xp) { f_40027_.m_6621_(xp); }
    public void m_40058_(boolean show) { showProgressBar = show; }
    public boolean m_40076_() { return showProgressBar; }
    public void m_40062_(boolean restock) { canRestock = restock; }
    public boolean m_40074_() { return canRestock; }
    public MerchantOffers m_40075_() { return f_40027_.m_6616_(); }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        f_40027_.m_7189_(null);
        for (int i = 0; i < 2; i++) { ItemStack s = f_40028_.m_8016_(i); if (!s.m_41619_()) player.m_150109_().m_150079_(s); }
    }

    /**
     * Shift-clicking from the player inventory (index above 2) moves the stack into the payment
     * slots. Minecraft instead moves it between the main inventory and the hotbar.
     */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        if (index == 2) {
            if (!m_38903_(stack, 3, 39, true)) return ItemStack.f_41583_;
        } else if (index > 2) {
            if (!m_38903_(stack, 0, 2, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 3, 39, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        if (index == 2) slot.m_142406_(player, copy);
        return copy;
    }

    // Returns the payment slots to the inventory, then fills them from the inventory with the selected offer's costs.
    public void m_40072_(int selected) {
        if (selected < 0 || selected >= m_40075_().size()) return;
        for (int i = 0; i < 2; i++) { ItemStack s = f_40028_.m_8016_(i); if (!s.m_41619_()) inventory.m_150079_(s); }
        MerchantOffer offer = m_40075_().get(selected);
        ItemStack[] costs = {offer.m_45358_(), offer.m_45364_()};
        for (int k = 0; k < 2; k++) {
            if (costs[k].m_41619_()) continue;
            ItemStack got = ItemStack.f_41583_;
            for (int i = 0; i < 36 && got.m_41613_() < costs[k].m_41741_(); i++) {
                ItemStack s = inventory.m_8020_(i);
                if (s.m_41619_() || !ItemStack.m_150942_(s, costs[k])) continue;
                ItemStack part = s.m_41620_(costs[k].m_41741_() - got.m_41613_());
                if (got.m_41619_()) got = part; else got.m_41769_(part.m_41613_());
            }
            f_40028_.m_6836_(k, got);
        }
    }
}
