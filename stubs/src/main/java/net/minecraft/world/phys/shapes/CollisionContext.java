// Stand-in for Minecraft's CollisionContext: who is asking for a shape (only the empty context is used).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};
    static CollisionContext m_82749_() { return EMPTY; }
}
