/*
 * Checks two rules of the miner's AI in ticking worlds. First, zombies neither pick the miner as a
 * target nor can be made to target it, while other mobs still can. Second, the items that start
 * its TemptGoal come from ModConfiguration.MINER_TEMPTATION_ITEM_IDS. The tempts helper sets that
 * config value, builds a new world and miner, and restores the default afterwards, so each call
 * sees only the list it was given.
 */
package com.galvevo.minervillager.entity.miner;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.ModConfiguration;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 9: zombies ignore miners; the items that tempt a miner come from the config. */
class MinerTargetingTest {
    private final Launcher launcher = Launcher.get();

    @Test
    void zombiesNeverTargetAMiner() {
        Launcher.World w = launcher.newWorld();
        MinerVillagerEntity miner = MinerTorchTest.minerIn(w, false, false);
        // The player stands 40 blocks off while the zombie is three blocks from the miner.
        w.player().m_6034_(40.5, 65, 0.5);
        Zombie zombie = EntityType.f_20501_.m_20615_(w.level());
        zombie.m_6034_(3.5, 65, 0.5);
        w.level().m_7967_(zombie);
        // Every one of the 100 ticks is checked, not just the last, so even a target held for a
        // single tick fails.
        for (int i = 0; i < 100; i++) {
            w.tick();
            assertNotSame(miner, zombie.m_5448_());
        }
        // Health still at the full 45 shows the zombie landed no hit either.
        assertEquals(45.0F, miner.m_21223_());

        Villager villager = EntityType.f_20492_.m_20615_(w.level());
        zombie.m_6710_(villager);
        assertSame(villager, zombie.m_5448_(), "other villagers stay targets");
        // Setting the miner as target leaves the zombie with no target at all, not with the
        // villager it had before.
        zombie.m_6710_(miner);
        assertNull(zombie.m_5448_());
        villager.m_6710_(miner);
        assertSame(miner, villager.m_5448_(), "only zombies are stopped");
    }

    /** A miner made under the given config, next to a player holding the item in both hands: is its TemptGoal running? */
    private boolean tempts(List<String> ids, Item held) {
        // The list is set before the world and the miner are made.
        ModConfiguration.MINER_TEMPTATION_ITEM_IDS.set(ids);
        try {
            Launcher.World w = launcher.newWorld();
            MinerVillagerEntity miner = MinerTorchTest.minerIn(w, false, false);
            w.player().m_6034_(4.5, 65, 0.5);
            // Both hands hold the item, so either hand can tempt.
            for (InteractionHand hand : InteractionHand.values()) w.player().m_21008_(hand, new ItemStack(held));
            // Three ticks give the goal selector time to start the goal.
            for (int i = 0; i < 3; i++) w.tick();
            // Only running goals are checked, so a tempt goal that is present but idle does not
            // count.
            return miner.f_21345_.m_25386_().anyMatch(g -> g.m_26015_() instanceof TemptGoal);
        } finally {
            // finally restores the default even when something inside fails, so later tests are
            // not left with a changed list.
            ModConfiguration.MINER_TEMPTATION_ITEM_IDS.set(ModConfiguration.MINER_TEMPTATION_ITEM_IDS.getDefault());
        }
    }

    @Test
    void temptationItemsComeFromTheConfig() {
        List<String> defaults = List.of("minecraft:emerald", "minecraft:diamond", "minecraft:charcoal");
        assertTrue(tempts(defaults, Items.f_42616_));
        assertFalse(tempts(defaults, Items.f_42000_));
        // An unknown namespace and a string that is not a valid id are skipped, and the diamond
        // still works on its own.
        List<String> some = List.of("nope:nothing", "Not An Id", "minecraft:diamond");
        assertTrue(tempts(some, Items.f_42415_), "known ids are used");
        assertFalse(tempts(some, Items.f_42616_), "only those");
        // A list of only unknown ids falls back to a set of items that includes emerald, while an
        // empty list leaves nothing at all.
        assertTrue(tempts(List.of("nope:nothing"), Items.f_42616_), "none known: the fallback items");
        assertFalse(tempts(List.of(), Items.f_42616_), "an empty list: nothing tempts");
        assertFalse(tempts(List.of(), Items.f_41852_), "not even an empty hand");
    }
}
