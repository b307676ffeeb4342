// Stand-in for Minecraft's GoalSelector: each tick stops goals that cannot continue, starts usable goals whose flags are free or held by less important interruptible goals, then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.stream.Stream;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final EnumMap<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    /**
     * Keeps goals sorted by priority number, with ties in insertion order; Minecraft's selector
     * scans them in plain insertion order.
     */
    public void m_25352_(int priority, Goal goal) {
        WrappedGoal w = new WrappedGoal(priority, goal);
        int i = 0;
        while (i < goals.size() && goals.get(i).m_26012_() <= priority) i++;
        goals.add(i, w);
    }
    public Stream<WrappedGoal> m_25386_() { return goals.stream().filter(WrappedGoal::m_7620_); }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.m_26015_().m_8041_();
        locks.values().removeIf(l -> l == w);
    }
    /**
     * There are no disabled control flags here, which Minecraft also checks when stopping and
     * starting goals.
     */
    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running && !w.m_26015_().m_8045_()) stop(w);
        locks.values().removeIf(l -> !l.running);
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running || !goals.contains(w)) continue;
            boolean free = true;
            for (Goal.Flag f : w.m_26015_().m_7684_()) {
                WrappedGoal holder = locks.get(f);
                if (holder != null && !holder.m_26016_(w)) { free = false; break; }
            }
            if (!free || !w.m_26015_().m_8036_()) continue;
            for (Goal.Flag f : w.m_26015_().m_7684_()) {
                WrappedGoal holder = locks.get(f);
                if (holder != null && holder.running) stop(holder);
                locks.put(f, w);
            }
            w.running = true;
            w.m_26015_().m_8056_();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running) w.m_26015_().m_8037_();
    }
}
