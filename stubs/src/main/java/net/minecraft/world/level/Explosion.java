// Stand-in for Minecraft's Explosion: only a type for block explosion-resistance queries; nothing explodes through it.
package net.minecraft.world.level;

public class Explosion {
}
