// Stand-in for Minecraft's BlockItem: an item that places its block on the clicked face (default state, no wall variants).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; f_41373_.put(block, this); }


    @Override public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext ctx = new BlockPlaceContext(context);
        if (!ctx.m_7059_()) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // Places the default state. Unlike Minecraft, there is no placement-state lookup, survival
        // check or sound.
        if (!level.f_46443_) level.m_7731_(pos, block.m_49966_(), 11);
        Player player = ctx.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
