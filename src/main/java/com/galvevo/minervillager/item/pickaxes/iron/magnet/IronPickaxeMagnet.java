/*
 * A pickaxe whose m_6883_ override calls MagnetUtil.waterMagnet each time it runs for a Player.
 * This happens when the stack is the selected one or is the very stack that player.m_21206_()
 * returns. The call passes radius 8.0, speeds from 0.08 to 0.45 and a 0.35-second smoothing time.
 */
package com.galvevo.minervillager.item.pickaxes.iron.magnet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class IronPickaxeMagnet extends PickaxeItem {
    private static final double RADIUS = 8.0;
    private static final double MIN_SPEED = 0.08;
    private static final double MAX_SPEED = 0.45;
    private static final double SMOOTH_TIME_SECONDS = 0.35;

    public IronPickaxeMagnet(Tier tier, int damage, float speed, Properties properties) {
        super(tier, damage, speed, properties);
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
        // The == test compares references, so an equal but separate stack in that slot does not
        // count.
        if (entity instanceof Player player && (selected || player.m_21206_() == stack)) {
            MagnetUtil.waterMagnet(level, player, RADIUS, MIN_SPEED, MAX_SPEED, SMOOTH_TIME_SECONDS);
        }
    }
}
