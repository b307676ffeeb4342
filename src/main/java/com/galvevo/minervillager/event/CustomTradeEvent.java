package com.galvevo.minervillager.event;

import com.galvevo.minervillager.item.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Separate from CustomTrades: this subscriber extends a vanilla profession's lists, not the
 * miner's.
 */
@Mod.EventBusSubscriber
public class CustomTradeEvent {

    @SubscribeEvent
    public static void addCustomTrades(VillagerTradesEvent event) {

        // Every other profession returns here untouched.
        if (event.getType() != VillagerProfession.f_35598_) return;

        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // Novice trades (level 1)
        trades.get(1).add((trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42416_, 18), // Cost
                new ItemStack(ModItems.EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE.get(), 1), // Sells smithing template
                3, // Max uses before restocking
                8, // Villager XP
                0.05f // Price multiplier
        ));

        // Apprentice trades (level 2)
        trades.get(2).add((trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_151049_, 6), // Cost
                new ItemStack(ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE.get(), 1), // Sells smithing template
                2, // Max uses before restocking
                12, // Villager XP
                0.05f // Price multiplier
        ));

        // Journeyman trades (level 3).
        trades.get(3).add((trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 18), // Cost
                new ItemStack(ModItems.EMERALD_UPGRADE_SMITHING_TEMPLATE.get(), 1),      // Sells smithing template
                2,  // Max uses before restocking
                15, // XP gained on trade
                0.05f // Price multiplier
        ));
    }
}
