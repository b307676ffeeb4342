// Stand-in for Minecraft's ClientboundAddEntityPacket: an entity's position and spawn data as sent to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final double x, y, z; private final int data;
    public ClientboundAddEntityPacket(Entity e, int data) { x = e.m_20185_(); y = e.m_20186_(); z = e.m_20189_(); this.data = data; }
    public double m_131500_() { return x; }
    public double m_131501_() { return y; }
    public double m_131502_() { return z; }
    public int m_131509_() { return data; }
}
