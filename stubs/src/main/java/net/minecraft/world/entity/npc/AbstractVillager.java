// Stand-in for Minecraft's AbstractVillager: a merchant mob with offers built from trade listings, the trading player, an 8-slot inventory, trade notification and NBT.
package net.minecraft.world.entity.npc;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.*;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    private Player tradingPlayer;
    protected MerchantOffers f_35261_;
    private final SimpleContainer inventory = new SimpleContainer(8);

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }
    protected abstract void m_8058_(MerchantOffer offer);
    protected abstract void m_7604_();

    public void m_7189_(Player player) { tradingPlayer = player; }
    public Player m_7962_() { return tradingPlayer; }
    public boolean m_35306_() { return tradingPlayer != null; }
    protected void m_7996_() { m_7189_(null); }
    public MerchantOffers m_6616_() {
        if (f_35261_ == null) { f_35261_ = new MerchantOffers(); m_7604_(); }
        return f_35261_;
    }
    public void m_6255_(MerchantOffers offers) {}
    /**
     * Minecraft's version also resets the ambient sound timer and fires the trade advancement
     * trigger for a server player.
     */
    public void m_6996_(MerchantOffer offer) { offer.m_45374_(); m_8058_(offer); }
    /**
     * Empty here; Minecraft's villager plays a yes or no sound as the offered item changes.
     */
    public void m_7713_(ItemStack stack) {}
    public int m_7809_() { return 0; }
    public void m_6621_(int xp) {}
    public boolean m_7826_() { return true; }
    public SoundEvent m_7596_() { return SoundEvents.f_11678_; }
    public boolean m_183595_() { return m_9236_().f_46443_; }
    public SimpleContainer m_35311_() { return inventory; }

    // adds offers from up to max distinct random listings
    protected void m_35277_(MerchantOffers offers, VillagerTrades.ItemListing[] listings, int max) {
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < listings.length; i++) idx.add(i);
        while (idx.size() > max) idx.remove(f_19796_.m_188503_(idx.size()));
        for (int i : idx) {
            MerchantOffer o = listings[i].m_213663_(this, f_19796_);
            if (o != null) offers.add(o);
        }
    }

    @Override public void m_6667_(DamageSource source) { super.m_6667_(source); m_7996_(); }
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        MerchantOffers offers = m_6616_();
        if (!offers.isEmpty()) tag.m_128365_("Offers", offers.m_45388_());
        tag.m_128365_("Inventory", inventory.m_7927_());
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("Offers", 10)) f_35261_ = new MerchantOffers(tag.m_128469_("Offers"));
        inventory.m_7797_(tag.m_128437_("Inventory", 10));
    }
}
