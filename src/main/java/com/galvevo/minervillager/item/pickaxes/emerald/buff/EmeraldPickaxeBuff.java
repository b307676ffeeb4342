/*
 * Right-click flips a boolean in the stack's tag, and on the server it turns two mob effects on or
 * off with it: MobEffects.f_19621_ (held in luck) and MobEffects.f_19595_ (held in hero). Three
 * flags in the player's persistent data record two things: whether the mode is active, and whether
 * each effect was added here. Disabling removes only the effects this class can claim. An effect
 * is claimed when its duration is above SIGNATURE_MIN_DURATION and its amplifier equals AMPLIFIER,
 * which the effects added here always meet.
 */
package com.galvevo.minervillager.item.pickaxes.emerald.buff;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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
     * Public key for the per-stack toggle; a stack with no tag reads as disabled.
     */
    public static final String EFFECTS_TAG = "EffectsEnabled";

    private static final String PD_ACTIVE = "EmeraldPickaxeBuffActive";
    private static final String PD_APPLIED_LUCK = "EmeraldPickaxeBuffAppliedLuck";
    private static final String PD_APPLIED_HERO = "EmeraldPickaxeBuffAppliedHero";

    /**
     * DURATION is Integer.MAX_VALUE, far above this threshold, so effects added here pass the
     * check. An effect from another source passes only if it also runs over one million and has
     * amplifier 1.
     */
    private static final int SIGNATURE_MIN_DURATION = 1_000_000;
    private static final int AMPLIFIER = 1;

    private static final int DURATION = Integer.MAX_VALUE;

    public EmeraldPickaxeBuff(Tier tier, int damage, float speed, Properties properties) {
        super(tier, damage, speed, properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
            @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // State changes only when level.f_46443_ is false and the player is a ServerPlayer. The
        // tag is written before the player flags and effects are updated.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            boolean enable = !isEffectsEnabled(stack);
            setEffectsEnabled(stack, enable);

            if (enable) {
                // PD_ACTIVE is set here, not inside ensurePickaxeEffects, so other callers of that
                // method leave the flag as it was.
                setPlayerActive(sp, true);
                ensurePickaxeEffects(sp);
            } else {
                disablePickaxeEffects(sp);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public static boolean isEffectsEnabled(@NotNull ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(EFFECTS_TAG);
    }

    public static void setEffectsEnabled(@NotNull ItemStack stack, boolean enabled) {
        stack.m_41784_().m_128379_(EFFECTS_TAG, enabled);
    }

    public static boolean isPlayerActive(@NotNull ServerPlayer player) {
        return player.getPersistentData().m_128471_(PD_ACTIVE);
    }

    public static void setPlayerActive(@NotNull ServerPlayer player, boolean active) {
        player.getPersistentData().m_128379_(PD_ACTIVE, active);
    }

    public static void ensurePickaxeEffects(@NotNull ServerPlayer player) {
        CompoundTag pd = player.getPersistentData();

        MobEffectInstance luck = player.m_21124_(MobEffects.f_19621_);
        boolean luckLooksOurs = luck != null
                && luck.m_19557_() > SIGNATURE_MIN_DURATION
                && luck.m_19564_() == AMPLIFIER;

        // An absent effect is added and claimed. A present one is left as it is and claimed only
        // if it matches the signature, so a different effect, such as one with amplifier 0, is
        // never removed later.
        if (luck == null) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, DURATION, AMPLIFIER, false, true));
            pd.m_128379_(PD_APPLIED_LUCK, true);
        } else {
            pd.m_128379_(PD_APPLIED_LUCK, luckLooksOurs);
        }

        MobEffectInstance hero = player.m_21124_(MobEffects.f_19595_);
        boolean heroLooksOurs = hero != null
                && hero.m_19557_() > SIGNATURE_MIN_DURATION
                && hero.m_19564_() == AMPLIFIER;

        if (hero == null) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19595_, DURATION, AMPLIFIER, false, true));
            pd.m_128379_(PD_APPLIED_HERO, true);
        } else {
            pd.m_128379_(PD_APPLIED_HERO, heroLooksOurs);
        }
    }

    public static void disablePickaxeEffects(@NotNull ServerPlayer player) {
        CompoundTag pd = player.getPersistentData();

        // Removal needs both the stored claim and a fresh signature match; if the effect has since
        // been replaced by a non-matching one, it stays.
        if (pd.m_128471_(PD_APPLIED_LUCK)) {
            MobEffectInstance luck = player.m_21124_(MobEffects.f_19621_);
            if (luck != null && luck.m_19557_() > SIGNATURE_MIN_DURATION && luck.m_19564_() == AMPLIFIER) {
                player.m_21195_(MobEffects.f_19621_);
            }
        }

        if (pd.m_128471_(PD_APPLIED_HERO)) {
            MobEffectInstance hero = player.m_21124_(MobEffects.f_19595_);
            if (hero != null && hero.m_19557_() > SIGNATURE_MIN_DURATION && hero.m_19564_() == AMPLIFIER) {
                player.m_21195_(MobEffects.f_19595_);
            }
        }

        // All three flags are cleared even when nothing was removed, so the next enable starts
        // with no claims.
        pd.m_128379_(PD_ACTIVE, false);
        pd.m_128379_(PD_APPLIED_LUCK, false);
        pd.m_128379_(PD_APPLIED_HERO, false);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        // True whenever the stack's toggle is on, as well as whenever the parent returns true.
        return isEffectsEnabled(stack) || super.m_5812_(stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The result depends only on slotChanged and on ItemStack.m_41656_ for the two stacks.
        return slotChanged || !ItemStack.m_41656_(oldStack, newStack);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip,
            @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.minervillager.emerald_pickaxe_buff.lore")
                .m_130940_(ChatFormatting.GRAY));
    }
}
