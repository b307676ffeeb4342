// Stand-in for Minecraft's Packet: a message for one side's listener (packets stay in process here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {}
