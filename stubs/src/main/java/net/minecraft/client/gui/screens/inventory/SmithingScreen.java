// Stand-in for Minecraft's SmithingScreen: the smithing table screen and its list of empty template slot sprites.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SmithingMenu;

public class SmithingScreen extends ItemCombinerScreen<SmithingMenu> {
    private static final ResourceLocation SMITHING_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/smithing.png");
    private static final List<ResourceLocation> f_265883_ = List.of(
            new ResourceLocation("minecraft", "item/empty_slot_smithing_template_armor_trim"),
            new ResourceLocation("minecraft", "item/empty_slot_smithing_template_netherite_upgrade"));
    public SmithingScreen(SmithingMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, SMITHING_LOCATION); }
    /**
     * Draws nothing, unlike Minecraft, which draws an error icon when the inputs give no valid
     * result.
     */
    protected void m_266390_(GuiGraphics graphics, int x, int y) {}
}
