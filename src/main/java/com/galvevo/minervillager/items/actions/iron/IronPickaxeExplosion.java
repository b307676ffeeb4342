/*
 * Pickaxe whose use-on-block action spends one gunpowder from the inventory, runs a
 * SpecialExplosion at the clicked block, then charges durability equal to the blocks it removed.
 * When level.m_5776_ is true it only shows a message if gunpowder is missing and returns PASS. The
 * real work runs on the other side, where the level is cast to ServerLevel. Players for whom
 * m_7500_ is true skip the gunpowder cost, the durability charge and the m_36335_ call.
 */
package com.galvevo.minervillager.items.actions.iron;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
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
    public IronPickaxeExplosion(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @NotNull
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Without a player there is no inventory to pay from and no look direction for the
        // explosion, so the action is declined.
        if (player == null) return InteractionResult.PASS;

        Level level = context.m_43725_();
        if (level.m_5776_()) {
            // Message only; the other branch repeats the gunpowder check on its own and decides
            // whether anything happens.
            if (!hasGunpowder(player) && !player.m_7500_()) {
                player.m_5661_(Component.m_237113_("You need gunpowder for special use!"), true);
            }
            return InteractionResult.PASS;
        }

        if (!player.m_7500_()) {
            // Searches with a fresh one-item gunpowder stack; -1 means no matching slot, and the
            // action ends before anything is consumed or destroyed.
            int gunpowderSlot = player.m_150109_().m_36030_(new ItemStack(Items.f_42403_));
            if (gunpowderSlot == -1) {
                return InteractionResult.PASS;
            }
            // Exactly one item is taken from the found slot before the explosion, so the cost is
            // paid even when no block ends up removed.
            player.m_150109_().m_7407_(gunpowderSlot, 1);
        }

        BlockPos pos = context.m_8083_();
        // Radius 1.0 gives a 3x3x3 box stretched to five blocks along the player's dominant look
        // axis.
        SpecialExplosion specialExplosion = new SpecialExplosion((ServerLevel) level, player, pos, 1.0f);
        specialExplosion.trigger();

        if (!player.m_7500_()) {
            // Damage equals the blocks actually removed, e.g. 12 removed blocks cost 12
            // durability; zero removed costs nothing.
            int destroyedBlocks = specialExplosion.getDestroyedBlockCount();
            ItemStack itemStack = context.m_43722_();
            itemStack.m_41622_(destroyedBlocks, player, (breaker) -> breaker.m_21190_(context.m_43724_()));
            player.m_36335_().m_41524_(this, 60);
        }
        return InteractionResult.SUCCESS;
    }

    private boolean hasGunpowder(Player player) {
        // Same search as the branch that consumes gunpowder; used only for the message.
        return player.m_150109_().m_36030_(new ItemStack(Items.f_42403_)) != -1;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltip, isAdvanced);
        tooltip.add(Component.m_237115_("item.minervillager.empowered_iron_pickaxe_explosion.lore").m_130940_(ChatFormatting.GRAY));
    }
}
