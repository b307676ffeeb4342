// Stand-in for Minecraft's BlockEntity: only a type for signatures; no block in this stand-in keeps one.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
