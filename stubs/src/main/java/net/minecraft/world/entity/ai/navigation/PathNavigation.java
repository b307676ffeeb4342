// Stand-in for Minecraft's PathNavigation: A* over walkable block positions (floor that blocks motion, room for the body, step up one, drop up to three, swim if allowed), then moves the mob node by node each tick.
package net.minecraft.world.entity.ai.navigation;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.*;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    private static final int[] DY = {0, 1, -1, -2, -3};
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected Path f_26496_;
    protected double f_26497_;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) { f_26494_ = mob; f_26495_ = level; }
    public void m_7008_(boolean b) { canFloat = b; }
    public boolean m_26571_() { return f_26496_ == null || f_26496_.m_77392_(); }
    public void m_26573_() { f_26496_ = null; }
    public void m_26517_(double speed) { f_26497_ = speed; }

    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(m_7864_(BlockPos.m_274446_(new Vec3(x, y, z)), 1), speed); }
    public boolean m_5624_(Entity e, double speed) { return m_26536_(m_6570_(e, 1), speed); }
    public Path m_6570_(Entity e, int accuracy) { return m_7864_(e.m_20183_(), accuracy); }
    public boolean m_26536_(Path path, double speed) {
        f_26496_ = path;
        f_26497_ = speed;
        return path != null && !path.m_77392_();
    }

    protected boolean solid(BlockPos p) { return f_26495_.m_8055_(p).m_280296_(); }
    protected boolean water(BlockPos p) { return !f_26495_.m_6425_(p).m_76178_(); }
    protected int bodyHeight() { return Math.max(1, (int) Math.ceil(f_26494_.m_20206_())); }
    public boolean isWalkable(BlockPos p) {
        for (int i = 0; i < bodyHeight(); i++) if (solid(p.m_7918_(0, i, 0))) return false;
        return solid(p.m_7495_()) || canFloat && water(p);
    }
    private boolean clearColumn(BlockPos p) {
        for (int i = 0; i < bodyHeight(); i++) if (solid(p.m_7918_(0, i, 0))) return false;
        return true;
    }

    private static int dist(BlockPos a, BlockPos b) { return Math.abs(a.m_123341_() - b.m_123341_()) + Math.abs(a.m_123342_() - b.m_123342_()) + Math.abs(a.m_123343_() - b.m_123343_()); }
    public Path m_7864_(BlockPos target, int accuracy) {
        if (target == null || f_26495_ == null) return null;
        BlockPos start = f_26494_.m_20183_();
        int maxVisited = Math.max(64, (int) (f_26494_.m_21133_(Attributes.f_22277_) * 16));
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        Map<BlockPos, Integer> cost = new HashMap<>();
        PriorityQueue<BlockPos> open = new PriorityQueue<>(Comparator.comparingInt(p -> cost.get(p) + dist(target, p)));
        cost.put(start, 0);
        open.add(start);
        BlockPos best = start, end = null;
        int visited = 0;
        while (!open.isEmpty() && visited++ < maxVisited) {
            BlockPos p = open.poll();
            if (dist(target, p) < dist(target, best)) best = p;
            if (dist(target, p) <= accuracy) { end = p; break; }
            // Only the four side neighbours are tried, with no cost for danger such as fire;
            // Minecraft's walk evaluator also steps diagonally and weighs path types by the mob's
            // malus.
            for (Direction d : HORIZONTAL) {
                BlockPos side = p.m_121945_(d);
                for (int dy : DY) {
                    BlockPos q = side.m_7918_(0, dy, 0);
                    if (dy == 1 && solid(p.m_7918_(0, bodyHeight(), 0))) continue;
                    if (dy < 0 && !clearColumn(side)) break;
                    if (!isWalkable(q)) continue;
                    int c = cost.get(p) + 1 + (dy < 0 ? -dy : dy);
                    Integer old = cost.get(q);
                    if (old == null || c < old) { cost.put(q, c); parent.put(q, p); open.remove(q); open.add(q); }
                    break;
                }
            }
        }
        boolean reached = end != null;
        if (end == null) end = best;
        LinkedList<Node> nodes = new LinkedList<>();
        for (BlockPos p = end; p != null && !p.equals(start); p = parent.get(p)) nodes.addFirst(new Node(p.m_123341_(), p.m_123342_(), p.m_123343_()));
        return new Path(new ArrayList<>(nodes), target, reached);
    }

    // moves the mob toward the next node at (movement speed attribute * speed modifier * 0.5) blocks per tick
    public void m_7638_() {
        if (m_26571_()) return;
        Node n = f_26496_.m_77395_();
        if (!isWalkable(n.m_77288_())) { m_26573_(); return; }
        Vec3 pos = f_26494_.m_20182_();
        Vec3 to = new Vec3(n.f_77271_ + 0.5 - pos.f_82479_, n.f_77272_ - pos.f_82480_, n.f_77273_ + 0.5 - pos.f_82481_);
        double step = Math.max(0.02, f_26494_.m_21133_(Attributes.f_22279_) * f_26497_ * 0.5);
        double dist = to.m_82553_();
        Vec3 move = dist <= step ? to : to.m_82490_(step / dist);
        if (dist <= step) f_26496_.m_77374_();
        // The mob is set straight to its next spot each tick, whereas Minecraft's navigation hands
        // the node to the mob's move control and lets movement physics carry it.
        f_26494_.m_6034_(pos.f_82479_ + move.f_82479_, pos.f_82480_ + move.f_82480_, pos.f_82481_ + move.f_82481_);
        f_26494_.m_20256_(move);
        f_26494_.walked(Math.sqrt(move.f_82479_ * move.f_82479_ + move.f_82481_ * move.f_82481_));
        f_26494_.m_6853_(true);
        if (move.f_82479_ != 0 || move.f_82481_ != 0) f_26494_.m_146922_((float) (Math.atan2(move.f_82481_, move.f_82479_) * 180 / Math.PI) - 90F);
    }
}
