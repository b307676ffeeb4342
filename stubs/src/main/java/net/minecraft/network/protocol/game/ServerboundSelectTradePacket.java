// Stand-in for Minecraft's ServerboundSelectTradePacket: the trade offer index a client picked.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundSelectTradePacket implements Packet<ServerGamePacketListener> {
    private final int item;
    public ServerboundSelectTradePacket(int item) { this.item = item; }
    public int m_134462_() { return item; }
}
