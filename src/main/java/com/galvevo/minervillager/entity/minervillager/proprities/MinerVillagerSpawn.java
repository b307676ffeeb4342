/*
 * Spawns miner villagers inside mineshafts near players on the server, at most one pass every
 * DELAY ticks. onWorldTick throttles with a static timestamp, and spawnMinerNearPlayer scans the
 * chunks around each player for valid mineshaft starts. spawnMinerInMineshaft then picks a piece
 * whose count is below MAX_ENTITY_PER_ROOM, rolls the configured probability and places a miner on
 * a floor inside that piece. minerCountPerRoom holds the count per piece box; it is raised here
 * after a spawn and lowered by MinerVillagerEntity.m_142687_.
 */
package com.galvevo.minervillager.entity.minervillager.proprities;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.structures.MineshaftPieces;
import net.minecraft.world.level.levelgen.structure.structures.MineshaftStructure;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MinerVillagerSpawn {
    public static final int  MAX_ENTITY_PER_ROOM = 1;
    /**
     * Keyed by piece bounding box, shared by all levels and held only in memory, so nothing is
     * carried across a restart.
     */
    public static final Map<BoundingBox, AtomicInteger> minerCountPerRoom = new HashMap<>();
    /**
     * A single value for all levels, so each level's tick is compared against whichever level last
     * passed the check.
     */
    private static long lastSpawnTime = 0;
    public static final int DELAY = 100;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {

        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.level.f_46443_) {
            return;
        }

        long currentTime = event.level.m_46467_();
        // For example, with lastSpawnTime 0, a level at time 99 returns here; at 100 it runs and
        // stores 100, so the next pass needs 200. A time behind lastSpawnTime also returns,
        // because the difference is negative.
        if (currentTime - lastSpawnTime < DELAY) {
            return;
        }
        lastSpawnTime = currentTime;

        // Players are handled one by one, so two players near the same mineshaft give it two spawn
        // attempts in one pass.
        for (Player player : event.level.m_6907_()) {
            spawnMinerNearPlayer(event.level, player);
        }
    }

    private static void spawnMinerNearPlayer(Level world, Player player) {

        int chunkRange = 3;

        // Shifting right by 4 is floor division by 16: 37 gives 2 and -1 gives -1, so negative
        // coordinates land in the correct chunk.
        int playerChunkX = player.m_20183_().m_123341_() >> 4;
        int playerChunkZ = player.m_20183_().m_123343_() >> 4;

        // Offsets from -3 to 3 on both axes cover 49 chunks per player.
        for (int xOffset = -chunkRange; xOffset <= chunkRange; xOffset++) {
            for (int zOffset = -chunkRange; zOffset <= chunkRange; zOffset++) {
                LevelChunk chunk = world.m_6325_(playerChunkX + xOffset, playerChunkZ + zOffset);

                for (StructureStart structureStart : chunk.m_6633_().values()) {
                    if (structureStart.m_73603_() && structureStart.m_226861_() instanceof MineshaftStructure) {
                        spawnMinerInMineshaft(world, structureStart);
                    }
                }
            }
        }
    }

    private static void spawnMinerInMineshaft(Level world, StructureStart structureStart) {
        RandomSource random = world.m_213780_();

        List<BoundingBox> eligibleRooms = new ArrayList<>();

        for (StructurePiece piece : structureStart.m_73602_()) {
            // Only these four piece types can hold a miner. With MAX_ENTITY_PER_ROOM at 1, a box
            // qualifies only when it has no counter or its counter is below 1.
            if (piece instanceof MineshaftPieces.MineShaftCorridor || piece instanceof MineshaftPieces.MineShaftCrossing ||
                    piece instanceof MineshaftPieces.MineShaftRoom || piece instanceof MineshaftPieces.MineShaftStairs) {
                BoundingBox boundingBox = piece.m_73547_();

                AtomicInteger minersInRoom = minerCountPerRoom.get(boundingBox);
                if (minersInRoom == null || minersInRoom.get() < MAX_ENTITY_PER_ROOM) {
                    eligibleRooms.add(boundingBox);
                }
            }
        }

        if (eligibleRooms.isEmpty()) {
            return;
        }

        // The box is chosen before the probability roll, so a failed roll spawns nothing and
        // leaves every count unchanged.
        BoundingBox selectedRoom = eligibleRooms.get(random.m_188503_(eligibleRooms.size()));

        if (random.m_188500_() < ModConfiguration.MINER_SPAWN_PROBABILITY.get()) {
            // Starts at a random column inside the box at height m_162400_; the loop below then
            // steps down toward m_162396_.
            BlockPos spawnPos = new BlockPos(selectedRoom.m_162395_() + random.m_188503_(selectedRoom.m_71056_()),
                    selectedRoom.m_162400_(),
                    selectedRoom.m_162398_() + random.m_188503_(selectedRoom.m_71058_()));
            // down to the floor: air for feet and head over a solid block
            while (spawnPos.m_123342_() >= selectedRoom.m_162396_() && !(world.m_46859_(spawnPos) && world.m_46859_(spawnPos.m_7494_())
                    && world.m_8055_(spawnPos.m_7495_()).m_60783_(world, spawnPos.m_7495_(), Direction.UP))) {
                spawnPos = spawnPos.m_7495_();
            }
            // The loop passed m_162396_ without finding a spot. For example, with heights 14 down
            // to 10 it tests 14 through 10 and stops at 9, so this pass spawns nothing.
            if (spawnPos.m_123342_() < selectedRoom.m_162396_()) {
                return;
            }

            MinerVillagerEntity minerVillagerEntity = ModEntity.MINER_VILLAGER.get().m_20615_(world);

            if (minerVillagerEntity != null) {

                // Adding 0.5 centres the entity on the block. The box is stored on the entity so
                // that its removal lowers this room's count.
                minerVillagerEntity.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0.0F, 0.0F);
                minerVillagerEntity.setRoomBoundingBox(selectedRoom);
                world.m_7967_(minerVillagerEntity);

                // The count rises only after the entity was created and handed to the level;
                // computeIfAbsent starts a new box at 0 before adding 1.
                minerCountPerRoom.computeIfAbsent(selectedRoom, k -> new AtomicInteger(0)).incrementAndGet();
            }
        }
    }
}
