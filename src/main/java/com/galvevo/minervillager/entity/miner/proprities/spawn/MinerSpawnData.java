/*
 * Stores per-level spawn bookkeeping as saved data: room occupancy counts, per-mineshaft info
 * (live count, cooldown end, last touch time, recent rooms) and a total across the dimension. The
 * spawner reads the counts through the accessors, then records a success with onSpawned.
 * onMinerRemoved reverses a spawn and opens a respawn cooldown, and maybePrune drops idle
 * mineshaft entries. Each mutator ends with m_77762_, and load and m_7176_ convert the maps to and
 * from NBT lists.
 */
package com.galvevo.minervillager.entity.miner.proprities.spawn;

import com.galvevo.minervillager.entity.miner.proprities.spawn.key.MinerRoomKey;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.MineshaftStartKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class MinerSpawnData extends SavedData {
    private static final String DATA_NAME = "miner_spawn_data";

    // Keep a small history of the most recent rooms used per mineshaft start,
    // so room selection can avoid reusing the same room.
    private static final int RECENT_ROOMS_LIMIT = 6;
    /**
     * Both ages are measured in game ticks and compared with the gameTime passed to maybePrune.
     */
    private static final long PRUNE_INTERVAL_TICKS = 6000L;  // 5 minutes
    private static final long PRUNE_IDLE_AGE_TICKS = 24000L; // 20 minutes
    
    /**
     * A missing key means zero, and entries are removed when they drop to zero, so only positive
     * counts are kept.
     */
    private final Map<MinerRoomKey, Integer> roomCounts = new HashMap<>();
    private final Map<MineshaftStartKey, MineshaftInfo> mineshafts = new HashMap<>();
    /**
     * Goes up once per onSpawned and down once per onMinerRemoved, never below 0; load rebuilds it
     * from the mineshaft counts.
     */
    private int totalMiners = 0;
    private long lastPruneTime = 0;

    /**
     * cooldownUntil is an absolute game time, and 0 means no cooldown; recentRooms is ordered
     * newest first and holds at most RECENT_ROOMS_LIMIT keys.
     */
    private static class MineshaftInfo {
        int count;
        long cooldownUntil;
        long lastTouched;
        final List<MinerRoomKey> recentRooms = new ArrayList<>();
        
        MineshaftInfo(int count, long cooldownUntil, long lastTouched) {
            this.count = count;
            this.cooldownUntil = cooldownUntil;
            this.lastTouched = lastTouched;
        }
    }

    /**
     * Pairs the no-argument constructor for new data with load for stored data.
     */
    private static final Factory<MinerSpawnData> FACTORY =
            new Factory<>(MinerSpawnData::new, MinerSpawnData::load, DataFixTypes.LEVEL);

    public static MinerSpawnData get(ServerLevel level) {
        // Fetches the instance stored under DATA_NAME from the level's m_8895_ storage, using
        // FACTORY to build or load it.
        return level.m_8895_().m_164861_(FACTORY, DATA_NAME);
    }

    /* ===================== ACCESSORS ===================== */

    public int getRoomCount(MinerRoomKey key) {
        return roomCounts.getOrDefault(key, 0);
    }

    public int getMineshaftCount(MineshaftStartKey key) {
        MineshaftInfo info = mineshafts.get(key);
        return info == null ? 0 : info.count;
    }

    public long getCooldownUntil(MineshaftStartKey key) {
        MineshaftInfo info = mineshafts.get(key);
        // An unknown mineshaft reports 0, so it is never on cooldown at a non-negative game time.
        return info == null ? 0 : info.cooldownUntil;
    }

    public boolean isMineshaftOnCooldown(MineshaftStartKey key, long gameTime) {
        // Strict less-than: a cooldown until 13000 blocks spawns at 12999 and lifts at 13000.
        return gameTime < getCooldownUntil(key);
    }

    public int getTotalMiners() {
        return totalMiners;
    }

    public List<MinerRoomKey> getRecentRooms(MineshaftStartKey key) {
        MineshaftInfo info = mineshafts.get(key);
        if (info == null || info.recentRooms.isEmpty()) return List.of();
        // List.copyOf returns an unmodifiable snapshot, so callers can't change the stored
        // history.
        return List.copyOf(info.recentRooms);
    }

    /* ===================== MUTATORS ===================== */

    /**
     * Called after a miner is successfully spawned and added to the world.
     */
    public void onSpawned(MinerRoomKey roomKey, MineshaftStartKey mineshaftKey, long gameTime) {
        roomCounts.merge(roomKey, 1, Integer::sum);

        MineshaftInfo info = mineshafts.get(mineshaftKey);
        if (info == null) {
            // A new entry starts with no cooldown; a spawn never clears an existing cooldown.
            info = new MineshaftInfo(0, 0L, gameTime);
            mineshafts.put(mineshaftKey, info);
        }

        info.count++;
        info.lastTouched = gameTime;

        // Most recent first (dedupe by moving it to the front)
        info.recentRooms.remove(roomKey);
        info.recentRooms.add(0, roomKey);
        while (info.recentRooms.size() > RECENT_ROOMS_LIMIT) {
            info.recentRooms.remove(info.recentRooms.size() - 1);
        }

        totalMiners++;
        m_77762_();
    }

    /**
     * Called when a miner is removed.
     *
     * Applies a respawn cooldown window to the miner's mineshaft.
     */
    public void onMinerRemoved(MinerRoomKey roomKey, MineshaftStartKey mineshaftKey,
                               long gameTime, long respawnDelayTicks) {
        // Either key may be null and is then skipped on its own, while totalMiners is still
        // decremented.
        if (roomKey != null) {
            roomCounts.compute(roomKey, (k, v) -> {
                int next = (v == null ? 0 : v) - 1;
                // Returning null from compute removes the entry, which keeps roomCounts free of
                // zero counts.
                return next <= 0 ? null : next;
            });
        }

        if (mineshaftKey != null) {
            mineshafts.compute(mineshaftKey, (k, v) -> {
                // An unknown mineshaft gets a fresh entry here, so the cooldown is recorded even
                // with no matching spawn on file.
                MineshaftInfo info = v == null ? new MineshaftInfo(0, 0L, gameTime) : v;

                info.count = Math.max(0, info.count - 1);
                info.lastTouched = gameTime;

                long newCooldown = gameTime + respawnDelayTicks;
                // Keeps the later of the two ends. Example: removal at 1000 with a 12000 delay
                // gives 13000, which replaces an older 5000 but not a pending 20000.
                info.cooldownUntil = Math.max(info.cooldownUntil, newCooldown);
                
                return info;
            });
        }

        totalMiners = Math.max(0, totalMiners - 1);
        m_77762_();
    }

    /**
     * Prunes old, empty mineshaft entries so NBT stays small.
     */
    public void maybePrune(long gameTime) {
        // lastPruneTime starts at 0, so the first prune needs gameTime to reach at least 6000.
        if (gameTime - lastPruneTime < PRUNE_INTERVAL_TICKS) return;
        lastPruneTime = gameTime;

        Iterator<Map.Entry<MineshaftStartKey, MineshaftInfo>> it = mineshafts.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            MineshaftInfo info = e.getValue();

            boolean noMiners = info.count <= 0;
            boolean cooldownExpired = info.cooldownUntil <= gameTime;
            boolean old = (gameTime - info.lastTouched) > PRUNE_IDLE_AGE_TICKS;

            // All three must hold. Example: count 0, expired cooldown and lastTouched 1000 at time
            // 26000 gives an age of 25000 > 24000, so the entry is removed; roomCounts and
            // totalMiners are left unchanged.
            if (noMiners && cooldownExpired && old) {
                it.remove();
            }
        }

        // Marks the data even when no entry was removed, since lastPruneTime changed.
        m_77762_();
    }

    /* ===================== NBT ===================== */

    public static MinerSpawnData load(CompoundTag tag) {
        MinerSpawnData data = new MinerSpawnData();

        data.lastPruneTime = tag.m_128454_("LastPruneTime");

        // Tag type 10 reads the list as compound entries.
        ListTag rooms = tag.m_128437_("Rooms", 10);
        for (int i = 0; i < rooms.size(); i++) {
            CompoundTag entry = rooms.m_128728_(i);
            MinerRoomKey key = MinerRoomKey.load(entry.m_128469_("Key"));
            int count = entry.m_128451_("Count");
            // Counts of zero or less are skipped, which keeps the positive-only rule of roomCounts
            // on load.
            if (count > 0) data.roomCounts.put(key, count);
        }

        ListTag shafts = tag.m_128437_("Mineshafts", 10);
        for (int i = 0; i < shafts.size(); i++) {
            CompoundTag entry = shafts.m_128728_(i);
            MineshaftStartKey key = MineshaftStartKey.load(entry.m_128469_("Key"));

            int count = entry.m_128451_("Count");
            long cooldown = entry.m_128454_("CooldownUntil");

            // If LastTouched is missing, default to 0
            long lastTouched = entry.m_128425_("LastTouched", 4)
                    ? entry.m_128454_("LastTouched")
                    : 0L;

            MineshaftInfo info = new MineshaftInfo(count, cooldown, lastTouched);

            // Tag type 9 checks for a list; stored order is kept, so the newest room stays first.
            if (entry.m_128425_("RecentRooms", 9)) {
                ListTag rr = entry.m_128437_("RecentRooms", 10);
                for (int j = 0; j < rr.size(); j++) {
                    CompoundTag rrEntry = rr.m_128728_(j);
                    info.recentRooms.add(MinerRoomKey.load(rrEntry));
                }
            }

            // Entries with zero count, no cooldown and no recent rooms are not restored, whatever
            // their LastTouched value.
            if (info.count > 0 || info.cooldownUntil > 0 || !info.recentRooms.isEmpty()) {
                data.mineshafts.put(key, info);
            }
        }

        // Recompute totalMiners from mineshafts instead of the stored total
        int total = 0;
        // Room counts play no part in this sum; the TotalMiners value written by m_7176_ is not
        // read back.
        for (MineshaftInfo info : data.mineshafts.values()) total += Math.max(0, info.count);
        data.totalMiners = total;

        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("LastPruneTime", lastPruneTime);

        ListTag rooms = new ListTag();
        for (var e : roomCounts.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("Key", e.getKey().save());
            entry.m_128405_("Count", e.getValue());
            rooms.add(entry);
        }
        tag.m_128365_("Rooms", rooms);

        ListTag shafts = new ListTag();
        for (var e : mineshafts.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("Key", e.getKey().save());
            entry.m_128405_("Count", e.getValue().count);
            entry.m_128356_("CooldownUntil", e.getValue().cooldownUntil);
            entry.m_128356_("LastTouched", e.getValue().lastTouched);

            ListTag rr = new ListTag();
            for (MinerRoomKey rk : e.getValue().recentRooms) {
                rr.add(rk.save());
            }
            entry.m_128365_("RecentRooms", rr);

            shafts.add(entry);
        }
        tag.m_128365_("Mineshafts", shafts);

        tag.m_128405_("TotalMiners", totalMiners);
        return tag;
    }
}
