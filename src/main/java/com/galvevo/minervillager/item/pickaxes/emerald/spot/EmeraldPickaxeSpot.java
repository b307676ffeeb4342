/*
 * Right-click starts OreHighlightEffect.startScan on the client; on the server it spends
 * durability and starts a configured cooldown. Durability is rationed over a per-stack scan budget
 * kept in a "minervillager" compound. spot_total_scans comes from config once, and spot_scans_left
 * counts down. Each scan costs the remaining durability divided by the scans left, rounded up.
 * ensureScanData fills in missing values from m_7836_, from m_6883_ and before each charge.
 * m_6883_ also refills the budget while the stack's m_41773_ reads zero.
 */
package com.galvevo.minervillager.item.pickaxes.emerald.spot;

import com.galvevo.minervillager.ModConfiguration;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmeraldPickaxeSpot extends PickaxeItem {

    private static final String NBT_ROOT = "minervillager";
    private static final String NBT_TOTAL_SCANS = "spot_total_scans";
    private static final String NBT_SCANS_LEFT = "spot_scans_left";

    public EmeraldPickaxeSpot(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // Client and server test the same cooldown, so while it is set both the scan effect and
        // the durability charge are skipped.
        if (level.m_5776_() && !player.m_36335_().m_41519_(this)) {
            // DistExecutor keeps the OreHighlightEffect reference inside a CLIENT-only supplier,
            // so the server side never runs it.
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> com.galvevo.minervillager.item.pickaxes.emerald.spot.OreHighlightEffect.startScan(player));
        }

        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer
                && !serverPlayer.m_36335_().m_41519_(this)) {

            // only consume durability if not in creative
            if (!serverPlayer.m_150110_().f_35937_) {
                consumeSpotDurability(serverPlayer, itemStack, hand);
            }

            int cooldownSeconds = ModConfiguration.EMERALD_PICKAXE_SPOT_COOLDOWN_SECONDS.get();
            // Config is in seconds at 20 ticks each, e.g. 5 gives 100 ticks; a value of 0 or below
            // sets no cooldown.
            int cooldownTicks = cooldownSeconds * 20;
            if (cooldownTicks > 0) {
                serverPlayer.m_36335_().m_41524_(this, cooldownTicks);
            }
        }

        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }

    /**
     * Writes only missing values, so existing counts survive. The total is the config value
     * clamped to 1..100000 (e.g. 0 becomes 1), and scans left starts equal to it. Later config
     * changes do not reach stacks that already hold a total.
     */
    private static void ensureScanData(ItemStack stack) {
        CompoundTag root = stack.m_41698_(NBT_ROOT);

        // 3 = int tag type
        if (!root.m_128425_(NBT_TOTAL_SCANS, 3)) {
            int configured = ModConfiguration.EMERALD_PICKAXE_SPOT_TOTAL_SCANS.get();
            int total = Mth.m_14045_(configured, 1, 100_000);
            root.m_128405_(NBT_TOTAL_SCANS, total);
        }
        if (!root.m_128425_(NBT_SCANS_LEFT, 3)) {
            root.m_128405_(NBT_SCANS_LEFT, root.m_128451_(NBT_TOTAL_SCANS));
        }
    }

    /**
     * Does nothing for a stack where m_41619_ is true or m_41763_ is false.
     */
    private static void consumeSpotDurability(ServerPlayer player, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_()) return;
        if (!stack.m_41763_()) return;

        ensureScanData(stack);

        CompoundTag root = stack.m_41737_(NBT_ROOT);
        if (root == null) return;

        int totalScans = root.m_128451_(NBT_TOTAL_SCANS);
        totalScans = Mth.m_14045_(totalScans, 1, 100_000);

        int scansLeft = root.m_128451_(NBT_SCANS_LEFT);
        // The floor of 1 keeps the division below from dividing by zero. After the last budgeted
        // scan stores 0, the next read becomes 1, so that scan takes all remaining durability.
        scansLeft = Mth.m_14045_(scansLeft, 1, totalScans);

        // Example: 100 remaining with 30 scans left costs (100+29)/30 = 4 and stores 29. With 5
        // remaining and 20 scans left, scans left is cut to 5, so the scan costs 1 and stores 4.
        int remainingDurability = stack.m_41776_() - stack.m_41773_();
        if (remainingDurability <= 0) return;

        // every scan costs at least one durability point
        scansLeft = Math.min(scansLeft, remainingDurability);

        // spread the remaining durability over the remaining scans, rounding up
        int damageThisScan = (remainingDurability + scansLeft - 1) / scansLeft;

        // update NBT
        root.m_128405_(NBT_SCANS_LEFT, Math.max(0, scansLeft - 1));

        // apply damage once
        stack.m_41622_(damageThisScan, player, p -> p.m_21190_(hand));
    }

    @Override
    public void m_7836_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Player player) {
        super.m_7836_(stack, level, player);
        if (!level.m_5776_()) {
            // Gives the stack its budget on the server before its first scan.
            ensureScanData(stack);
        }
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity,
                              int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);

        if (!level.m_5776_()) {
            // Runs on every server-side call, so stacks that never passed through m_7836_ still
            // get their data.
            ensureScanData(stack);

            // reset scans when stack is fully repaired
            if (stack.m_41763_() && stack.m_41773_() == 0) {
                CompoundTag root = stack.m_41737_(NBT_ROOT);
                if (root != null && root.m_128425_(NBT_TOTAL_SCANS, 3)) {
                    // The refill repeats on every call while the condition holds, and it re-clamps
                    // a stored total to 1..100000.
                    int totalScans = root.m_128451_(NBT_TOTAL_SCANS);
                    totalScans = Mth.m_14045_(totalScans, 1, 100_000);
                    root.m_128405_(NBT_SCANS_LEFT, totalScans);
                }
            }
        }
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip,
            @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.minervillager.emerald_pickaxe_spot.lore")
                .m_130940_(ChatFormatting.GRAY));
    }
}
