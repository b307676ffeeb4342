// Stand-in for Minecraft's MerchantResultSlot: taking the result pays the active offer and tells the merchant.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.*;

public class MerchantResultSlot extends Slot {
    private final MerchantContainer slots;
    private final Player player;
    private final Merchant merchant;

    public MerchantResultSlot(Player player, Merchant merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot, x, y); this.player = player; this.merchant = merchant; this.slots = slots;
    }

    @Override public boolean m_5857_(ItemStack stack) { return false; }
    /**
     * Unlike Minecraft, no traded-with-villager stat is awarded when a trade goes through.
     */
    @Override public void m_142406_(Player player, ItemStack stack) {
        MerchantOffer offer = slots.m_40020_();
        if (offer != null) {
            ItemStack a = slots.m_8020_(0), b = slots.m_8020_(1);
            if (offer.m_45361_(a, b) || offer.m_45361_(b, a)) {
                merchant.m_6996_(offer);
                slots.m_6836_(0, a);
                slots.m_6836_(1, b);
            }
            merchant.m_6621_(merchant.m_7809_() + offer.m_45379_());
        }
        m_6654_();
    }
}
