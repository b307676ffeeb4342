/*
 * Tests the miner's torch placing and its stock of three torches. minerIn builds the stone arena
 * that the invisibility and targeting tests also use. torches lists the torch and wall-torch
 * blocks in a level. assertStock checks that the stock number, the torch items in the miner's
 * inventory and the count of placed torches it owns agree. The tests first let the miner place
 * torches on its own in dark rooms, then call onTorchPlaced directly to watch the oldest torch
 * being removed and the stock falling when torches are broken or vanish.
 */
package com.galvevo.minervillager.entity.miner;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.entity.ModEntity;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 7: the miner lights dark places with its 3 torches. */
class MinerTorchTest {
    private final Launcher launcher = Launcher.get();

    /** Stone floor (y 64) over |x|,|z| <= 8, a ceiling (y 68) and walls at |x| or |z| == 4 when asked; miner at the middle, player 20 blocks off. */
    static MinerVillagerEntity minerIn(Launcher.World w, boolean walls, boolean ceiling) {
        Level level = w.level();
        // The floor spans 17 x 17 blocks. Walls fill the ring where the larger of |x| and |z| is
        // 4, three blocks high from y 65 to 67, just under the ceiling at 68.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) {
            level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_(), 18);
            if (ceiling) level.m_7731_(new BlockPos(x, 68, z), Blocks.f_50069_.m_49966_(), 18);
            if (walls && Math.max(Math.abs(x), Math.abs(z)) == 4)
                for (int y = 65; y < 68; y++) level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 18);
        }
        MinerVillagerEntity miner = ModEntity.MINER_VILLAGER.get().m_20615_(level);
        // The miner stands at the centre of the block column at (0, 65, 0).
        miner.m_6034_(0.5, 65, 0.5);
        level.m_7967_(miner);
        // At 20 blocks the player is inside the 48-block range the torch test relies on.
        w.player().m_6034_(20.5, 65, 0.5);
        return miner;
    }

    static List<BlockPos> torches(Level level) {
        // Standing torches and wall torches both count; the level's block map is read directly.
        return level.blocks().entrySet().stream().filter(e -> e.getValue().m_60713_(Blocks.f_50081_) || e.getValue().m_60713_(Blocks.f_50082_))
                .map(Map.Entry::getKey).toList();
    }

    static int torchItems(MinerVillagerEntity miner) {
        int n = 0;
        // Sums the stack sizes of torch items across every slot of the miner's inventory.
        for (int i = 0; i < miner.m_35311_().m_6643_(); i++) if (miner.m_35311_().m_8020_(i).m_150930_(Items.f_42000_)) n += miner.m_35311_().m_8020_(i).m_41613_();
        return n;
    }

    static void assertStock(MinerVillagerEntity miner, int stock, int placed) {
        assertEquals(stock, miner.getTorchStock(), "stock");
        assertEquals(stock, torchItems(miner), "torch items match the stock");
        assertEquals(placed, miner.getOwnedPlacedTorchCount(), "placed torches");
    }

    private List<BlockPos> placed(boolean walls, boolean ceiling, Consumer<Launcher.World> setup) {
        Launcher.World w = launcher.newWorld();
        minerIn(w, walls, ceiling);
        setup.accept(w);
        return tickUntilTorch(w);
    }

    private static List<BlockPos> tickUntilTorch(Launcher.World w) {
        // Ticks until a torch appears or 200 ticks pass, so an empty result means none was placed
        // in that time.
        for (int i = 0; i < 200 && torches(w.level()).isEmpty(); i++) w.tick();
        return torches(w.level());
    }

    @Test
    void minerWalksToAWallInTheDarkPlacesATorchAndLosesItWhenBroken() {
        Launcher.World w = launcher.newWorld();
        MinerVillagerEntity miner = minerIn(w, true, true);
        // With walls and a ceiling the room is dark, so exactly one torch appears within 200
        // ticks.
        assertEquals(1, tickUntilTorch(w).size());
        BlockPos pos = torches(w.level()).get(0);
        assertTrue(w.level().m_8055_(pos).m_60713_(Blocks.f_50082_), "a wall torch first");
        assertEquals(66, pos.m_123342_(), "at eye level");
        // The wall torch faces away from its wall, so the block on the opposite side must be
        // stone.
        Direction facing = w.level().m_8055_(pos).m_61143_(WallTorchBlock.f_58119_);
        assertTrue(w.level().m_8055_(pos.m_121945_(facing.m_122424_())).m_60713_(Blocks.f_50069_), "hung on the wall");
        // A squared distance of at most 4.84, which is 2.2 squared, to the torch's centre shows
        // the miner moved there.
        assertTrue(miner.m_20238_(Vec3.m_82512_(pos)) <= 2.2 * 2.2, "it walked there");
        assertFalse(miner.isCarryingTorchForPlacement());
        assertStock(miner, 3, 1);

        // Breaking the torch takes one from the stock and one from the owned count.
        assertTrue(w.level().playerDestroyBlock(w.player(), pos));
        assertStock(miner, 2, 0); // both MinerTorchEvents handlers hear the break; only one torch is lost
    }

    @Test
    void floorTorchWithoutWallsAndNoneInLightWithoutPlayerOrGriefing() {
        List<BlockPos> floor = placed(false, true, w -> {});
        assertEquals(1, floor.size());
        assertEquals(65, floor.get(0).m_123342_());

        // Without a ceiling, sky light reaches the floor and nothing is placed.
        assertEquals(List.of(), placed(true, false, w -> {}), "daylight from the open sky");
        // The torch set at (2, 65, 2) during setup is the only one found, so the miner added none.
        assertEquals(1, placed(true, true, w -> w.level().m_7731_(new BlockPos(2, 65, 2), Blocks.f_50081_.m_49966_(), 3)).size(), "a torch already lights the room: nothing added");
        assertEquals(List.of(), placed(true, true, w -> w.player().m_6034_(49.5, 65, 0.5)), "no player within 48 blocks");
        assertEquals(List.of(), placed(true, true, w -> w.level().m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, null)), "mob griefing off");
    }

    @Test
    void stockKeepsThreeDropsTheOldestAndFollowsLostTorches() {
        Launcher.World w = launcher.newWorld();
        MinerVillagerEntity miner = minerIn(w, false, false);
        Level level = w.level();
        BlockPos[] p = new BlockPos[5];
        // Five spots two blocks apart along z = 3, at x -3, -1, 1, 3 and 5.
        for (int i = 0; i < 5; i++) p[i] = new BlockPos(-3 + 2 * i, 65, 3);
        // Four placements against a stock of 3, so the fourth removes p[0].
        for (int i = 0; i < 4; i++) {
            level.m_7731_(p[i], Blocks.f_50081_.m_49966_(), 3);
            miner.onTorchPlaced(p[i]);
        }
        assertTrue(level.m_8055_(p[0]).m_60795_(), "the oldest goes once past the stock");
        assertStock(miner, 3, 3);

        // Breaking p[1] lowers both the stock and the owned count to 2.
        level.playerDestroyBlock(w.player(), p[1]);
        assertStock(miner, 2, 2);
        // Owned becomes p[2], p[3] and p[4], three against a stock of 2, so the oldest of them,
        // p[2], is removed.
        level.m_7731_(p[4], Blocks.f_50081_.m_49966_(), 3);
        miner.onTorchPlaced(p[4]);
        assertTrue(level.m_8055_(p[2]).m_60795_(), "the lowered stock limits the placed torches");
        assertStock(miner, 2, 2);

        level.m_7731_(p[3], Blocks.f_50016_.m_49966_(), 18); // gone without a break event
        // Only the periodic check can notice that p[3] is gone, so the loop ticks until the stock
        // leaves 2, for at most 200 ticks.
        for (int i = 0; i < 200 && miner.getTorchStock() == 2; i++) w.tick();
        assertEquals(0, miner.f_19797_ % 200, "noticed by the validation every 200 ticks");
        assertStock(miner, 1, 1);
    }
}
