/*
 * Pulls dropped items toward a player who holds an IronPickaxeMagnet in either hand. Each player
 * tick finds live ItemEntity objects in a box around the player, records when each one first came
 * into range, and adds velocity that grows with that time and with closeness. Start times are kept
 * per player and are dropped when the magnet is no longer held or an item leaves range.
 */
package com.galvevo.minervillager.events;

import com.galvevo.minervillager.item.pickaxes.iron.magnet.IronPickaxeMagnet;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MagnetEventHandler {
    // Pull start times per player, then per item; a player who leaves the game drops out with them
    private static final Map<Player, Map<ItemEntity, Long>> itemInteractionStartTimes = Collections.synchronizedMap(new WeakHashMap<>());

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        Level world = player.m_9236_();
        ItemStack mainHandItem = player.m_21205_();
        ItemStack offHandItem = player.m_21206_();

        if (mainHandItem.m_41720_() instanceof IronPickaxeMagnet || offHandItem.m_41720_() instanceof IronPickaxeMagnet) {
            pullNearbyItems(world, player);
        } else {
            // Clearing the timings means that re-equipping restarts every item at the slowest
            // pull.
            itemInteractionStartTimes.remove(player);
        }
    }

    private static void pullNearbyItems(Level world, Player player) {
        double radius = 8.0;
        Map<ItemEntity, Long> startTimes = itemInteractionStartTimes.computeIfAbsent(player, p -> new ConcurrentHashMap<>());
        world.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(radius)).forEach(itemEntity -> {
            if (itemEntity.m_6084_()) {
                long elapsedTime = System.currentTimeMillis() - startTimes.computeIfAbsent(itemEntity, k -> System.currentTimeMillis());
                // Pull speed starts at 0.05 and rises by 0.01 per second in range, reaching the
                // 0.2 cap after 15 s; for example, 5 s gives 0.10.
                double pullSpeed = Math.min(0.05 + (elapsedTime / 1000.0) * 0.01, 0.2);

                pullItemEntityTowardsPlayer(itemEntity, player, radius, pullSpeed);
            }
        });

        // The search box is a cube whose corners lie beyond the 8-block radius. Items there are
        // pruned each tick, so their timer restarts, and the factor below gives them no push.
        startTimes.keySet().stream()
            .filter(itemEntity -> !itemEntity.m_6084_() || itemEntity.m_20270_(player) > radius)
            .toList()
            .forEach(startTimes::remove);
    }

    private static void pullItemEntityTowardsPlayer(ItemEntity entity, Player player, double radius, double pullSpeed) {
        double dx = player.m_20185_() - entity.m_20185_();
        double dy = player.m_20186_() + player.m_20192_() / 2.0 - entity.m_20186_();
        double dz = player.m_20189_() - entity.m_20189_();

        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Avoids dividing by zero when the item sits exactly at the target point.
        if (distance > 0) {
            dx /= distance;
            dy /= distance;
            dz /= distance;

            // At 4 of 8 blocks the factor is 0.25, so a pullSpeed of 0.10 adds 0.025 along the
            // unit direction per call.
            double factor = Math.pow(Math.max(0.0, 1.0 - distance / radius), 2.0);
            entity.m_20256_(entity.m_20184_().m_82520_(dx * pullSpeed * factor, dy * pullSpeed * factor, dz * pullSpeed * factor));
        }
    }
}
