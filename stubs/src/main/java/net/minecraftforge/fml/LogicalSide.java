// Stand-in for Forge's LogicalSide: which logical side an event comes from.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
