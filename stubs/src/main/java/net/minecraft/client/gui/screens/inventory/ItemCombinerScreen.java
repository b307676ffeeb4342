// Stand-in for Minecraft's ItemCombinerScreen: a container screen over an item-combiner menu with its background texture and error icon hook.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ItemCombinerMenu;

/**
 * The game's ItemCombinerScreen also overrides render to draw its foreground and tooltip, which
 * this stub does not.
 */
public abstract class ItemCombinerScreen<T extends ItemCombinerMenu> extends AbstractContainerScreen<T> {
    private final ResourceLocation menuResource;
    public ItemCombinerScreen(T menu, Inventory inventory, Component title, ResourceLocation menuResource) {
        super(menu, inventory, title);
        this.menuResource = menuResource;
    }
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(menuResource, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        m_266390_(graphics, f_97735_, f_97736_);
    }
    protected abstract void m_266390_(GuiGraphics graphics, int x, int y);
}
