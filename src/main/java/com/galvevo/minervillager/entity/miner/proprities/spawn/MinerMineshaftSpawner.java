/*
 * Spawns miner villagers inside mineshafts near players on the server, driven by Forge player
 * ticks. Each player is checked once every 80 ticks, and onPlayerTick runs a chain of gates:
 * underground, inside a mineshaft start found by findMineshaftAt, the per-dimension and
 * per-mineshaft caps, the cooldown and the configured chance. After the gates,
 * selectRoomDistributed picks a structure piece's box and findSafeSpawnPosInRoom picks a block
 * inside it. Counts, cooldowns and room history live in the level's MinerSpawnData, which is read
 * before choosing and updated through onSpawned only after the entity is added. Any gate or search
 * that fails just returns, so no caps or history change for that check.
 */
package com.galvevo.minervillager.entity.miner.proprities.spawn;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.MinerRoomKey;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.MineshaftStartKey;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.structures.MineshaftPieces;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "minervillager",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class MinerMineshaftSpawner {

    // ------------------------
    // Spawn constants
    // ------------------------

    public static final int MAX_ENTITY_PER_ROOM = 1;
    public static final int MAX_PER_MINESHAFT = 2;
    public static final int GLOBAL_MAX_MINERS_PER_DIM = 16;
    /**
     * 12,000 ticks is 10 minutes at the standard 20 ticks per second.
     */
    public static final long RESPAWN_DELAY_TICKS = 12_000L;

    // ------------------------
    // Spawn gate config
    // ------------------------

    private static final int  ROOM_DIST_MIN = 12;                 // min horizontal distance from player to room center
    private static final int  ROOM_DIST_MAX = 64;                 // max horizontal distance from player to room center

    /**
     * Together with the per-player offset in onPlayerTick, each player gets one spawn check every
     * 80 ticks.
     */
    private static final int CHECK_INTERVAL_TICKS = 80;
    /**
     * Differs from ROOM_DIST_MIN: that one measures to a room's box center, while this one
     * measures to the chosen spawn block itself.
     */
    private static final int MIN_SPAWN_DISTANCE = 12;
    private static final boolean REQUIRE_DIFFERENT_CHUNK_FROM_PLAYER = true;

    // Try a few positions inside the chosen room.
    private static final int SPAWN_POS_ATTEMPTS = 28;

    // Only spawn while the player can't see the sky
    private static final boolean REQUIRE_UNDERGROUND = true;
    private static final boolean REQUIRE_BELOW_SEA_LEVEL = false;

    // ------------------------
    // Player tick hook
    // ------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The handler fires for both tick phases, so keeping only END stops the check from running
        // twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // The pattern match binds level for the rest of the method; anything other than a
        // ServerLevel ends the check.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (player.m_5833_()) return;

        long gameTime = level.m_46467_();

        // Stagger checks per-player to avoid synchronized spikes
        if ((gameTime + player.m_19879_()) % CHECK_INTERVAL_TICKS != 0L) return;

        BlockPos playerPos = player.m_20183_();

        // Skip players who can see the sky
        if (REQUIRE_UNDERGROUND && level.m_45527_(playerPos)) return;

        // Must be in a mineshaft structure (vanilla or Better Mineshafts)
        StructureStart shaftStart = findMineshaftAt(level, playerPos);
        if (shaftStart == null || !shaftStart.m_73603_()) return;

        // This key is the one every cap, cooldown, recent-room lookup and onSpawned call below
        // uses for this mineshaft.
        MineshaftStartKey startKey = MineshaftStartKey.of(shaftStart.m_73601_());

        MinerSpawnData data = MinerSpawnData.get(level);
        // Pruning runs before the caps are read, so stale mineshaft entries are dropped first; it
        // does nothing unless 6000 ticks have passed since the last prune.
        data.maybePrune(gameTime);

        // Global cap per dimension
        if (data.getTotalMiners() >= GLOBAL_MAX_MINERS_PER_DIM) return;

        // Cap per mineshaft
        if (data.getMineshaftCount(startKey) >= MAX_PER_MINESHAFT) return;

        // Mineshaft cooldown (respawn delay)
        if (data.isMineshaftOnCooldown(startKey, gameTime)) return;

        // Per-check spawn probability
        double chance = ModConfiguration.MINER_SPAWN_PROBABILITY.get();
        // Returning here leaves the level random untouched when spawning is switched off in the
        // config.
        if (chance <= 0.0) return;

        // The check goes on only when the random value drawn here is below the configured chance.
        if (level.f_46441_.m_188500_() >= chance) return;

        // Pick an eligible room, using distance-to-box-center
        BoundingBox room = selectRoomDistributed(shaftStart, data, startKey, playerPos, level.f_46441_);
        if (room == null) return;

        // Find a safe spawn position within the room
        BlockPos spawnPos = findSafeSpawnPosInRoom(
                level,
                room,
                level.f_46441_,
                SPAWN_POS_ATTEMPTS,
                playerPos,
                MIN_SPAWN_DISTANCE,
                REQUIRE_DIFFERENT_CHUNK_FROM_PLAYER
        );
        if (spawnPos == null) return;

        // Spawn one Miner Villager tied to the room and mineshaft
        MinerVillagerEntity miner = ModEntity.MINER_VILLAGER.get().m_20615_(level);
        if (miner == null) return;

        // Built from the same box with the same MinerRoomKey.of call that selectRoomDistributed
        // used for its room-cap check, so the count recorded on spawn lands on the key that the
        // next selection checks.
        MinerRoomKey roomKey = MinerRoomKey.of(room);

        // Assign spawn keys before adding the entity to the world
        miner.setSpawnKeys(roomKey, startKey);

        // Places the miner at the center of the chosen block (+0.5 on X and Z) with a random angle
        // scaled to 360 and a zero second angle.
        miner.m_7678_(
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360F,
                0F
        );
        miner.m_6518_(
                level,
                level.m_6436_(spawnPos),
                MobSpawnType.STRUCTURE,
                null,
                null
        );

        // Spawn data is changed only when the add call returns true, so a rejected entity uses up
        // no cap, room slot or recent-room entry.
        if (level.m_7967_(miner)) {
            // Register the spawn into mineshaft/room caps + room history
            data.onSpawned(roomKey, startKey, gameTime);

            if (ModConfiguration.DEBUG_SPAWN_MESSAGE.get()) {
                // Sends the coordinates to each player in the level's m_6907_ list, not just the
                // player whose tick triggered the spawn.
                level.m_6907_().forEach(p ->
                    p.m_213846_(Component.m_237113_(
                            "Miner Villager spawned at [" +
                            spawnPos.m_123341_() + ", " +
                            spawnPos.m_123342_() + ", " +
                            spawnPos.m_123343_() + "]"
                    ))
                );
            }
        }
    }

    /**
     * Returns the first mineshaft start at pos that passes m_73603_, or null; a vanilla tagged
     * start wins over any Better Mineshafts one.
     */
    private static StructureStart findMineshaftAt(ServerLevel level, BlockPos pos) {
        StructureManager sm = level.m_215010_();

        // Vanilla mineshaft tag first
        StructureStart vanilla = sm.m_220491_(pos, StructureTags.f_215890_);
        if (vanilla.m_73603_()) return vanilla;

        // Better Mineshafts fallback (only if loaded)
        if (ModList.get().isLoaded("bettermineshafts")) {
            // Only runs when the bettermineshafts mod is loaded; it walks every structure at pos
            // and matches by lower-cased class name, so the mod's classes are never referenced
            // directly.
            Map<Structure, LongSet> at = sm.m_220522_(pos);
            for (Structure s : at.keySet()) {
                String cn = s.getClass().getName().toLowerCase();
                if (cn.contains("bettermineshaft")) {
                    StructureStart st = sm.m_220524_(pos, s);
                    // With several matching structures, the first one in the map's iteration order
                    // that passes m_73603_ is returned.
                    if (st.m_73603_()) return st;
                }
            }
        }

        return null;
    }

    /**
     * Accepts the four vanilla mineshaft piece types, plus any piece whose class name contains
     * "bettermineshaft" in any case.
     */
    private static boolean isEligibleMineshaftPiece(StructurePiece piece) {
        if (piece instanceof MineshaftPieces.MineShaftCorridor) return true;
        if (piece instanceof MineshaftPieces.MineShaftCrossing) return true;
        if (piece instanceof MineshaftPieces.MineShaftRoom) return true;
        if (piece instanceof MineshaftPieces.MineShaftStairs) return true;

        return piece.getClass().getName().toLowerCase().contains("bettermineshaft");
    }

    // ------------------------
    // Distributed room selection
    // ------------------------

    private record RoomCandidate(BoundingBox box, MinerRoomKey key, int weight, double dist2) {}

    /**
     * Narrows the candidates in stages and applies each stage only when it leaves at least one
     * room: rooms without the player, then rooms whose center is 12 to 64 blocks away
     * horizontally, then rooms not in the recent history. The final pool is then sampled by
     * weight. Returns null only when no eligible piece is under its room cap.
     */
    private static BoundingBox selectRoomDistributed(
            StructureStart start,
            MinerSpawnData data,
            MineshaftStartKey startKey,
            BlockPos playerPos,
            RandomSource random
    ) {
        List<RoomCandidate> notPlayerRoom = new ArrayList<>();
        List<RoomCandidate> anyRoom = new ArrayList<>();

        // The band is compared in squared units (144 to 4096) so no square root is needed; the
        // cast keeps the product in double.
        double min2 = (double) ROOM_DIST_MIN * ROOM_DIST_MIN;
        double max2 = (double) ROOM_DIST_MAX * ROOM_DIST_MAX;

        for (StructurePiece piece : start.m_73602_()) {
            if (!isEligibleMineshaftPiece(piece)) continue;

            BoundingBox box = piece.m_73547_();
            MinerRoomKey roomKey = MinerRoomKey.of(box);

            // Room cap: do NOT spawn a second villager in the same room
            if (data.getRoomCount(roomKey) >= MAX_ENTITY_PER_ROOM) continue;

            double dist2 = horizontalDistToBoxCenterSq(playerPos, box);

            int weight = computeRoomWeight(piece, box);
            RoomCandidate c = new RoomCandidate(box, roomKey, weight, dist2);
            anyRoom.add(c);

            // A room goes into the preferred list only when playerPos is not inside its box.
            if (!box.m_71051_(playerPos)) {
                notPlayerRoom.add(c);
            }
        }

        if (anyRoom.isEmpty()) return null;

        // Prefer a room other than the player's current room
        List<RoomCandidate> pool = notPlayerRoom.isEmpty() ? anyRoom : notPlayerRoom;

        // Prefer rooms within the distance band from the player
        List<RoomCandidate> band = new ArrayList<>();
        for (RoomCandidate c : pool) {
            if (c.dist2 >= min2 && c.dist2 <= max2) band.add(c);
        }
        if (!band.isEmpty()) pool = band;

        // Avoid recently used rooms if possible
        List<MinerRoomKey> recent = data.getRecentRooms(startKey);
        // With a single candidate the history is ignored, so a lone room can still be reused right
        // away.
        if (!recent.isEmpty() && pool.size() > 1) {
            Set<MinerRoomKey> recentSet = new HashSet<>(recent);
            List<RoomCandidate> nonRecent = new ArrayList<>();
            for (RoomCandidate c : pool) {
                if (!recentSet.contains(c.key)) nonRecent.add(c);
            }
            if (!nonRecent.isEmpty()) pool = nonRecent;
        }

        // Weighted random selection
        int total = 0;
        // Weights below 1 are counted as 1, so every candidate keeps a nonzero chance.
        for (RoomCandidate c : pool) total += Math.max(1, c.weight);

        // Example: weights 10 and 4 give a total of 14; a roll of 9 gives 9−10 = −1 and picks the
        // first room, while a roll of 12 gives 2, then −2, and picks the second.
        int roll = random.m_188503_(Math.max(1, total));
        for (RoomCandidate c : pool) {
            roll -= Math.max(1, c.weight);
            if (roll < 0) return c.box;
        }

        // Fallback
        return pool.get(random.m_188503_(pool.size())).box;
    }

    /**
     * Weight is 1, plus a type bonus (room 7, crossing 5, corridor 3, stairs 2; other pieces get
     * none), plus min(6, area / 40) over the box's X and Z spans. Example: a MineShaftRoom of 20
     * by 16 has area 320, which gives 8, capped to 6, for a total of 14. A 3 by 10 corridor has
     * area 30, which gives 0, for a total of 4.
     */
    private static int computeRoomWeight(StructurePiece piece, BoundingBox box) {
        int weight = 1;

        // Prefer "hub" shapes
        if (piece instanceof MineshaftPieces.MineShaftRoom) weight += 7;
        else if (piece instanceof MineshaftPieces.MineShaftCrossing) weight += 5;
        else if (piece instanceof MineshaftPieces.MineShaftCorridor) weight += 3;
        else if (piece instanceof MineshaftPieces.MineShaftStairs) weight += 2;

        // Slight bonus for larger rooms (still weighted random, not always largest)
        int area = Math.max(1, box.m_71056_()) * Math.max(1, box.m_71058_());
        weight += Math.min(6, area / 40);

        return weight;
    }

    private static double horizontalDistToBoxCenterSq(BlockPos playerPos, BoundingBox box) {
        // The center is the midpoint of the min and max corners, so X from 10 to 20 gives 15; Y
        // plays no part.
        double cx = (box.m_162395_() + box.m_162399_()) * 0.5;
        double cz = (box.m_162398_() + box.m_162401_()) * 0.5;

        double dx = playerPos.m_123341_() - cx;
        double dz = playerPos.m_123343_() - cz;

        return dx * dx + dz * dz;
    }

    // ------------------------
    // Spawn position logic (room-based)
    // ------------------------

    private static BlockPos findSafeSpawnPosInRoom(
            ServerLevel level,
            BoundingBox room,
            RandomSource random,
            int attempts,
            BlockPos avoidPos,
            int minAvoidDist,
            boolean requireDifferentChunk
    ) {
        // Squared, matching the squared distance computed for each candidate below.
        double minAvoid2 = (double) minAvoidDist * minAvoidDist;
        ChunkPos avoidChunk = new ChunkPos(avoidPos);

        // Each attempt picks a new random column; once all attempts are used up it returns null,
        // and onPlayerTick then skips this check.
        for (int i = 0; i < attempts; i++) {
            // Random X/Z within the room's bounding box
            int x = room.m_162395_() + random.m_188503_(Math.max(1, room.m_71056_()));
            int z = room.m_162398_() + random.m_188503_(Math.max(1, room.m_71058_()));

            // Find a floor: scan downward from maxY
            for (int y = room.m_162400_(); y >= room.m_162396_(); y--) {
                // The column is scanned from the top of the box downward, and the first position
                // that passes every test is returned, so the highest qualifying floor in the
                // column wins.
                BlockPos pos = new BlockPos(x, y, z);

                if (!level.m_46805_(pos)) continue;

                // Avoid spawning too close to the player
                double dx = pos.m_123341_() - avoidPos.m_123341_();
                double dz = pos.m_123343_() - avoidPos.m_123343_();
                double d2 = dx * dx + dz * dz;
                // dx and dz don't change with y, so a column within 12 blocks of the player fails
                // here at every height. Example: player at (100, 100) and column (108, 108) give
                // 128 < 144, so it is rejected.
                if (d2 < minAvoid2) continue;

                // Optionally require a different chunk from the player
                if (requireDifferentChunk && new ChunkPos(pos).equals(avoidChunk)) continue;

                // Space for feet + head
                if (!level.m_46859_(pos)) continue;
                if (!level.m_46859_(pos.m_7494_())) continue;

                // Avoid spawning in water/lava
                if (!level.m_6425_(pos).m_76178_()) continue;
                if (!level.m_6425_(pos.m_7494_()).m_76178_()) continue;

                // Solid ground below
                BlockPos below = pos.m_7495_();
                BlockState belowState = level.m_8055_(below);
                // The block below must pass m_60783_ for its upward face; air or open space under
                // the feet fails.
                if (!belowState.m_60783_(level, below, Direction.UP)) continue;

                return pos;
            }
        }

        return null;
    }
}
