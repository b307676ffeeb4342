/*
 * Adds the miner profession's trades level by level when the trade event fires for that
 * profession. Single-cost listings come from RandomTradeBuilder, and two-cost listings come from
 * addDoubleTrade, which appends a lambda that rolls fresh stack sizes each time it is asked for an
 * offer. Every call appends to the lists the event already holds for levels 1 to 5, so entries
 * added by other listeners are kept.
 */
package com.galvevo.minervillager.entity.profession;

import com.galvevo.minervillager.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CustomTrades {

    @SubscribeEvent
    public static void registerTrades(VillagerTradesEvent event) {
        // Relies on ModVillagers.register() having assigned MINER beforehand; any other profession
        // returns here untouched.
        if (event.getType() != ModVillagers.MINER.get()) return;

        // Maps each level (1 to 5 here) to that level's mutable listing list, and each add below
        // appends to one of those lists.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // ================= Level 1 — Novice =================
        trades.get(1).add(new RandomTradeBuilder(3, 3, 0.05f)
                .setPrice(Items.f_41834_, 2, 3)
                .setForSale(Items.f_42000_, 12, 16)
                .build());

        trades.get(1).add(new RandomTradeBuilder(6, 2, 0.05f)
                .setPrice(Items.f_42413_, 3, 6)
                .setForSale(Items.f_42749_, 6, 9)
                .build());

        trades.get(1).add(new RandomTradeBuilder(4, 2, 0.05f)
                .setPrice(Items.f_42594_, 8, 12)
                .setForSale(Items.f_42170_, 12, 18)
                .build());

        trades.get(1).add(new RandomTradeBuilder(2, 4, 0.05f)
                .setPrice(Items.f_41832_, 4, 6)
                .setForSale(Items.f_41830_, 2, 3)
                .build());


        // ================= Level 2 — Apprentice =================
        trades.get(2).add(new RandomTradeBuilder(2, 6, 0.05f)
                .setPrice(Items.f_41833_, 1, 2)
                .setForSale(Items.f_42451_, 6, 10)
                .build());

        trades.get(2).add(new RandomTradeBuilder(3, 4, 0.05f)
                .setPrice(Items.f_42594_, 22, 36)
                .setForSale(Items.f_41998_, 3, 9)
                .build());

        trades.get(2).add(new RandomTradeBuilder(4, 6, 0.05f)
                .setPrice(Items.f_42416_, 3, 4)
                .setForSale(Items.f_42616_, 1, 1)
                .build());


        // ================= Level 3 — Journeyman =================
        trades.get(3).add(new RandomTradeBuilder(2, 15, 0.05f)
                .setPrice(Items.f_42200_, 3, 4)
                .setForSale(Items.f_42415_, 1, 1)
                .build());

        trades.get(3).add(new RandomTradeBuilder(2, 10, 0.05f)
                .setPrice(Items.f_41999_, 2, 3)
                .setForSale(Items.f_42417_, 6, 8)
                .build());

        // Uses the same price and builder arguments as the next listing; the two differ only in
        // the enchantment and the range passed after it.
        trades.get(3).add(new RandomTradeBuilder(2, 12, 0.05f)
                .setPrice(Items.f_42616_, 12, 16)
                .setForSaleEnchantedBook(Enchantments.f_44987_, 1, 2)
                .build());

        trades.get(3).add(new RandomTradeBuilder(2, 12, 0.05f)
                .setPrice(Items.f_42616_, 12, 16)
                .setForSaleEnchantedBook(Enchantments.f_44986_, 2, 3)
                .build());

        trades.get(3).add(new RandomTradeBuilder(3, 8, 0.05f)
                .setPrice(Items.f_42416_, 3, 4)
                .setForSale(Items.f_42403_, 5, 8)
                .build());

        // === Scrolls
        trades.get(3).add(new RandomTradeBuilder(1, 25, 0.05f)
                .setPrice(Items.f_42616_, 25, 40)
                .setForSale(ModItems.SCROLL_BUFF.get(), 1, 1)
                .build());

        // Two-cost offer: one roll might ask 20 of the first item plus 40 of the second, within 16
        // to 32 and 32 to 46, for one Scroll Magnet, with 1 use and 30 villager XP.
        addDoubleTrade(trades.get(3),
                Items.f_42200_, 16, 32,
                Items.f_42451_, 32, 46,
                ModItems.SCROLL_MAGNET.get(), 1, 1,  // Scroll Magnet
                1, 30, 0.05f);

        // ================= Level 4 — Expert =================
        trades.get(4).add(new RandomTradeBuilder(4, 18, 0.05f)
                .setPrice(Items.f_42616_, 6, 16)
                .setForSale(Items.f_42518_, 3, 6)
                .build());

        // This is the only call in this method whose last argument is 0.10f; every other call
        // passes 0.05f.
        trades.get(4).add(new RandomTradeBuilder(2, 28, 0.10f)
                .setPrice(Items.f_42417_, 32, 40)
                .setForSale(Items.f_42110_, 1, 1)
                .build());

        trades.get(4).add(new RandomTradeBuilder(2, 35, 0.05f)
                .setPrice(Items.f_42419_, 1, 2)
                .setForSale(Items.f_42735_, 2, 3)
                .build());

        trades.get(4).add(new RandomTradeBuilder(2, 25, 0.05f)
                .setPrice(Items.f_42417_, 32, 40)
                .setForSale(Items.f_42437_, 1, 1)
                .build());


        trades.get(4).add(new RandomTradeBuilder(2, 28, 0.05f)
                .setPrice(Items.f_42616_, 30, 32)
                .setForSaleEnchantedBook(Enchantments.f_44984_, 4, 5)
                .build());


        // This is the only listing here priced in f_151049_.
        trades.get(4).add(new RandomTradeBuilder(1, 20, 0.05f)
                .setPrice(Items.f_151049_, 24, 36)
                .setForSale(ModItems.SCROLL_INFECTION.get(), 1, 1)
                .build());

        trades.get(4).add(new RandomTradeBuilder(1, 20, 0.05f)
                .setPrice(Items.f_41996_, 16, 38)
                .setForSale(ModItems.SCROLL_EXPLOSION.get(), 1, 1)
                .build());


        // ================= Level 5 — Master =================
        trades.get(5).add(new RandomTradeBuilder(2, 30, 0.05f)
                .setPrice(Items.f_42747_, 1, 1)
                .setForSale(Items.f_42616_, 32, 64)
                .build());

        addDoubleTrade(trades.get(5),
                Items.f_42417_, 16, 24,
                Items.f_42534_, 16, 36,
                Items.f_42437_, 1, 2,
                2, 35, 0.05f);

        // Has 1 use and 50 XP, the highest XP of any listing in this method.
        addDoubleTrade(trades.get(5),
                Items.f_42695_, 32, 48,
                Items.f_42532_, 5, 15,
                Items.f_42364_, 1, 1,
                1, 50, 0.05f);

        addDoubleTrade(trades.get(5),
                Items.f_42417_, 14, 20,
                Items.f_42616_, 20, 36,
                ModItems.SCROLL_LUCK.get(), 1, 1,  // Scroll Luck
                1, 40, 0.05f);

        // Both cost ranges start at 1, so a roll can ask as little as one of each item.
        addDoubleTrade(trades.get(5),
                Items.f_42593_, 1, 10,
                Items.f_42677_, 1, 10,
                ModItems.SCROLL_SPOT.get(), 1, 1,     // Scroll Spot
                1, 40, 0.05f);


    }


    // ================= Helper =================
    private static void addDoubleTrade(List<VillagerTrades.ItemListing> trades,
                                       Item buyItem1, int min1, int max1,

                                       Item buyItem2, int min2, int max2,

                                       Item sellItem, int sellMin, int sellMax,
                                       int maxUses, int villagerXp, float priceMultiplier) {

        // The lambda captures every argument and rolls new counts on each invocation, so separate
        // invocations of the same listing can yield different prices.
        trades.add((entity, random) -> {
            // Draws a count between min1 and max1; equal bounds, as in the 1, 1 sale counts passed
            // in, fix the count.
            ItemStack buyStack1 = new ItemStack(buyItem1, Mth.m_216271_(random, min1, max1));
            ItemStack buyStack2 = new ItemStack(buyItem2, Mth.m_216271_(random, min2, max2));
            ItemStack sellStack = new ItemStack(sellItem, Mth.m_216271_(random, sellMin, sellMax));

            // Passing buyStack2 makes the player supply both cost stacks in one trade; maxUses,
            // villagerXp and priceMultiplier pass through unchanged.
            return new MerchantOffer(buyStack1, buyStack2, sellStack, maxUses, villagerXp, priceMultiplier);
        });
    }
}
