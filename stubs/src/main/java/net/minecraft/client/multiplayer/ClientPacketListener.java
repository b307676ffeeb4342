// Stand-in for Minecraft's ClientPacketListener: keeps the packets the client sends and hands each to a handler (the in-process server side).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public final List<Packet<?>> sent = new ArrayList<>();
    public Consumer<Packet<?>> handler;
    public void m_295327_(Packet<?> packet) {
        sent.add(packet);
        if (handler != null) handler.accept(packet);
    }
}
