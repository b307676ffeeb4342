/*
 * Fluent builder for a villager trade listing. maxUses, villagerXp and priceMultiplier are fixed
 * in the constructor. The setters store functions that create a stack from a RandomSource. The
 * listing returned by build calls both functions again for each offer, so every offer rolls its
 * own counts and levels.
 */
package com.galvevo.minervillager.entity.profession;

import java.util.function.Function;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.MerchantOffer;

public class RandomTradeBuilder {

    private final int maxUses;
    private final int villagerXp;
    private final float priceMultiplier;
    /**
     * Until a setter runs, both functions return the ItemStack.f_41583_ constant.
     */
    private Function<RandomSource, ItemStack> price = random -> ItemStack.f_41583_;
    private Function<RandomSource, ItemStack> forSale = random -> ItemStack.f_41583_;

    public RandomTradeBuilder(int maxUses, int villagerXp, float priceMultiplier) {
        this.maxUses = maxUses;
        this.villagerXp = villagerXp;
        this.priceMultiplier = priceMultiplier;
    }

    /**
     * The count is drawn with Mth.m_216271_(random, min, max) each time an offer is made, not once
     * here.
     */
    public RandomTradeBuilder setPrice(Item item, int min, int max) {
        this.price = random -> new ItemStack(item, Mth.m_216271_(random, min, max));
        return this;
    }

    /**
     * This setter and setForSaleEnchantedBook both write forSale, so whichever is called last
     * wins.
     */
    public RandomTradeBuilder setForSale(Item item, int min, int max) {
        this.forSale = random -> new ItemStack(item, Mth.m_216271_(random, min, max));
        return this;
    }

    /**
     * The enchantment level is drawn for each offer, between minLevel and maxLevel, with the same
     * helper.
     */
    public RandomTradeBuilder setForSaleEnchantedBook(Enchantment enchantment, int minLevel, int maxLevel) {
        this.forSale = random -> EnchantedBookItem.m_41161_(
                new EnchantmentInstance(enchantment, Mth.m_216271_(random, minLevel, maxLevel)));
        return this;
    }

    public VillagerTrades.ItemListing build() {
        // price is applied before forSale, and both draw from the same random source.
        return (entity, random) -> new MerchantOffer(price.apply(random), forSale.apply(random),
                maxUses, villagerXp, priceMultiplier);
    }
}
