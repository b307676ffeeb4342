// Stand-in for Minecraft's MerchantScreen: the vanilla trading screen over a MerchantMenu (background only).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private static final ResourceLocation VILLAGER_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/villager2.png");
    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 276;
        this.f_97730_ = 107;
    }
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws only the background; Minecraft's screen also draws the villager's experience bar
        // and out-of-stock marks here.
        graphics.m_280398_(VILLAGER_LOCATION, f_97735_, f_97736_, 0, 0, 0, f_97726_, f_97727_, 512, 256);
    }
}
