/*
 * Defines three ForgeTier values for the mod's tools, each read through getTier().
 */
package com.galvevo.minervillager.items;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;

public enum ModItemTiers {
    /**
     * ForgeTier takes level, uses, speed, attack bonus, enchantability, tag and repair ingredient
     * in that order; EMERALD has speed 16 but only 137 uses, against AMETHYST's 1234.
     */
    EMPOWERED_IRON(new ForgeTier(2, 931, 8.0F, 4.0F, 17, BlockTags.f_144285_,
    () -> Ingredient.m_43929_(Items.f_41913_))),
    EMERALD(new ForgeTier(4, 137, 16.0F, 6.0F, 30, BlockTags.f_144284_, 
    () -> Ingredient.m_43929_(Items.f_42110_))),
    AMETHYST(new ForgeTier(4, 1234, 7.0F, 3.0F, 12, BlockTags.f_144284_, 
    () -> Ingredient.m_43929_(Items.f_151049_)));

    private final ForgeTier tier;

    ModItemTiers(ForgeTier tier) {
        this.tier = tier;
    }

    public ForgeTier getTier() {
        return tier;
    }
}
