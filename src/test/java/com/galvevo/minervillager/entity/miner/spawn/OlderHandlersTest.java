/*
 * Checks the older spawn paths working alongside the current miner entity: two spawner classes
 * that each keep a static per-room count and last spawn time, the event that turns a baby villager
 * joining on a miner into a miner and announces miners, the handler that removes a miner's last
 * torch without drops, and the client swap of a MerchantScreen for MinerVillagerScreen. Because
 * the older spawners keep static state across worlds, the first test resets it by reflection
 * before building its world. reset restores the shared configuration after each test.
 */
package com.galvevo.minervillager.entity.miner.spawn;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;
import com.galvevo.minervillager.entity.miner.proprities.MinerVillagerSpawn;
import com.galvevo.minervillager.menu.MinerMerchantMenu;
import com.galvevo.minervillager.screen.miner.MinerVillagerScreen;
import java.lang.reflect.Field;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.structures.*;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.*;
import standin.launcher.Launcher;

/** Job 26: the older spawners and spawn events, the torch drop handler and the screen swap, joined to the current miner. */
class OlderHandlersTest {
    /**
     * Undoes the probability and debug-message changes; this class leaves the loaded-mod set
     * alone.
     */
    @AfterEach
    void reset() {
        ModConfiguration.MINER_SPAWN_PROBABILITY.set(0.3);
        ModConfiguration.DEBUG_SPAWN_MESSAGE.set(false);
    }

    /**
     * Creates a miner at (x, 64, z) and adds it to level.
     */
    static MinerVillagerEntity miner(Level level, double x, double z) {
        MinerVillagerEntity m = ModEntity.MINER_VILLAGER.get().m_20615_(level);
        m.m_6034_(x, 64, z);
        level.m_7967_(m);
        return m;
    }

    @Test
    void olderSpawnersFillARoomNearThePlayerAndFreeItWhenTheirMinerGoes() throws Exception {
        // The spawner in the entity.minervillager package is reached by reflection: its room-count
        // map through getField and its lastSpawnTime through getDeclaredField with setAccessible.
        Class<?> older = com.galvevo.minervillager.entity.minervillager.proprities.MinerVillagerSpawn.class;
        Map<?, ?> olderCounts = (Map<?, ?>) older.getField("minerCountPerRoom").get(null);
        Field olderLast = older.getDeclaredField("lastSpawnTime"); // static across levels: start as a fresh game
        olderLast.setAccessible(true);
        // The imported spawner's lastSpawnTime is set to 0 so its first check comes due on its
        // 100-tick schedule.
        Field last = MinerVillagerSpawn.class.getDeclaredField("lastSpawnTime");
        last.setAccessible(true);
        last.set(null, 0L);
        olderLast.set(null, Long.MAX_VALUE); // held back: the entity/miner spawner acts first
        // Both room-count maps are static, so they are emptied before the world exists.
        MinerVillagerSpawn.minerCountPerRoom.clear();
        olderCounts.clear();
        ModConfiguration.MINER_SPAWN_PROBABILITY.set(1.0);
        Launcher.World w = Launcher.get().newWorld(); // the player above ground: only the older spawners act
        // A block at y 63 for the player to stand on at y 64.
        w.level().m_7731_(new BlockPos(0, 63, 0), Blocks.f_50069_.m_49966_(), 18);
        w.player().m_6034_(0.5, 64, 0.5);
        // The room spans x and z 20 to 25 and y 60 to 69, with its floor laid at 59.
        BoundingBox room = new BoundingBox(20, 60, 20, 25, 69, 25);
        MineshaftSpawnerTest.fill(w.level(), room, 59);
        // A MESA mineshaft start holding only that room, in chunk (1, 1).
        w.level().m_215010_().addStart(new StructureStart(new MineshaftStructure(MineshaftStructure.Type.MESA), new ChunkPos(1, 1), List.of(new MineshaftPieces.MineShaftRoom(room))));

        // After 99 ticks nothing has spawned; the 100th tick brings the imported spawner's first
        // miner.
        assertEquals(0, MineshaftSpawnerTest.minersAfter(w, 99).size(), "every 100 ticks");
        MinerVillagerEntity first = MineshaftSpawnerTest.minersAfter(w, 1).get(0);
        // With lastSpawnTime back at 0 the older spawner is due at once and places its own miner
        // in the same room on the next tick.
        olderLast.set(null, 0L);
        List<MinerVillagerEntity> placed = MineshaftSpawnerTest.minersAfter(w, 1);
        assertEquals(2, placed.size(), "each older spawner keeps its own count: one miner each");
        placed.forEach(m -> assertTrue(room.m_71051_(m.m_20183_()) && m.m_20186_() == 60, "on the room's floor: " + m));
        // The room is counted once in each map, so a further 100 ticks bring no spawn from either
        // spawner.
        assertEquals(2, MineshaftSpawnerTest.minersAfter(w, 100).size(), "the room is full");
        // Ends the miner the older spawner placed, the one that is not first.
        placed.stream().filter(m -> m != first).findFirst().orElseThrow().m_146870_();
        // The string joins the room's two counts: null means the older map no longer holds the
        // room, 1 is the imported spawner's count for first.
        assertEquals("null/1", olderCounts.get(room) + "/" + MinerVillagerSpawn.minerCountPerRoom.get(room), "only its spawner's count is freed");
        // The older spawner refills the room it just freed.
        assertTrue(MineshaftSpawnerTest.minersAfter(w, 100).stream().anyMatch(m -> !placed.contains(m)), "and the room gets a new miner");
        // Ending first frees the imported count instead, while the older map now counts its
        // replacement miner.
        first.m_146870_();
        assertEquals("1/null", olderCounts.get(room) + "/" + MinerVillagerSpawn.minerCountPerRoom.get(room));

        // the server stops with the older spawner's miner in the room, and starts again: its room is counted once it loads
        MinerVillagerEntity kept = MineshaftSpawnerTest.minersAfter(w, 0).get(0);
        // Save, unload and clear both maps, as a restart would leave them empty, then load the
        // miner back from its tag.
        CompoundTag saved = kept.m_20240_(new CompoundTag());
        kept.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        olderCounts.clear();
        MinerVillagerSpawn.minerCountPerRoom.clear();
        MinerVillagerEntity loaded = ModEntity.MINER_VILLAGER.get().m_20615_(w.level());
        loaded.m_20258_(saved);
        w.level().m_7967_(loaded);
        assertEquals(2, MineshaftSpawnerTest.minersAfter(w, 100).size(), "the older spawner leaves its room to the loaded miner: one more, from the other spawner");
        // Each map now holds the room once.
        assertEquals("1/1", olderCounts.get(room) + "/" + MinerVillagerSpawn.minerCountPerRoom.get(room));
    }

