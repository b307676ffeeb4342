/*
 * Exercises the miner as a merchant. Covered are the trade pool per level, opening the menu and
 * trading through it, restocking, interactions that open no menu, the client trading screen, and
 * the state the miner saves and loads. The miner helper builds a miner from a tag with a level, xp
 * and optional offers, so each test starts at a chosen point. The trade helper pays an offer into
 * the player's inventory, selects it on the server menu and takes the result. The results helper
 * lists the item each level's listings produce.
 */
package com.galvevo.minervillager.entity.miner;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.MinerVillagerClient;
import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.*;
import com.galvevo.minervillager.entity.profession.ModVillagers;
import com.galvevo.minervillager.item.ModItems;
import com.galvevo.minervillager.menu.MinerMerchantMenu;
import com.galvevo.minervillager.screen.miner.MinerVillagerScreen;
import java.util.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.trading.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Jobs 4-6 and 11: the miner's trade pool, trading, its trading screen, and its saved state. */
class MinerTradingTest {
    private final Launcher launcher = Launcher.get();
    private static final net.minecraft.world.InteractionHand MAIN = net.minecraft.world.InteractionHand.MAIN_HAND;

    /**
     * MinerVillagerEntity.miners is static and is cleared after each test.
     */
    @org.junit.jupiter.api.AfterEach
    void forgetMiners() { MinerVillagerEntity.miners.clear(); }

