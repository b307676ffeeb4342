package com.galvevo.minervillager.events;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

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
        // Only run on server
        if (event.getLevel() instanceof ServerLevel level) {
            BlockPos pos = event.getPos();
            BlockState state = event.getState();

            // Only the two torch block types are handled; breaking any other block returns right
            // away.
            if (!(state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_))) {
                return;
            }

            // Limit search to a radius around the broken torch
            AABB search = new AABB(pos).m_82400_(96.0); // ~6 chunks radius
            for (MinerVillagerEntity miner : level.m_45976_(MinerVillagerEntity.class, search)) {
                // Let the miner decide whether this torch is its own
                if (miner.onOwnedTorchBroken(pos)) {
                    // Stop scanning after the owning miner is notified
                    return;
                }
            }
        }
    }
}
