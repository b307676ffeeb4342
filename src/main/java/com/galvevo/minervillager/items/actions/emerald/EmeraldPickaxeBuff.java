/*
 * Pickaxe whose use action flips a boolean stored under EFFECTS_TAG in the held stack's tag, then
 * applies or removes two mob effects on the player to match. The use override does this only when
 * world.f_46443_ is false and otherwise defers to the superclass. isEffectEnabled reads the same
 * tag key, so the flag that lasts for each stack is the one in its tag, not the instance field.
 * The tooltip override appends one translated lore line.
 */
package com.galvevo.minervillager.items.actions.emerald;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmeraldPickaxeBuff extends PickaxeItem {

    /**
     * Overwritten with the new tag value on every toggle, but isEffectEnabled ignores it and reads
     * the stack tag instead.
     */
    private boolean effectsEnabled = false;
    /**
     * Tag key shared by toggleFortune and isEffectEnabled; renaming it means stacks saved under
     * the old key lose their stored flag.
     */
    public static final String EFFECTS_TAG = "EffectsEnabled";

    public EmeraldPickaxeBuff(Tier tier, int damage, float speed, Item.Properties properties) {
        super(tier, damage, speed, properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // Toggling and effect changes happen only when f_46443_ is false; in the other case
        // nothing is toggled and the superclass result is returned.
        if (!world.f_46443_) {
            toggleFortune(itemStack, player);
            return InteractionResultHolder.m_19092_(itemStack, true);
        }

        return super.m_7203_(world, player, hand);
    }

    private void toggleFortune(ItemStack itemStack, Player player) {
        CompoundTag tag = itemStack.m_41784_();
        // The new state is the inverse of what the tag held, so two uses in a row return both the
        // stack and the player to where they started.
        effectsEnabled = !tag.m_128471_(EFFECTS_TAG);

        tag.m_128379_(EFFECTS_TAG, effectsEnabled);
        itemStack.m_41751_(tag);

        if (effectsEnabled) {
            // Both effects get Integer.MAX_VALUE duration and amplifier 1, so they last until the
            // removal branch below runs on the next use or other code removes them.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19621_,
                    Integer.MAX_VALUE,
                    1,
                    false,
                    true
            ));

            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19595_,
                    Integer.MAX_VALUE,
                    1,
                    false,
                    true
            ));
        } else {
            // Removal is by effect type alone, so instances of these two effects that came from
            // elsewhere are cleared as well.
            player.m_21195_(MobEffects.f_19621_);
            player.m_21195_(MobEffects.f_19595_);
        }
    }

    /**
     * A stack with no tag at all reads as false; otherwise the stored flag decides, and the
     * effectsEnabled field plays no part.
     */
    public boolean isEffectEnabled(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(EFFECTS_TAG);
    }

    /**
     * Only sets the instance field. The stack tag and the player's effects stay unchanged, and the
     * next toggle overwrites this value from the tag.
     */
    public void setEffectEnabled(boolean isEffectEnable) {
        this.effectsEnabled = isEffectEnable;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only play the reequip animation when the stacks differ, regardless of slot changes
        return !ItemStack.m_41656_(oldStack, newStack);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltip, isAdvanced);
        // Appended after the superclass tooltip lines and styled gray.
        tooltip.add(Component.m_237115_("item.minervillager.emerald_pickaxe_buff.lore").m_130940_(ChatFormatting.GRAY));
    }

}
