// Stand-in for Minecraft's PacketListener: a side that handles packets.
package net.minecraft.network;

public interface PacketListener {}
