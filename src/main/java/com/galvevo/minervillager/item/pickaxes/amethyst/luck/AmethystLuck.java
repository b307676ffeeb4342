package com.galvevo.minervillager.item.pickaxes.amethyst.luck;

import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;

/**
 * The luck pickaxe: its effect comes through {@link AmethystLuckLootModifier},
 * whose loot-modifier data matches this tool.
 */
public class AmethystLuck extends PickaxeItem {

    public AmethystLuck(Tier tier, int damage, float speed, Properties properties) {
        super(tier, damage, speed, properties);
    }
}
