// Stand-in for Minecraft's EntityHitResult: the entity a ray hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;
    public EntityHitResult(Entity entity) { this(entity, new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())); }
    public EntityHitResult(Entity entity, Vec3 loc) { super(loc); this.entity = entity; }
    public Entity m_82443_() { return entity; }
    public Type m_6662_() { return Type.ENTITY; }
}
