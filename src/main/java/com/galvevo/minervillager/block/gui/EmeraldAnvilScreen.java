/*
 * A client-side screen for EmeraldAnvilMenu that draws a centred background texture, then the
 * title text, then an overlay when the inputs hold items but no result is ready.
 */
package com.galvevo.minervillager.block.gui;

import com.galvevo.minervillager.block.menu.EmeraldAnvilMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class EmeraldAnvilScreen extends ItemCombinerScreen<EmeraldAnvilMenu> {
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("minervillager", "textures/gui/emerald_anvil.png");

    public EmeraldAnvilScreen(EmeraldAnvilMenu screenContainer, Inventory inv, Component titleIn) {
        super(screenContainer, inv, titleIn, GUI_TEXTURE);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        // This centres the background: f_96543_ = 400 and f_97726_ = 176 give leftPos = 112, and
        // topPos works the same way from the matching pair.
        int leftPos = (this.f_96543_ - this.f_97726_) / 2;
        int topPos = (this.f_96544_ - this.f_97727_) / 2;

        guiGraphics.m_280218_(GUI_TEXTURE, leftPos, topPos, 0, 0, this.f_97726_, this.f_97727_);

        // The overlay is drawn after the background so it appears on top of it.
        this.m_266390_(guiGraphics, leftPos, topPos);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
    }

    @Override
    protected void m_266390_(@NotNull GuiGraphics guiGraphics, int x, int y) {
        // The overlay shows when slot 0 or 1 passes m_6657_ but the slot at index m_266562_() does
        // not. Its 28×21 source region starts at u = f_97726_, just right of the background area
        // in the same texture.
        if ((this.f_97732_.m_38853_(0).m_6657_() || this.f_97732_.m_38853_(1).m_6657_()) && !this.f_97732_.m_38853_(this.f_97732_.m_266562_()).m_6657_()) {
            guiGraphics.m_280218_(GUI_TEXTURE, x + 99, y + 45, this.f_97726_, 0, 28, 21);
        }
    }
}