    @Test
    void aBabyVillagerJoiningOnAMinerBecomesAMinerAndMinersAreAnnounced() {
        ModConfiguration.DEBUG_SPAWN_MESSAGE.set(true);
        Launcher.World w = Launcher.get().newWorld();
        // The miner stands at (-300.5, 64, 300.5), away from the origin.
        miner(w.level(), -300.5, 300.5);
        // baby and off are both given -24000 through m_146762_; baby stands 0.3 and 0.2 blocks
        // from the miner, adult on its exact spot, and off 2 blocks away in x.
        Villager baby = EntityType.f_20492_.m_20615_(w.level()), adult = EntityType.f_20492_.m_20615_(w.level()), off = EntityType.f_20492_.m_20615_(w.level());
        baby.m_146762_(-24000);
        off.m_146762_(-24000);
        baby.m_6034_(-300.2, 64, 300.7);
        adult.m_6034_(-300.5, 64, 300.5);
        off.m_6034_(-298.5, 64, 300.5);
        assertFalse(w.level().m_7967_(baby), "the baby does not join");
        // The replacement miner takes the baby's exact x and z.
        assertTrue(MineshaftSpawnerTest.minersAfter(w, 0).stream().anyMatch(m -> m.m_20185_() == -300.2 && m.m_20189_() == 300.7), "a miner in its place");
        // Two messages: one for the helper's miner and one for the replacement; both read [-301,
        // 64, 300], since -300.5 and -300.2 floor to -301 and 300.5 and 300.7 floor to 300.
        assertEquals(2, w.player().systemMessages.stream().filter(c -> c.getString().equals("A Miner Villager has spawned at [-301, 64, 300]")).count());
        assertTrue(w.level().m_7967_(adult) && w.level().m_7967_(off), "an adult, or a baby a block off, joins");
        ModConfiguration.DEBUG_SPAWN_MESSAGE.set(false);
        // One miner is added and then ended, the other is never added; neither may remain in the
        // static miners list.
        MinerVillagerEntity gone = miner(w.level(), -310.5, 300.5), unadded = ModEntity.MINER_VILLAGER.get().m_20615_(w.level());
        gone.m_146870_();
        assertFalse(MinerVillagerEntity.miners.contains(gone) || MinerVillagerEntity.miners.contains(unadded), "only miners in a level are listed");
        // With debug off this third spawn sends no message, so the count stays at two.
        miner(w.level(), 0, 0);
        assertEquals(2, w.player().systemMessages.size(), "no message with the debug config off");
    }