    /**
     * The tag is loaded before the miner joins the level. A null offers argument leaves the Offers
     * key out, and the miner then rolls its own offers, as the pool test below shows.
     */
    static MinerVillagerEntity miner(Level level, int merchantLevel, int xp, MerchantOffers offers) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("MerchantLevel", merchantLevel);
        t.m_128405_("MerchantXp", xp);
        if (offers != null) t.m_128365_("Offers", offers.m_45388_());
        MinerVillagerEntity m = ModEntity.MINER_VILLAGER.get().m_20615_(level);
        m.m_20258_(t);
        m.m_6034_(1, 64, 0);
        level.m_7967_(m);
        return m;
    }

    /** The server pays offer {@code i} from the player's inventory (a selected trade), then the player shift-clicks the result. */
    static ItemStack trade(ServerPlayer p, int i) {
        MerchantMenu menu = (MerchantMenu) p.f_36096_;
        MerchantOffer o = menu.m_40075_().get(i);
        // Both cost stacks go into the player's inventory first, so the selection below has
        // something to pay with.
        p.m_150109_().m_36054_(o.m_45358_().m_41777_());
        p.m_150109_().m_36054_(o.m_45364_().m_41777_());
        menu.m_40063_(i);
        menu.m_40072_(i);
        // Index 2 is the result slot, and the stack taken from it is returned to the caller.
        return menu.m_7648_(p, 2);
    }

    /**
     * Each listing for a level from 1 to 5 is asked for its offer with a null entity and a new
     * random source, and only the result item is kept.
     */
    static List<Item> results(int level) {
        return Arrays.stream(VillagerTrades.f_35627_.get(ModVillagers.MINER.get()).get(level))
                .map(l -> l.m_213663_(null, RandomSource.m_216327_()).m_45368_().m_41720_()).toList();
    }

    @Test
    void tradePoolAndNewMinerOffers() {
        // For each level, sizes counts the listings and scrolls counts those whose result id path
        // starts with scroll_.
        int[] sizes = new int[5], scrolls = new int[5];
        for (int l = 1; l <= 5; l++) {
            sizes[l - 1] = results(l).size();
            scrolls[l - 1] = (int) results(l).stream().filter(i -> BuiltInRegistries.f_257033_.m_7981_(i).m_135815_().startsWith("scroll_")).count();
        }
        // The levels have 4, 3, 7, 7 and 5 listings, with two scroll listings each from level 3
        // on.
        assertArrayEquals(new int[]{4, 3, 7, 7, 5}, sizes);
        assertArrayEquals(new int[]{0, 0, 2, 2, 2}, scrolls);
        // A new miner holds 2 offers, both from the level 1 pool and with different result items.
        MerchantOffers offers = ModEntity.MINER_VILLAGER.get().m_20615_(launcher.newWorld().level()).m_6616_();
        assertEquals(2, offers.size());
        assertTrue(results(1).containsAll(offers.stream().map(o -> o.m_45368_().m_41720_()).toList()));
        assertNotSame(offers.get(0).m_45368_().m_41720_(), offers.get(1).m_45368_().m_41720_());
    }

    @Test
    void rightClickOpensMenuAndTradesRewardAndLevelUp() {
        var world = launcher.newWorld();
        ServerPlayer player = world.player();
        // Level 4 with 249 xp is set up so that a single trade takes the miner to level 5.
        MinerVillagerEntity miner = miner(world.level(), 4, 249, null);
        // Right-clicking returns CONSUME and leaves the miner's menu open on the player.
        assertEquals(InteractionResult.CONSUME, player.m_36157_(miner, MAIN));
        MinerMerchantMenu menu = assertInstanceOf(MinerMerchantMenu.class, player.f_36096_);
        assertEquals(8, player.sentOffers.size(), "2 offers for each of levels 1-4");

        MerchantOffer first = miner.m_6616_().get(0);
        assertSame(first.m_45368_().m_41720_(), trade(player, 0).m_41720_());
        assertEquals(1, first.m_45371_());
        assertTrue(world.level().entities().stream().anyMatch(e -> e instanceof ExperienceOrb));
        // After the trade the level is 5, the xp has risen by the offer's xp reward, and 10 offers
        // have been sent because the level-up added two level-5 offers.
        assertArrayEquals(new int[]{5, 249 + first.m_45379_(), 10}, new int[]{miner.getMerchantLevel(), miner.getMerchantXp(), player.sentOffers.size()});
        // Offers 8 and 9 are the ones the level-up added, so their results must come from the
        // level 5 pool.
        assertTrue(results(5).containsAll(miner.m_6616_().subList(8, 10).stream().map(o -> o.m_45368_().m_41720_()).toList()));
        trade(player, 9);
        // Trading at the top level adds no offers, and the same menu stays open.
        assertArrayEquals(new int[]{5, 10}, new int[]{miner.getMerchantLevel(), miner.m_6616_().size()}, "5 is the top level");
        assertSame(menu, player.f_36096_);
    }

    @Test
    void soldOutOfferRestocksAfter12000TicksScrollsNever() {
        var world = launcher.newWorld();
        MerchantOffers offers = new MerchantOffers();
        // Each offer allows a single use, so one trade of each sells both out.
        offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 2), new ItemStack(Items.f_42000_, 12), 1, 3, 0.05f));
        offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 30), new ItemStack(ModItems.SCROLL_BUFF.get()), 1, 25, 0.05f));
        MinerVillagerEntity miner = miner(world.level(), 3, 0, offers);
        world.player().m_36157_(miner, MAIN);
        trade(world.player(), 0);
        trade(world.player(), 1);
        MerchantOffer torches = miner.m_6616_().get(0), scroll = miner.m_6616_().get(1);
        assertTrue(torches.m_45380_() && scroll.m_45380_());
        // The game time of the sale is kept to measure the wait.
        long soldAt = world.level().m_46467_();
        world.player().m_6915_();
        // Ticks until the torch offer is available again, capped at 13000; exactly 12000 ticks
        // must have passed.
        for (int i = 0; i < 13000 && torches.m_45380_(); i++) world.tick();
        assertEquals(12000, world.level().m_46467_() - soldAt);
        assertEquals(0, torches.m_45371_());
        assertTrue(scroll.m_45380_(), "scrolls never restock");
    }

    @Test
    void interactionsThatOpenNoMenu() {
        var world = launcher.newWorld();
        ServerPlayer player = world.player();
        MinerVillagerEntity miner = miner(world.level(), 1, 0, null);
        player.m_21008_(MAIN, new ItemStack(Items.f_42601_));
        assertEquals(InteractionResult.PASS, player.m_36157_(miner, MAIN), "villager spawn egg");
        player.m_21008_(MAIN, ItemStack.f_41583_);
        player.m_20260_(true);
        assertEquals(InteractionResult.PASS, player.m_36157_(miner, MAIN), "sneaking");
        player.m_20260_(false);
        // A miner loaded with an empty offers list still consumes the click.
        MinerVillagerEntity empty = miner(world.level(), 1, 0, new MerchantOffers());
        assertEquals(InteractionResult.CONSUME, player.m_36157_(empty, MAIN), "no offers");
        assertTrue(miner.m_7962_() == null && empty.m_7962_() == null && player.f_36096_ == player.f_36095_);
        assertNull(world.minecraft().f_91080_);
    }

    @Test
    void tradingScreenListsOffersSendsClickAndFollowsXp() {
        var world = launcher.newWorld();
        ServerPlayer player = world.player();
        // Level 1 with 9 xp puts the bar at 9 of 10, so one trade takes the miner to level 2.
        MinerVillagerEntity miner = miner(world.level(), 1, 9, null);
        player.m_36157_(miner, MAIN);
        MinerVillagerScreen screen = assertInstanceOf(MinerVillagerScreen.class, world.minecraft().f_91080_);
        MerchantMenu clientMenu = screen.m_6262_();
        // The client menu mirrors the server's 2 offers and level 1.
        assertArrayEquals(new int[]{2, 1}, new int[]{clientMenu.m_40075_().size(), clientMenu.m_40071_()});
        var gui = world.minecraft().renderFrame(0, 0, 0);
        // Only visible widgets are kept, and there must be one for each offer.
        List<AbstractWidget> rows = screen.m_6702_().stream().map(AbstractWidget.class::cast).filter(w -> w.f_93624_).toList();
        assertEquals(2, rows.size(), "a button per offer");
        for (MerchantOffer o : clientMenu.m_40075_())
            assertTrue(gui.items.stream().anyMatch(i -> i.stack().m_41720_() == o.m_45368_().m_41720_()), "drawn: " + o);
        assertTrue(gui.blits.stream().anyMatch(b -> b.v() == 191f && b.width() == 91), "xp bar 9/10 full");

        MerchantOffer second = miner.m_6616_().get(1);
        player.m_150109_().m_36054_(second.m_45358_().m_41777_());
        // Clicking 2 pixels inside the second row must send a select-trade packet for index 1.
        screen.m_6375_(rows.get(1).m_252754_() + 2, rows.get(1).m_252907_() + 2, 0);
        var sent = world.minecraft().m_91403_().sent;
        assertEquals(1, ((ServerboundSelectTradePacket) sent.get(sent.size() - 1)).m_134462_());
        MerchantMenu serverMenu = (MerchantMenu) player.f_36096_;
        // The second offer's item sitting in the server menu's result slot shows its cost was
        // taken from the inventory.
        assertSame(second.m_45368_().m_41720_(), serverMenu.m_38853_(2).m_7993_().m_41720_(), "server paid the selected trade");

        // Taking the result completes the trade, and the new level must reach the client menu.
        serverMenu.m_7648_(player, 2);
        assertEquals(2, clientMenu.m_40071_(), "level-up reaches the client menu");
        var draws = world.minecraft().m_91269_().m_110104_().draws;
        // Draws are cleared so that only those made during the next 100 ticks count, and both xp
        // bar shaders must appear among them.
        draws.clear();
        for (int i = 0; i < 100; i++) world.tick();
        for (var shader : List.of(MinerVillagerClient.XP_BAR_CUT_SHADER, MinerVillagerClient.XP_SPARKLE_SHADER))
            assertTrue(draws.stream().anyMatch(d -> d.shader() == shader), "xp bar effects");
        gui = world.minecraft().renderFrame(0, 0, 0);
        // The level label drawn on the next frame must end with the merchant.level.2 key.
        assertTrue(gui.texts.stream().anyMatch(t -> t.text().endsWith("merchant.level.2")));
    }

    @Test
    void minerStateSurvivesSaveAndLoad() {
        var world = launcher.newWorld();
        Level level = world.level();
        MinerVillagerEntity miner = miner(level, 3, 100, null);
        // The room runs from (0, 60, 0) to (10, 66, 10), and the home checked later, (5, 63, 5),
        // is the midpoint on each axis.
        MinerRoomKey room = new MinerRoomKey(0, 60, 0, 10, 66, 10);
        miner.setSpawnKeys(room, new MineshaftStartKey(-50, 40, -50, 50, 70, 50));
        // kept and its neighbour gone each stand on stone and are both recorded as placed.
        BlockPos kept = new BlockPos(3, 64, 3), gone = kept.m_122029_();
        for (BlockPos p : new BlockPos[]{kept, gone}) {
            level.m_7731_(p.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(p, Blocks.f_50081_.m_49966_(), 3);
            miner.onTorchPlaced(p);
        }
        // gone is removed with no break event, and saving notices it: the loaded miner owns 1
        // torch and has a stock of 2.
        level.m_7471_(gone, false);
        world.player().m_36157_(miner, MAIN);
        trade(world.player(), 0);
        world.player().m_6915_();
        miner.markPanicInvisUsed();

        CompoundTag tag = miner.m_20240_(new CompoundTag());
        // The restock deadline is stored as an absolute game time, 12000 ticks ahead of now.
        assertEquals(level.m_46467_() + 12000, tag.m_128454_("NextRestockGameTime"));
        MinerVillagerEntity loaded = ModEntity.MINER_VILLAGER.get().m_20615_(level);
        loaded.m_20258_(tag);
        assertArrayEquals(new int[]{3, miner.getMerchantXp(), 2, 1}, new int[]{loaded.getMerchantLevel(), loaded.getMerchantXp(),
                loaded.getTorchStock(), loaded.getOwnedPlacedTorchCount()}, "saving dropped the torch that is gone");
        assertTrue(loaded.hasUsedPanicInvis());
        assertEquals(new BlockPos(5, 63, 5), loaded.m_21534_(), "home from the room key");
        // A second save of the loaded miner must write the same four keys unchanged, so loading
        // and saving round-trip them.
        CompoundTag again = loaded.m_20240_(new CompoundTag());
        for (String key : new String[]{"NextRestockGameTime", "ClaimedRoomKey", "ClaimedMineshaftKey", "OwnedTorchPositions"})
            assertEquals(tag.m_128423_(key), again.m_128423_(key), key);
        // Setting the keys again after loading, with no mineshaft key, keeps the loaded stock
        // instead of resetting it to 3.
        loaded.setSpawnKeys(room, null);
        assertEquals(2, loaded.getTorchStock(), "keys set again keep the loaded stock");

        // Out-of-range values are clamped: level 9 becomes 5, xp -5 becomes 0, and stock 7 becomes
        // 3.
        CompoundTag bad = new CompoundTag();
        bad.m_128405_("MerchantLevel", 9);
        bad.m_128405_("MerchantXp", -5);
        bad.m_128405_("TorchStock", 7);
        loaded.m_20258_(bad);
        assertArrayEquals(new int[]{5, 0, 3}, new int[]{loaded.getMerchantLevel(), loaded.getMerchantXp(), loaded.getTorchStock()});
        // An empty tag, as from an old save, gives level 1, stock 3 and a cleared used flag, and
        // the next save writes -1 as NextRestockGameTime.
        loaded.m_20258_(new CompoundTag());
        assertArrayEquals(new int[]{1, 3}, new int[]{loaded.getMerchantLevel(), loaded.getTorchStock()}, "old save: defaults");
        assertFalse(loaded.hasUsedPanicInvis());
        assertEquals(-1L, loaded.m_20240_(new CompoundTag()).m_128454_("NextRestockGameTime"));
    }
}
