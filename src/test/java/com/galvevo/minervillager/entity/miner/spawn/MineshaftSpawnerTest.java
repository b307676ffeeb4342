/*
 * Exercises the mineshaft miner spawner in a Launcher world. shaft lays a corridor and the given
 * rooms, registers a structure start for them at chunk (4, 0), stores its MineshaftStartKey in the
 * key field and stands the player in the corridor. minersAfter then ticks the world and gathers
 * the miners still in the level. The tests check where a miner lands, the per-room, per-shaft and
 * per-dimension limits, the cooldown after a death, the cases that must spawn nothing, and
 * MinerSpawnData's save, load and pruning. Configuration and the loaded-mod set are shared, so
 * reset restores them after each test.
 */
package com.galvevo.minervillager.entity.miner.spawn;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;
import com.galvevo.minervillager.entity.miner.proprities.spawn.MinerSpawnData;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.*;
import com.yungnickyoung.minecraft.bettermineshafts.world.BetterMineshaftStructure;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.structures.*;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.*;
import standin.launcher.Launcher;

/** Job 10: a miner spawns in a room of the mineshaft a player is in. */
class MineshaftSpawnerTest {
    /**
     * Two mirrored rooms, 8 blocks across in x and z, with y 20 to 22 sitting on the floor that
     * fill lays at 19; both lie 29.5 blocks from the player in x.
     */
    static final BoundingBox EAST = new BoundingBox(30, 20, -4, 37, 22, 3), WEST = new BoundingBox(-37, 20, -4, -30, 22, 3);
    /**
     * Set by shaft, or by hand in the data test, so each test reads the key of the shaft it built
     * last.
     */
    MineshaftStartKey key;

    /**
     * Configuration values and ModList's loaded ids outlive a test, so each test's changes are
     * undone here, including the bettermineshafts id one test adds.
     */
    @AfterEach
    void reset() {
        ModConfiguration.MINER_SPAWN_PROBABILITY.set(0.3);
        ModConfiguration.DEBUG_SPAWN_MESSAGE.set(false);
        ModList.get().loadedIds().remove("bettermineshafts");
    }

