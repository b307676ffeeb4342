package com.galvevo.minervillager.entity.miner.proprities;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;
import com.yungnickyoung.minecraft.bettermineshafts.world.BetterMineshaftStructure;
import com.yungnickyoung.minecraft.bettermineshafts.world.generator.pieces.BetterMineshaftPiece;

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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * At most once per DELAY of level time, tries to put a miner into a mineshaft piece near each
 * player. No more than MAX_ENTITY_PER_ROOM miners are counted per piece.
 */
@Mod.EventBusSubscriber
public class MinerVillagerSpawn {

    public static final int MAX_ENTITY_PER_ROOM = 1; // Maximum number of miners per room
    public static final int DELAY = 100; // The delay required between each spawn attempt
    /**
     * Counts are keyed by the bounding box each piece reports. This class only ever increments
     * them, so a room stays ineligible once it reaches the limit.
     */
    public static final Map<BoundingBox, AtomicInteger> minerCountPerRoom = new HashMap<>();
    /**
     * A single value shared by every level that fires this event. Each level's tick compares its
     * own time against it.
     */
    private static long lastSpawnTime = 0;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Ensure the event is only processed at the END phase of the tick
        if (event.phase != TickEvent.Phase.END) return;
        // Ensure the event is not processed on the client side
        if (event.level.f_46443_) return;

        // Get the current time
        long currentTime = event.level.m_46467_();
        // Check if the required delay has passed since the last spawn
        if (currentTime - lastSpawnTime < DELAY) return;
        // Update the last spawn time
        lastSpawnTime = currentTime;

