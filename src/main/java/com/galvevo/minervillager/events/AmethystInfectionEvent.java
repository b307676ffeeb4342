/*
 * Runs every registered SpecialInfection forward from one shared server-tick loop. Callers add or
 * remove infections through the static methods, and on every fifth END-phase tick each listed
 * infection gets processNextInfectionStep.
 */
package com.galvevo.minervillager.events;

import com.galvevo.minervillager.item.pickaxes.amethyst.infection.SpecialInfection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AmethystInfectionEvent {
    /**
     * Copy-on-write lets an infection register or unregister during forEach without a
     * ConcurrentModificationException.
     */
    private static final List<SpecialInfection> activeInfections = new CopyOnWriteArrayList<>();
    private static int tickCounter = 0;
    private static final int TICK_INTERVAL = 5; // Process infections every 5 ticks

    public static void registerInfection(SpecialInfection infection) {
        activeInfections.add(infection);
    }

    public static void unregisterInfection(SpecialInfection infection) {
        activeInfections.remove(infection);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The && skips the increment in START phases, so counts 1 to 4 do nothing and count 5 runs
        // a pass.
        if (event.phase == TickEvent.Phase.END && ++tickCounter >= TICK_INTERVAL) {
            activeInfections.forEach(SpecialInfection::processNextInfectionStep);
            tickCounter = 0;
        }
    }
}