    @Test
    void theMinersLastTorchVanishesWhenBrokenOrItsWallGoes() {
        Launcher.World w = Launcher.get().newWorld();
        Level level = w.level();
        MinerVillagerEntity miner = miner(level, 12.5, 12.5);
        // Four positions along z at x 10, each given a block with a torch facing EAST beside it;
        // only some torches are recorded as the miner's last torch.
        BlockPos[] walls = {new BlockPos(10, 64, 10), new BlockPos(10, 64, 14), new BlockPos(10, 64, 18), new BlockPos(10, 64, 22)};
        for (BlockPos wall : walls) {
            level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 18);
            level.m_7731_(wall.m_122029_(), Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST), 18);
        }
        miner.setLastTorchPos(walls[0].m_122029_()); // as its older torch goal records the torch it hung
        // Breaking the block behind the recorded torch takes the torch with it and clears the
        // record.
        level.playerDestroyBlock(w.player(), walls[0]);
        assertTrue(level.m_8055_(walls[0].m_122029_()).m_60795_());
        assertNull(miner.getLastTorchPos());
        // Breaking the recorded torch itself also clears the record.
        miner.setLastTorchPos(walls[1].m_122029_());
        level.playerDestroyBlock(w.player(), walls[1].m_122029_());
        assertNull(miner.getLastTorchPos());
        assertTrue(level.entities().stream().noneMatch(e -> e instanceof ItemEntity), "the miner's torches drop nothing");
        // walls[2]'s torch was never recorded, so losing its block drops one item as usual.
        level.playerDestroyBlock(w.player(), walls[2]);
        assertEquals(1, level.entities().stream().filter(e -> e instanceof ItemEntity).count(), "another torch pops off");
        miner.setLastTorchPos(walls[3].m_122029_());
        // A block set next to the recorded torch with flag 3 neither removes it nor clears the
        // record.
        level.m_7731_(walls[3].m_122029_().m_122012_(), Blocks.f_50069_.m_49966_(), 3);
        assertEquals(walls[3].m_122029_(), miner.getLastTorchPos(), "a block set beside the torch leaves it standing");
        assertEquals(Blocks.f_50082_, level.m_8055_(walls[3].m_122029_()).m_60734_());
    }

    @Test
    void aMerchantScreenOpenedAtAMinerBecomesTheMinerScreen() {
        Minecraft mc = Launcher.get().newWorld().minecraft();
        MinerMerchantMenu menu = new MinerMerchantMenu(1, mc.f_91074_.m_150109_());
        // The hit result points at a miner at (3, 64, 0), which marks the screen as opened at a
        // miner.
        mc.f_91077_ = new EntityHitResult(miner(mc.f_91073_, 3, 0));
        // The MerchantScreen set here is replaced by a MinerVillagerScreen that keeps the same
        // menu and title.
        mc.m_91152_(new MerchantScreen(menu, mc.f_91074_.m_150109_(), Component.m_237113_("Miner")));
        MinerVillagerScreen screen = assertInstanceOf(MinerVillagerScreen.class, mc.f_91080_);
        assertSame(menu, screen.m_6262_());
        assertEquals("Miner", screen.m_96636_().getString());
        // With a plain villager as the target the screen is kept as it is.
        mc.f_91077_ = new EntityHitResult(EntityType.f_20492_.m_20615_(mc.f_91073_));
        mc.m_91152_(new MerchantScreen(menu, mc.f_91074_.m_150109_(), Component.m_237113_("Villager")));
        assertEquals(MerchantScreen.class, mc.f_91080_.getClass(), "not at a miner: unchanged");
    }
}
