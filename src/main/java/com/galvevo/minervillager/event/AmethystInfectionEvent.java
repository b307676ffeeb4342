/*
 * Advances registered infections one step at a time on the server tick, on every fifth end-phase
 * tick, and drops each infection once it reports completion or throws.
 */
package com.galvevo.minervillager.event;

import com.galvevo.minervillager.item.pickaxes.amethyst.infection.SpecialInfection;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "minervillager", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AmethystInfectionEvent {

    /**
     * This is a concurrent key set, so removing an entry inside the loop below neither throws nor
     * stops the iteration, and adding an infection that is already present does nothing.
     */
    private static final Set<SpecialInfection> ACTIVE = ConcurrentHashMap.newKeySet();
    private static int tickCounter = 0;
    private static final int TICK_INTERVAL = 5;

    public static void registerInfection(SpecialInfection infection) {
        ACTIVE.add(infection);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Run only every TICK_INTERVAL ticks
        tickCounter++;
        // With an interval of 5, the counter values 1 to 4 return here, and the fifth tick resets
        // the counter and processes the set.
        if (tickCounter < TICK_INTERVAL) return;
        tickCounter = 0;

        for (SpecialInfection infection : ACTIVE) {
            boolean done;
            try {
                done = infection.processNextInfectionStep();
            } catch (Exception e) {
                done = true;
            }
            if (done) ACTIVE.remove(infection);
        }
    }
}
