/*
 * A pickaxe that, when used on a block, starts a SpecialInfection spreading from that block and
 * charges a use counter stored in the stack's tag. The origin is refused when it is already one of
 * the isAmethyst blocks, or when it fails either of the two state tests that canBeInfected also
 * applies. In the branch where player.m_7500_() is false, each use increments the counter, damages
 * the stack by an even share of its durability and starts the item cooldown. Once the counter
 * reaches maxUses, one item is removed.
 */
package com.galvevo.minervillager.item.pickaxes.amethyst.infection;

import com.galvevo.minervillager.ModConfiguration;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AmethystInfection extends PickaxeItem {
    private static final String USES_TAG = "Uses";

    private final int maxUses;
    private final int cooldownTicks;

    public AmethystInfection(Tier tier, int damage, float speed, int maxUses, int cooldown, Item.Properties properties) {
        super(tier, damage, speed, properties);
        // Clamped to at least 1, which also keeps the divisor in getDamagePerUse above zero; a
        // negative cooldown becomes 0.
        this.maxUses = Math.max(1, maxUses);
        this.cooldownTicks = Math.max(0, cooldown);
    }

    @Override
    public @NotNull InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null) {
            return InteractionResult.PASS;
        }

        Level level = context.m_43725_();
        ItemStack stack = context.m_43722_();
        // An item still cooling down does nothing, before any block is read.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResult.PASS;
        }

        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        // These are the same three tests canBeInfected applies, so a refused origin costs no use
        // or durability.
        if (SpecialInfection.isAmethyst(state) || state.m_60795_() || !state.m_60819_().m_76178_()) {
            return InteractionResult.PASS;
        }

        // Only this branch changes the world or the stack; the result at the end is chosen from
        // the same flag.
        if (!level.f_46443_) {
            if (!(level instanceof ServerLevel serverLevel)) {
                return InteractionResult.PASS;
            }

            // The configured radius is clamped to 0..12, so a radius of 0 converts only the origin
            // block.
            float radius = getConfiguredInfectionRadius();
            SpecialInfection infection = new SpecialInfection(serverLevel, player, pos, radius);
            infection.trigger();

            if (!player.m_7500_()) {
                int uses = getUses(stack) + 1;
                setUses(stack, uses);

                int damagePerUse = getDamagePerUse(stack);
                stack.m_41622_(damagePerUse, player, user -> user.m_21190_(context.m_43724_()));

                player.m_36335_().m_41524_(this, this.cooldownTicks);

                // The damage just applied may already have emptied the stack, so the empty check
                // keeps this from shrinking it twice.
                if (uses >= this.maxUses && !stack.m_41619_()) {
                    player.m_21190_(context.m_43724_());
                    stack.m_41774_(1);
                }
            }
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static float getConfiguredInfectionRadius() {
        double v = ModConfiguration.AMETHYST_INFECTION_RADIUS.get();
        return (float) Mth.m_14008_(v, 0.0, 12.0);
    }

    private int getDamagePerUse(ItemStack stack) {
        int maxDamage = stack.m_41776_();
        // Example: max damage 250 with maxUses 4 gives ceil(62.5) = 63 per use; a max damage of 0
        // still gives 1.
        return Math.max(1, (int) Math.ceil((double) maxDamage / this.maxUses));
    }

    public static int getUses(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag counts as 0 uses, and a negative stored value is also read as 0.
        return tag == null ? 0 : Math.max(0, tag.m_128451_(USES_TAG));
    }

    public static void setUses(ItemStack stack, int uses) {
        // Negative values are stored as 0, matching the clamp in getUses.
        stack.m_41784_().m_128405_(USES_TAG, Math.max(0, uses));
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The lore line is appended after the base tooltip and shown in gray.
        tooltip.add(Component.m_237115_("item.minervillager.amethyst_pickaxe_infection.lore").m_130940_(ChatFormatting.GRAY));
    }
}
