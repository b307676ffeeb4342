/*
 * Lets a nearby miner villager react when a player breaks a torch or wall torch on the server,
 * handing the position to the first miner that claims ownership of it.
 */
package com.galvevo.minervillager.event;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "minervillager", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MinerTorchEvents {

    @SubscribeEvent
    public static void onTorchBroken(BlockEvent.BreakEvent event) {
        // Client-side levels return here, so the entity search runs only on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // Only care about torches/wall torches
        if (!(state.m_60713_(Blocks.f_50081_) || // TORCH
                state.m_60713_(Blocks.f_50082_))) { // WALL_TORCH
            return;
        }

        // Check miners near this torch that were the owner
        AABB search = new AABB(pos).m_82400_(96.0); // search radius = 96 blocks
        List<MinerVillagerEntity> miners = level.m_45976_(MinerVillagerEntity.class, search);

        for (MinerVillagerEntity miner : miners) {
            // Stops at the first miner that returns true, so when several miners could claim the
            // torch, the list order decides which one does.
            if (miner.onOwnedTorchBroken(pos)) {
                // only one miner should claim it
                break;
            }
        }
    }

}
