// Stand-in for Minecraft's ResultContainer: a one-slot container for a menu's result.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
