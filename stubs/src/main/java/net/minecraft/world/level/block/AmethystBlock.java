// Stand-in for Minecraft's AmethystBlock: the amethyst family's common type (block, budding, buds and clusters extend it).
package net.minecraft.world.level.block;

public class AmethystBlock extends Block {
    public AmethystBlock(Properties properties) { super(properties); }
}
