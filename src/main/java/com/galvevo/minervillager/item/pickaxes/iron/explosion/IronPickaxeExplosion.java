/*
 * When player.m_6144_() is true, right-click refills up to MAX_CHARGES charges from Items.f_42403_
 * stacks in the inventory. Using the pickaxe on a block spends one charge to run a
 * SpecialExplosion there. Charges are an int in the stack tag, clamped to 0..8 on each read and
 * write through getCharges and setCharges. Reloading and detonating share one configured cooldown.
 * Detonation also costs durability that grows with the block count the explosion reports. Players
 * for whom m_7500_ is true refill without items and spend neither charges nor durability.
 * Otherwise m_7203_ only shows status on the client, and an empty-charges message is rate-limited
 * through a tick kept in player data.
 */
package com.galvevo.minervillager.item.pickaxes.iron.explosion;

import com.galvevo.minervillager.ModConfiguration;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IronPickaxeExplosion extends PickaxeItem {
    /**
     * Cap used by every clamp, the reload target and the charge messages.
     */
    private static final int MAX_CHARGES = 8;
    private static final String TAG_CHARGES = "mv_explosion_charges";
    /**
     * The status message adds the reload hint at 1 or 2 charges; 0 shows the empty message
     * instead.
     */
    private static final int RELOAD_HINT_THRESHOLD = 3;

    private static final String TAG_LAST_EMPTY_MSG_TICK = "mv_explosion_empty_msg_tick";
    /**
     * 40 ticks is two seconds at 20 ticks each, the minimum gap between empty-charges messages.
     */
    private static final int EMPTY_MSG_THROTTLE_TICKS = 40;

    private static final String KEY_CHARGES = "message.minervillager.explosion_pickaxe.charges";
    private static final String KEY_RELOAD_HINT = "message.minervillager.explosion_pickaxe.reload";
    private static final String KEY_EMPTY = "message.minervillager.explosion_pickaxe.empty";
    private static final String KEY_RELOADED = "message.minervillager.explosion_pickaxe.reloaded";

    public IronPickaxeExplosion(Tier tier, int damage, float speed, Properties properties) {
        super(tier, damage, speed, properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // While cooling down, both sides pass before any message or reload.
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19098_(stack);

        // Without m_6144_ only the client builds and shows the status; the server passes with
        // nothing changed.
        if (!player.m_6144_()) {
            if (level.f_46443_) {
                player.m_5661_(buildStatusMessage(stack), true);
            }
            return InteractionResultHolder.m_19098_(stack);
        }

        // The client returns success without touching charges; all reload changes happen on the
        // server.
        if (level.f_46443_)
            return InteractionResultHolder.m_19090_(stack);

        if (!(level instanceof ServerLevel serverLevel))
            return InteractionResultHolder.m_19098_(stack);

        int before = getCharges(stack);

        // Already full: reports the count, takes no items and starts no cooldown.
        if (before >= MAX_CHARGES) {
            player.m_5661_(
                    Component.m_237110_(KEY_CHARGES, before, MAX_CHARGES)
                            .m_130940_(ChatFormatting.GOLD),
                    true);
            return InteractionResultHolder.m_19090_(stack);
        }

        // This branch refills to 8 without taking items but still starts the cooldown.
        if (player.m_7500_()) {
            setCharges(stack, MAX_CHARGES);
            playReloadFx(serverLevel, player);

            int cooldownTicks = getConfiguredCooldownTicks();
            if (cooldownTicks > 0) {
                player.m_36335_().m_41524_(this, cooldownTicks);
            }

            player.m_5661_(
                    Component.m_237110_(KEY_CHARGES, MAX_CHARGES, MAX_CHARGES)
                            .m_130940_(ChatFormatting.GOLD),
                    true);

            return InteractionResultHolder.m_19090_(stack);
        }

        // Asks only for the missing charges, e.g. 5 held asks for 3; after is re-read from the
        // tag.
        int loaded = loadGunpowderIntoCharges(player, stack, MAX_CHARGES - before);
        int after = getCharges(stack);

        // Cooldown and sound follow only a reload that loaded at least one charge; otherwise the
        // hint is shown and the player can retry at once.
        if (loaded > 0) {
            int cooldownTicks = getConfiguredCooldownTicks();
            if (cooldownTicks > 0) {
                player.m_36335_().m_41524_(this, cooldownTicks);
            }

            playReloadFx(serverLevel, player);
            player.m_5661_(
                    Component.m_237110_(KEY_RELOADED, loaded, after, MAX_CHARGES)
                            .m_130940_(ChatFormatting.GRAY),
                    true);
        } else {
            player.m_5661_(
                    Component.m_237115_(KEY_RELOAD_HINT).m_130940_(ChatFormatting.GRAY),
                    true);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public @NotNull InteractionResult m_6225_(@NotNull UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null)
            return InteractionResult.PASS;

        Level level = context.m_43725_();
        ItemStack stack = context.m_43722_();
        BlockPos pos = context.m_8083_();

        if (player.m_36335_().m_41519_(this))
            return InteractionResult.PASS;
        // Positions where level.m_7702_ returns non-null are never detonated.
        if (level.m_7702_(pos) != null)
            return InteractionResult.PASS;

        int charges = getCharges(stack);

        // With no charges nothing is spent; only the client shows the throttled empty message.
        if (!player.m_7500_() && charges <= 0) {
            if (level.f_46443_)
                maybeShowEmptyMessage(level, player);
            return InteractionResult.PASS;
        }

        // The client returns success at once; charges, cooldown and the explosion are handled only
        // on the server.
        if (level.f_46443_)
            return InteractionResult.SUCCESS;

        if (!(level instanceof ServerLevel serverLevel))
            return InteractionResult.PASS;

        // If m_36204_ refuses this position and face, nothing is spent and the use fails.
        if (!player.m_36204_(pos, context.m_43719_(), stack))
            return InteractionResult.FAIL;

        // The charge is taken and the cooldown set before trigger runs.
        if (!player.m_7500_()) {
            setCharges(stack, charges - 1);
        }

        int cooldownTicks = getConfiguredCooldownTicks();
        if (cooldownTicks > 0) {
            player.m_36335_().m_41524_(this, cooldownTicks);
        }

        playPrimeFx(serverLevel, pos);

        float power = getConfiguredExplosionPower();

        SpecialExplosion specialExplosion = new SpecialExplosion(serverLevel, player, pos, power);
        specialExplosion.trigger();

        if (!player.m_7500_()) {
            // Example: 10 destroyed blocks cost 1 + 10/4 = 3 durability; a negative count is
            // raised to 0 and costs 1.
            int destroyedBlocks = Math.max(0, specialExplosion.getDestroyedBlockCount());
            int durabilityCost = computeDurabilityCost(destroyedBlocks);

            stack.m_41622_(durabilityCost, player, p -> p.m_21190_(context.m_43724_()));
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        // True whenever at least one charge is loaded, as well as whenever the parent returns
        // true.
        return super.m_5812_(stack) || getCharges(stack) > 0;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip,
            @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.minervillager.empowered_iron_pickaxe_explosion.lore")
                .m_130940_(ChatFormatting.GRAY));
    }

    private static int getConfiguredCooldownTicks() {
        // Negative seconds become 0, which skips the cooldown at the callers; e.g. 3 seconds gives
        // 60 ticks.
        int seconds = Math.max(0, ModConfiguration.EXPLOSION_PICKAXE_COOLDOWN_SECONDS.get());
        return seconds * 20;
    }

    private static float getConfiguredExplosionPower() {
        double rawPower = ModConfiguration.EXPLOSION_PICKAXE_POWER.get();
        // Power is clamped to 0..10 before the float cast, so config values outside that range
        // never reach SpecialExplosion.
        return (float) Mth.m_14008_(rawPower, 0.0D, 10.0D);
    }

    private static Component buildStatusMessage(ItemStack stack) {
        int charges = getCharges(stack);

        if (charges <= 0) {
            return Component.m_237115_(KEY_EMPTY).m_130940_(ChatFormatting.GRAY);
        }

        MutableComponent msg = Component.m_237110_(KEY_CHARGES, charges, MAX_CHARGES)
                .m_130940_(ChatFormatting.GOLD);

        // Example: 2 charges gives the gold KEY_CHARGES text with arguments 2 and 8, then a
        // dark-gray bullet and the reload hint; 3 or more shows the count alone.
        if (charges < RELOAD_HINT_THRESHOLD) {
            msg.m_7220_(Component.m_237113_(" \u2022 ").m_130940_(ChatFormatting.DARK_GRAY));
            msg.m_7220_(Component.m_237115_(KEY_RELOAD_HINT).m_130940_(ChatFormatting.GRAY));
        }

        return msg;
    }

    private static void maybeShowEmptyMessage(Level level, Player player) {
        long now = level.m_46467_();
        CompoundTag pdata = player.getPersistentData();
        long last = pdata.m_128454_(TAG_LAST_EMPTY_MSG_TICK);

        // The message shows only once 40 ticks of level.m_46467_ have passed since the stored
        // tick, which then moves to now; calls inside that gap show nothing. The tick lives in
        // player data, so the limit covers every stack of this item the player holds.
        if (now - last >= EMPTY_MSG_THROTTLE_TICKS) {
            pdata.m_128356_(TAG_LAST_EMPTY_MSG_TICK, now);
            player.m_5661_(
                    Component.m_237115_(KEY_EMPTY).m_130940_(ChatFormatting.GRAY),
                    true);
        }
    }

    private static int getCharges(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag reads as 0, and stored values outside 0..8 are pulled back into range.
        return tag == null ? 0 : Mth.m_14045_(tag.m_128451_(TAG_CHARGES), 0, MAX_CHARGES);
    }

    private static void setCharges(ItemStack stack, int charges) {
        stack.m_41784_().m_128405_(TAG_CHARGES, Mth.m_14045_(charges, 0, MAX_CHARGES));
    }

    private static int loadGunpowderIntoCharges(Player player, ItemStack stack, int amount) {
        if (amount <= 0)
            return 0;

        int loaded = 0;
        var inventory = player.m_150109_();

        // Slots are read in index order until enough is taken. For example, needing 3 with
        // matching stacks of 2 and then 10 takes 2 from the first and 1 from the second.
        for (int i = 0; i < inventory.m_6643_() && loaded < amount; i++) {
            ItemStack slot = inventory.m_8020_(i);
            if (!slot.m_150930_(Items.f_42403_))
                continue;

            int take = Math.min(slot.m_41613_(), amount - loaded);
            slot.m_41774_(take);
            loaded += take;
        }

        // The charge tag and inventory.m_6596_ are touched only when at least one item was taken.
        if (loaded > 0) {
            setCharges(stack, getCharges(stack) + loaded);
            inventory.m_6596_();
        }

        return loaded;
    }

    private static int computeDurabilityCost(int destroyedBlocks) {
        // 1 plus a quarter of the destroyed blocks, clamped to 1..30; e.g. 200 blocks gives 51,
        // cut to 30.
        return Mth.m_14045_(1 + (destroyedBlocks / 4), 1, 30);
    }

    private static void playPrimeFx(ServerLevel level, BlockPos pos) {
        var random = level.m_213780_();
        level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.PLAYERS, 0.8f, 0.9f + random.m_188501_() * 0.2f);

        // Particles are centred on the block in x and z and sit 0.7 above its base.
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.7;
        double z = pos.m_123343_() + 0.5;

        level.m_8767_(ParticleTypes.f_123762_, x, y, z, 10, 0.2, 0.1, 0.2, 0.01);
        level.m_8767_(ParticleTypes.f_123744_, x, y, z, 6, 0.18, 0.08, 0.18, 0.01);
    }

    private static void playReloadFx(ServerLevel level, Player player) {
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11942_, SoundSource.PLAYERS, 0.7f, 1.2f);
    }
}
