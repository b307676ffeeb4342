// Stand-in for Minecraft's Path: the nodes walked toward a target, the index of the next node, and whether the end reaches the target.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int next;

    public Path(List<Node> nodes, BlockPos target, boolean reached) { this.nodes = nodes; this.target = target; this.reached = reached; }
    public boolean m_77403_() { return reached; }
    public boolean m_77392_() { return next >= nodes.size(); }
    public int m_77398_() { return nodes.size(); }
    public void m_77374_() { next++; }
    /**
     * Gives null when done; Minecraft indexes the list and throws.
     */
    public Node m_77395_() { return m_77392_() ? null : nodes.get(next); }
    @Override public String toString() { return "Path(length=" + nodes.size() + ", target=" + target + ", reached=" + reached + ")"; }
}
