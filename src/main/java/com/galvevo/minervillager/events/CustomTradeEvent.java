package com.galvevo.minervillager.events;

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

@Mod.EventBusSubscriber
public class CustomTradeEvent {
    @SubscribeEvent
public static void addCustomTrades(VillagerTradesEvent event) {
    // Trades are added only for the profession in f_35598_; all other professions are left
    // untouched.
    if (event.getType() == VillagerProfession.f_35598_) {
        // Keys 1 to 3 are the novice, apprentice and journeyman levels. Each listing lambda builds
        // a fresh offer whenever a villager rolls it, so use counts are never shared between
        // villagers.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // Novice Level Trade - Empowered Iron Upgrade Smithing Template
        trades.get(1).add((trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42416_, 18), // Cost: 18 Iron Ingots
                new ItemStack(ModItems.EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE.get(), 1),
                3, // Max trades
                8, // XP gained
                0.05F // Price multiplier
        ));

        // Apprentice Level Trade - Amethyst Upgrade Smithing Template
        trades.get(2).add((trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_151049_, 6), // Cost: 6 Amethyst Shards
                new ItemStack(ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE.get(), 1),
                2, // Max trades
                12, // XP gained
                0.05F // Price multiplier
        ));

        // Journeyman Level Trade - Emerald Upgrade Smithing Template
        trades.get(3).add((trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, 18), // Cost: 18 Emeralds
                new ItemStack(ModItems.EMERALD_UPGRADE_SMITHING_TEMPLATE.get(), 1),
                2, // Max trades
                15, // XP gained
                0.05F // Price multiplier
        ));
    }
}
}
