// Stand-in for Minecraft's MerchantContainer: two payment slots and a result slot filled from the merchant's matching offer.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.*;

public class MerchantContainer extends SimpleContainer {
    private final Merchant merchant;
    private MerchantOffer activeOffer;
    private int selectionHint, futureXp;

    public MerchantContainer(Merchant merchant) { super(3); this.merchant = merchant; }

    /**
     * Slot 2 gives only the amount asked for here, whereas Minecraft hands over the whole result
     * stack.
     */
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack out = super.m_7407_(slot, amount);
        if (slot != 2 && !out.m_41619_()) m_40022_();
        return out;
    }
    @Override public void m_6836_(int slot, ItemStack stack) { super.m_6836_(slot, stack); if (slot != 2) m_40022_(); }
    @Override public boolean m_6542_(Player player) { return merchant.m_7962_() == player; }

    public void m_40022_() {
        activeOffer = null;
        ItemStack a = m_8020_(0), b = m_8020_(1);
        if (a.m_41619_()) { a = b; b = ItemStack.f_41583_; }
        if (a.m_41619_()) { f_19147_.set(2, ItemStack.f_41583_); futureXp = 0; }
        else {
            MerchantOffers offers = merchant.m_6616_();
            MerchantOffer offer = offers.m_45389_(a, b, selectionHint);
            if (offer == null || offer.m_45380_()) { activeOffer = offer; offer = offers.m_45389_(b, a, selectionHint); }
            if (offer != null && !offer.m_45380_()) { activeOffer = offer; f_19147_.set(2, offer.m_45370_()); futureXp = offer.m_45379_(); }
            else { f_19147_.set(2, ItemStack.f_41583_); futureXp = 0; }
        }
        // Notifies even when both payment slots are empty, unlike Minecraft, which also leaves the
        // result alone when the merchant has no offers.
        merchant.m_7713_(m_8020_(2));
    }
    public MerchantOffer m_40020_() { return activeOffer; }
    public void m_40021_(int hint) { selectionHint = hint; m_40022_(); }
    public int m_40023_() { return futureXp; }
}
