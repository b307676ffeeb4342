/*
 * Block breaks and neighbour updates both pass a position and state into one shared check. The
 * check ignores every block except one kind, then scans the static miners list. For the first
 * miner whose last recorded torch position equals that position, it writes a new block state there
 * through that miner's level and clears the record.
 */
package com.galvevo.minervillager.events;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TorchDropHandler {
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        handleTorchBreak(event.getPos(), event.getState());
    }

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Each notified side gives one neighbour, and its state is read fresh from the level, not
        // taken from the event.
        for (Direction direction : event.getNotifiedSides()) {
            BlockPos targetPos = event.getPos().m_121945_(direction);
            BlockState targetState = event.getLevel().m_8055_(targetPos);
            // only a torch that lost its wall breaks
            if (!targetState.m_60710_(event.getLevel(), targetPos)) {
                handleTorchBreak(targetPos, targetState);
            }
        }
    }

    private static void handleTorchBreak(BlockPos pos, BlockState state) {
        if (state.m_60734_() != Blocks.f_50082_) {
            return;
        }

        for (MinerVillagerEntity miner : MinerVillagerEntity.miners) {
            if (miner.getLastTorchPos() != null && miner.getLastTorchPos().equals(pos)) {
                miner.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                miner.setLastTorchPos(null);
                // Only the first matching miner is handled, so a second miner recording the same
                // position keeps its record.
                break;
            }
        }
    }
}
