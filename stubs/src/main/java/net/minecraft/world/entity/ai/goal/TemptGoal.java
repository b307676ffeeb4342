// Stand-in for Minecraft's TemptGoal: follows the nearest player within 10 blocks holding a tempting item, then calms down for 100 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    protected final PathfinderMob f_25924_;
    private final double speed;
    private final Ingredient items;
    private final boolean canScare;
    protected Player f_25925_;
    private int calmDown;

    /**
     * canScare is never read, while Minecraft's goal, with it true, stops following a player who
     * moves or turns sharply.
     */
    public TemptGoal(PathfinderMob mob, double speed, Ingredient items, boolean canScare) {
        f_25924_ = mob; this.speed = speed; this.items = items; this.canScare = canScare;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        if (calmDown > 0) { calmDown--; return false; }
        f_25925_ = null;
        for (Player p : f_25924_.m_9236_().m_6907_()) {
            if (!p.m_6084_() || p.m_5833_() || p.m_20280_(f_25924_) > 100.0 || !(items.test(p.m_21205_()) || items.test(p.m_21206_()))) continue;
            if (f_25925_ == null || p.m_20280_(f_25924_) < f_25925_.m_20280_(f_25924_)) f_25925_ = p;
        }
        return f_25925_ != null;
    }
    @Override public void m_8041_() { f_25925_ = null; f_25924_.m_21573_().m_26573_(); calmDown = 100; }
    @Override public void m_8037_() {
        f_25924_.m_21563_().m_148051_(f_25925_);
        if (f_25924_.m_20280_(f_25925_) < 6.25) f_25924_.m_21573_().m_26573_();
        else f_25924_.m_21573_().m_5624_(f_25925_, speed);
    }
}
