// Stand-in for Minecraft's Villager: villager data (profession, level), xp, offers from VillagerTrades for its profession and level, levelling up on trade xp.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public VillagerData m_7141_() { return data; }
    public void m_34375_(VillagerData d) {
        if (d.m_35571_() != data.m_35571_()) f_35261_ = null;
        data = d;
    }
    @Override public int m_7809_() { return villagerXp; }
    @Override public void m_6621_(int xp) { villagerXp = xp; }
    @Override protected void m_7604_() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = VillagerTrades.f_35627_.get(data.m_35571_());
        if (byLevel == null) return;
        VillagerTrades.ItemListing[] listings = byLevel.get(data.m_35576_());
        if (listings != null) m_35277_(m_6616_(), listings, 2);
    }
    @Override protected void m_8058_(MerchantOffer offer) {
        villagerXp += offer.m_45379_();
        // Levels up at once; Minecraft's villager waits about two seconds after trading ends, and
        // drops experience orbs for offers that reward them.
        if (VillagerData.m_35582_(data.m_35576_()) && villagerXp >= VillagerData.m_35577_(data.m_35576_())) { data = data.m_35561_(data.m_35576_() + 1); m_7604_(); }
    }
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20492_.m_20615_(level); }
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved as flat tags; Minecraft nests profession, level and villager type in one
        // VillagerData tag.
        tag.m_128359_("Profession", String.valueOf(BuiltInRegistries.f_256735_.m_7981_(data.m_35571_())));
        tag.m_128405_("Level", data.m_35576_());
        tag.m_128405_("Xp", villagerXp);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        VillagerProfession p = BuiltInRegistries.f_256735_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("Profession")));
        data = new VillagerData(p == null ? VillagerProfession.f_35585_ : p, tag.m_128451_("Level"));
        villagerXp = tag.m_128451_("Xp");
    }
}
