// Stand-in for Minecraft's DamageSource: a damage kind by message id with the direct and the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;

    public DamageSource(String msgId, Entity direct, Entity causing) { this.msgId = msgId; this.direct = direct; this.causing = causing; }
    public DamageSource(String msgId) { this(msgId, null, null); }
    public String m_19385_() { return msgId; }
    public Entity m_7639_() { return causing; }
    public static DamageSource mobAttack(Entity attacker) { return new DamageSource("mob", attacker, attacker); }
    public static DamageSource explosion(Entity direct, Entity causing) { return new DamageSource("explosion", direct, causing); }
    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
