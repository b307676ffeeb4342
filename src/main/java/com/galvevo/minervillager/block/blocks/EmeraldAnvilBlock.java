/*
 * A block whose m_6227_ override, when level.f_46443_ is false, passes player.m_5893_ a
 * SimpleMenuProvider. That provider builds an EmeraldAnvilMenu bound to this level and position
 * and titled with a translatable key. The same flag also chooses the returned InteractionResult
 * through InteractionResult.m_19078_.
 */
package com.galvevo.minervillager.block.blocks;

import com.galvevo.minervillager.menu.EmeraldAnvilMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

public class EmeraldAnvilBlock extends Block {
    /**
     * One shared translatable component, with key container.minervillager.emerald_anvil, is used
     * as the title for every menu.
     */
    private static final Component CONTAINER_TITLE = Component.m_237115_("container.minervillager.emerald_anvil");

    public EmeraldAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // When f_46443_ is true, no provider is passed and only the result is returned.
        if (!level.f_46443_) {
            player.m_5893_(new SimpleMenuProvider(
                    (id, inventory, p) -> new EmeraldAnvilMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos)),
                    CONTAINER_TITLE));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