        // Iterate over all players in the world
        for (Player player : event.level.m_6907_()) {
            // Attempt to spawn a miner villager near each player
            spawnMinerNearPlayer(event.level, player);
        }
    }

    private static void spawnMinerNearPlayer(Level world, Player player) {
        int chunkRange = 3; // The range of chunks around the player to check
        // Shifting by 4 floors to the chunk index even for negative values: block -1 gives chunk
        // -1, and block 31 gives chunk 1.
        int playerChunkX = player.m_20183_().m_123341_() >> 4; // Calculate the player's chunk X coordinate
        int playerChunkZ = player.m_20183_().m_123343_() >> 4; // Calculate the player's chunk Z coordinate

        // Iterate over the range of chunk coordinates around the player
        for (int xOffset = -chunkRange; xOffset <= chunkRange; xOffset++) {
            // With a range of 3 this covers a 7 by 7 square, which is 49 chunks per player per
            // attempt. A mineshaft near two players is tried once for each of them.
            for (int zOffset = -chunkRange; zOffset <= chunkRange; zOffset++) {
                // Get the chunk at the current offset
                LevelChunk chunk = world.m_6325_(playerChunkX + xOffset, playerChunkZ + zOffset);
                // Iterate over all structure starts in the chunk
                for (StructureStart structureStart : chunk.m_6633_().values()) {
                    // Check if the structure start is a mineshaft
                    if (isMineshaftStructure(structureStart)) {
                        // Attempt to spawn a miner in the mineshaft
                        spawnMinerInMineshaft(world, structureStart);
                    }
                }
            }
        }
    }

    /**
     * One attempt per mineshaft, giving at most one miner. The room is chosen before the
     * probability roll, so a failed roll still uses a random value.
     */
    private static void spawnMinerInMineshaft(Level world, StructureStart structureStart) {
        // Get a list of eligible rooms within the mineshaft
        List<BoundingBox> eligibleRooms = getEligibleRooms(structureStart);
        // If there are no eligible rooms, exit the method
        if (eligibleRooms.isEmpty()) return;

        // Get the random source from the world
        RandomSource random = world.f_46441_;
        // Select a random room from the eligible rooms
        BoundingBox selectedRoom = eligibleRooms.get(random.m_188503_(eligibleRooms.size()));
        // Check if a miner should be spawned based on a probability
        if (random.m_188500_() < ModConfiguration.MINER_SPAWN_PROBABILITY.get()) {
            // Calculate a random column within the selected room, from its top
            BlockPos spawnPos = new BlockPos(
                selectedRoom.m_162395_() + random.m_188503_(selectedRoom.m_71056_()),
                selectedRoom.m_162400_(),
                selectedRoom.m_162398_() + random.m_188503_(selectedRoom.m_71058_())
            );
            // Move down until there is air for the feet and head over a solid block
            while (spawnPos.m_123342_() >= selectedRoom.m_162396_() && !(world.m_46859_(spawnPos) && world.m_46859_(spawnPos.m_7494_())
                && world.m_8055_(spawnPos.m_7495_()).m_60783_(world, spawnPos.m_7495_(), Direction.UP))) {
                // The scan runs from the top layer of the room down to its bottom layer,
                // inclusive.
                spawnPos = spawnPos.m_7495_();
            }
            // No room for the miner in this column: try again at the next attempt
            if (spawnPos.m_123342_() < selectedRoom.m_162396_()) return;

            // Create a new instance of the MinerVillager entity
            MinerVillagerEntity minerVillagerEntity = ModEntity.MINER_VILLAGER.get().m_20615_(world);
            // When no entity is created the room is not counted, so it stays eligible.
            if (minerVillagerEntity != null) {
                // Set the position of the miner entity
                minerVillagerEntity.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0.0F, 0.0F);
                // Set the room bounding box for the miner
                minerVillagerEntity.setRoomBoundingBox(selectedRoom);
                // Add the miner entity to the world
                world.m_7967_(minerVillagerEntity);
                // Increment the miner count for the selected room
                minerCountPerRoom.computeIfAbsent(selectedRoom, k -> new AtomicInteger(0)).incrementAndGet();
            }
        }
    }

    /**
     * True for vanilla mineshafts, and for Better Mineshafts structures only when that mod is
     * loaded.
     */
    private static boolean isMineshaftStructure(StructureStart structureStart) {
        // Check if the structure is a MineshaftStructure
        boolean isMineshaft = structureStart.m_226861_() instanceof MineshaftStructure;
        // If the Better_Mineshafts mod is loaded, also check for BetterMineshaftStructure
        if (ModList.get().isLoaded("bettermineshafts")) {
            // The mod check comes first, so this class from the other mod is only tested when that
            // mod is present.
            isMineshaft = isMineshaft || structureStart.m_226861_() instanceof BetterMineshaftStructure;
        }
        return isMineshaft;
    }

    /**
     * Returns the boxes of corridor, crossing, room and stairs pieces whose count is under the
     * limit. Any Better Mineshafts piece is included when that mod is loaded. The list is empty
     * when none qualify.
     */
    private static List<BoundingBox> getEligibleRooms(StructureStart structureStart) {
        List<BoundingBox> eligibleRooms = new ArrayList<>();
        // Iterate over all pieces of the mineshaft structure
        for (StructurePiece piece : structureStart.m_73602_()) {
            // Check if the piece is a type that is eligible for miner spawning
            boolean isEligiblePiece = piece instanceof MineshaftPieces.MineShaftCorridor ||
                piece instanceof MineshaftPieces.MineShaftCrossing ||
                piece instanceof MineshaftPieces.MineShaftRoom ||
                piece instanceof MineshaftPieces.MineShaftStairs;

            // If the Better_Mineshafts mod is loaded, also check for BetterMineshaftPiece
            if (ModList.get().isLoaded("bettermineshafts")) {
                isEligiblePiece = isEligiblePiece || piece instanceof BetterMineshaftPiece;
            }

            // If the piece is eligible, get its bounding box and calculate the number of miners in that room
            if (isEligiblePiece) {
                BoundingBox boundingBox = piece.m_73547_();
                // No entry means no miner was ever counted for this box.
                AtomicInteger minersInRoom = minerCountPerRoom.get(boundingBox);
                // Add the room to the list if the number of miners is below the maximum allowed
                if (minersInRoom == null || minersInRoom.get() < MAX_ENTITY_PER_ROOM) {
                    eligibleRooms.add(boundingBox);
                }
            }
        }
        return eligibleRooms;
    }
}
