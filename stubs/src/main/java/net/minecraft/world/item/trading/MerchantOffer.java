// Stand-in for Minecraft's MerchantOffer: costs, result, uses/max uses, xp, demand, special price and price multiplier, with NBT form.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA, costB, result;
    private int uses, maxUses, specialPriceDiff, demand, xp;
    private boolean rewardExp = true;
    private float priceMultiplier;

    public MerchantOffer(CompoundTag tag) {
        baseCostA = ItemStack.m_41712_(tag.m_128469_("buy"));
        costB = ItemStack.m_41712_(tag.m_128469_("buyB"));
        result = ItemStack.m_41712_(tag.m_128469_("sell"));
        uses = tag.m_128451_("uses");
        maxUses = tag.m_128425_("maxUses", 99) ? tag.m_128451_("maxUses") : 4;
        if (tag.m_128425_("rewardExp", 1)) rewardExp = tag.m_128471_("rewardExp");
        xp = tag.m_128425_("xp", 3) ? tag.m_128451_("xp") : 1;
        priceMultiplier = tag.m_128425_("priceMultiplier", 5) ? tag.m_128457_("priceMultiplier") : 0.0F;
        specialPriceDiff = tag.m_128451_("specialPrice");
        demand = tag.m_128451_("demand");
    }
    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, costB, result, 0, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA; this.costB = costB; this.result = result; this.uses = uses; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }

    public ItemStack m_45352_() { return baseCostA; }
    public ItemStack m_45358_() {
        int base = baseCostA.m_41613_();
        int extra = Math.max(0, Mth.m_14143_((float) (base * demand) * priceMultiplier));
        return baseCostA.m_255036_(Mth.m_14045_(base + extra + specialPriceDiff, 1, baseCostA.m_41741_()));
    }
    public ItemStack m_45364_() { return costB; }
    public ItemStack m_45368_() { return result; }
    public void m_45369_() { demand = demand + uses - (maxUses - uses); }
    public ItemStack m_45370_() { return result.m_41777_(); }
    public int m_45371_() { return uses; }
    public void m_45372_() { uses = 0; }
    public void m_45374_() { uses++; }
    public int m_45379_() { return xp; }
    public boolean m_45380_() { return uses >= maxUses; }
    public boolean m_45382_() { return uses > 0; }
    public boolean m_45383_() { return rewardExp; }

    public boolean m_45355_(ItemStack a, ItemStack b) { return matches(a, m_45358_()) && a.m_41613_() >= m_45358_().m_41613_() && matches(b, costB) && b.m_41613_() >= costB.m_41613_(); }
    private static boolean matches(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_() && offered.m_41619_()) return true;
        ItemStack o = offered.m_41777_();
        if (o.m_41720_().getMaxDamage(o) > 0) o.m_41721_(o.m_41773_());
        // Demands that the tags be exactly equal; Minecraft compares them with
        // NbtUtils.compareNbt, which lets the offered stack carry keys the cost's tag lacks, so
        // such stacks fail here but pass there.
        return ItemStack.m_41656_(o, cost) && (!cost.m_41782_() || o.m_41782_() && cost.m_41783_().equals(o.m_41783_()));
    }
    public boolean m_45361_(ItemStack a, ItemStack b) {
        if (!m_45355_(a, b)) return false;
        a.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
        return true;
    }

    public CompoundTag m_45384_() {
        CompoundTag t = new CompoundTag();
        t.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        t.m_128365_("sell", result.m_41739_(new CompoundTag()));
        t.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        t.m_128405_("uses", uses);
        t.m_128405_("maxUses", maxUses);
        t.m_128379_("rewardExp", rewardExp);
        t.m_128405_("xp", xp);
        t.m_128350_("priceMultiplier", priceMultiplier);
        t.m_128405_("specialPrice", specialPriceDiff);
        t.m_128405_("demand", demand);
        return t;
    }
    @Override public String toString() { return baseCostA + (costB.m_41619_() ? "" : " + " + costB) + " -> " + result + " (" + uses + "/" + maxUses + ")"; }
}