    /**
     * Places one layer of the same block state at height y over every x, z column of b, with flag
     * 18; shaft uses it for floors at 19 and for a roof at 23.
     */
    static void fill(Level level, BoundingBox b, int y) {
        for (int x = b.m_162395_(); x <= b.m_162399_(); x++) for (int z = b.m_162398_(); z <= b.m_162401_(); z++)
            level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 18);
    }

    /** The player in a corridor (floor y 19, roofed or not) of a shaft that starts 4 chunks off, out of the older spawners' reach. */
    Launcher.World shaft(boolean roofed, Structure kind, BoundingBox... rooms) {
        // With probability 1.0 every due check spawns, so the counts in the tests depend only on
        // the check interval and the limits.
        ModConfiguration.MINER_SPAWN_PROBABILITY.set(1.0);
        Launcher.World w = Launcher.get().newWorld();
        BoundingBox corridor = new BoundingBox(-2, 20, -2, 2, 22, 2);
        fill(w.level(), corridor, 19);
        if (roofed) fill(w.level(), corridor, 23);
        List<StructurePiece> pieces = new ArrayList<>(List.of(new MineshaftPieces.MineShaftCorridor(corridor)));
        for (BoundingBox r : rooms) { fill(w.level(), r, 19); pieces.add(new MineshaftPieces.MineShaftRoom(r)); }
        StructureStart start = new StructureStart(kind, new ChunkPos(4, 0), pieces);
        w.level().m_215010_().addStart(start);
        // The key is built from the start's own value, so it matches what the spawner records for
        // this shaft.
        key = MineshaftStartKey.of(start.m_73601_());
        // The player stands at (0.5, 20, 0.5), on the corridor floor and, when roofed, under its
        // roof.
        w.player().m_6034_(0.5, 20, 0.5);
        return w;
    }

    /**
     * The common case: a roofed corridor in a NORMAL mineshaft.
     */
    Launcher.World shaft(BoundingBox... rooms) { return shaft(true, new MineshaftStructure(MineshaftStructure.Type.NORMAL), rooms); }

    /**
     * Ticks the world the given number of times, then returns every miner for which m_213877_ is
     * false; with 0 ticks it only reads the current list.
     */
    static List<MinerVillagerEntity> minersAfter(Launcher.World w, int ticks) {
        for (int i = 0; i < ticks; i++) w.tick();
        return w.level().entities().stream().filter(e -> e instanceof MinerVillagerEntity && !e.m_213877_()).map(e -> (MinerVillagerEntity) e).toList();
    }

    @Test
    void minersSpawnInRoomsOfTheShaftTwoAtMost() {
        // Debug messages are switched on so the spawn message can be checked below.
        ModConfiguration.DEBUG_SPAWN_MESSAGE.set(true);
        // EAST and WEST start 29.5 blocks from the player, inside the 12 to 64 range; the third
        // room starts at x 100, beyond 64, so it must never be picked.
        Launcher.World w = shaft(EAST, WEST, new BoundingBox(100, 20, -4, 107, 22, 3));
        // Eighty ticks are one spawn check, and with probability 1.0 it yields exactly one miner.
        List<MinerVillagerEntity> miners = minersAfter(w, 80);
        assertEquals(1, miners.size(), "one check every 80 ticks");
        BlockPos at = miners.get(0).m_20183_();
        boolean east = EAST.m_71051_(at);
        assertTrue((east || WEST.m_71051_(at)) && at.m_123342_() == 20, "on the floor of a room 12-64 blocks off, in another chunk: " + at);
        // The home point is the integer centre of the room: (30 + 37) / 2 = 33, (20 + 22) / 2 =
        // 21, (-4 + 3) / 2 = 0, and -33 for WEST.
        assertEquals(new BlockPos(east ? 33 : -33, 21, 0), miners.get(0).m_21534_(), "kept to its room");
        assertTrue(w.player().systemMessages.stream().anyMatch(c -> c.getString().matches("Miner Villager spawned at \\[-?\\d+, 20, -?\\d+]")));
        // The next check fills the room not yet taken, since a room holds only one miner.
        assertTrue((east ? WEST : EAST).m_71051_(minersAfter(w, 80).get(1).m_20183_()), "1 per room: the other room in range");
        // Three more checks add nothing: the shaft already holds two miners.
        assertEquals(2, minersAfter(w, 240).size(), "2 per mineshaft: the far room stays empty");
        assertEquals(2, MinerSpawnData.get(w.level()).getMineshaftCount(key));

        Launcher.World full = shaft(EAST); // 16 miners already in this dimension
        // Sixteen distinct room and shaft keys, one per i, bring the dimension's total to its
        // limit without any real miner.
        for (int i = 0; i < 16; i++) MinerSpawnData.get(full.level()).onSpawned(new MinerRoomKey(i, 0, 0, i, 0, 0), new MineshaftStartKey(i, 0, 0, i, 0, 0), 0);
        assertEquals(0, minersAfter(full, 160).size(), "16 per dimension");
    }

    @Test
    void aKilledMinerFreesItsRoomAndRestsItsShaft() {
        Launcher.World w = shaft(EAST);
        // The first check spawns in EAST, the shaft's only room.
        MinerVillagerEntity miner = minersAfter(w, 80).get(0);
        // After the data is saved and loaded, EAST is still taken, so two more checks add no
        // miner.
        w.level().m_8895_().reload(); // saved, loaded back: the room stays taken
        assertEquals(1, minersAfter(w, 160).size());
        // Saving, removing as unloaded and adding a new entity built from the tag mimics a chunk
        // reload; the home point must come back from the tag.
        CompoundTag saved = miner.m_20240_(new CompoundTag()); // its chunk unloads, and loads again
        miner.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        MinerVillagerEntity loaded = ModEntity.MINER_VILLAGER.get().m_20615_(w.level());
        loaded.m_20258_(saved);
        w.level().m_7967_(loaded);
        assertEquals(new BlockPos(33, 21, 0), loaded.m_21534_());
        MinerSpawnData data = MinerSpawnData.get(w.level());
        assertEquals(1, data.getRoomCount(MinerRoomKey.of(EAST)), "unloading frees nothing");

        // A hit of 100 kills the miner, which should clear its room, its shaft's count and the
        // total together.
        loaded.m_6469_(DamageSource.mobAttack(w.player()), 100);
        assertEquals(0, minersAfter(w, 20).size());
        assertEquals(0, data.getRoomCount(MinerRoomKey.of(EAST)) + data.getMineshaftCount(key) + data.getTotalMiners());
        // The cooldown end read back from the data; no miner may appear before it.
        long until = data.getCooldownUntil(key);
        assertEquals(w.level().m_46467_() + 12000, until, "12000 ticks from its death");
        // Ticks one at a time until a miner appears or 80 ticks past the cooldown end go by; with
        // a check every 80 ticks the spawn must fall between until and until + 80.
        while (w.level().m_46467_() < until + 80 && minersAfter(w, 1).isEmpty()) { }
        assertTrue(w.level().m_46467_() >= until && w.level().m_46467_() < until + 80, "the first check after the cooldown spawns");
    }

    @Test
    void noMinerAboveGroundOutsideAShaftOrNearThePlayer() {
        // With no roof the player has sky above, so nothing spawns even with a room in range.
        assertEquals(0, minersAfter(shaft(false, new MineshaftStructure(MineshaftStructure.Type.NORMAL), EAST), 160).size(), "sky above");
        Launcher.World outside = shaft(EAST);
        // A floor block and a block overhead at (0, 20) put the player at z 20.5 under cover but
        // outside the corridor, which spans z -2 to 2, so only being outside the shaft blocks the
        // spawn.
        for (int y : new int[] {19, 22}) outside.level().m_7731_(new BlockPos(0, y, 20), Blocks.f_50069_.m_49966_(), 18);
        outside.player().m_6034_(0.5, 20, 20.5);
        assertEquals(0, minersAfter(outside, 160).size(), "not in the shaft");
        // x 12 to 15 and z 8 to 15 lie in chunk (0, 0), the player's own chunk.
        assertEquals(0, minersAfter(shaft(new BoundingBox(12, 20, 8, 15, 22, 15)), 160).size(), "only a room in the player's chunk");
        // The room's near edge at x -5 is under 12 blocks from the player.
        assertEquals(0, minersAfter(shaft(new BoundingBox(-9, 20, -2, -5, 22, 2)), 160).size(), "only a room under 12 blocks off");
        assertEquals(0, minersAfter(shaft(true, new BetterMineshaftStructure(), EAST), 160).size(), "Better Mineshafts not loaded");
        // A BetterMineshaftStructure start counts only while bettermineshafts is in the loaded
        // ids; reset removes it again.
        ModList.get().loadedIds().add("bettermineshafts");
        assertEquals(1, minersAfter(shaft(true, new BetterMineshaftStructure(), EAST), 80).size(), "Better Mineshafts loaded");
    }

    @Test
    void spawnDataSavesLoadsAndPrunesIdleShafts() {
        // Works on MinerSpawnData directly, with no shaft built, and replaces key with a hand-made
        // start key.
        Launcher.World w = Launcher.get().newWorld();
        MinerRoomKey east = MinerRoomKey.of(EAST), west = MinerRoomKey.of(WEST);
        MinerSpawnData data = MinerSpawnData.get(w.level());
        // East spawns at tick 0 and west at 50; east's miner then leaves at 100 with a 12000-tick
        // cooldown, so the cooldown ends at 12100 and one miner remains.
        data.onSpawned(east, key = new MineshaftStartKey(-2, 19, -4, 37, 23, 3), 0);
        data.onSpawned(west, key, 50);
        data.onMinerRemoved(east, key, 100, 12000);
        data.maybePrune(24000); // a miner left: kept
        // Reload and fetch the data again to check what survived saving.
        w.level().m_8895_().reload();
        data = MinerSpawnData.get(w.level());
        assertEquals(List.of(west, east), data.getRecentRooms(key), "most recent first");
        // Expected: cooldown end 12100, one miner in the shaft and in total, and no miner in
        // east's room.
        assertEquals(List.of(12100L, 1, 1, 0), List.of(data.getCooldownUntil(key), data.getMineshaftCount(key), data.getTotalMiners(), data.getRoomCount(east)));
        data.onMinerRemoved(west, key, 100, 12000);
        for (long t : new long[] {29000, 30000}) { // idle over 24000 ticks, but pruned only 6000 ticks after the last prune
            // The cooldown is still there before the 29000 prune and again before the 30000 prune,
            // so the first prune kept the shaft.
            assertEquals(12100, data.getCooldownUntil(key));
            data.maybePrune(t);
            w.level().m_8895_().reload();
            data = MinerSpawnData.get(w.level());
        }
        // After the 30000 prune the idle shaft is gone: its cooldown reads 0 and its recent-room
        // list is empty.
        assertEquals(List.of(0L, 0), List.of(data.getCooldownUntil(key), data.getRecentRooms(key).size()));
    }
}
