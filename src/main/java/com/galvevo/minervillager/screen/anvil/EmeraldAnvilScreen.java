package com.galvevo.minervillager.screen.anvil;

import com.galvevo.minervillager.item.ModItems;
import com.galvevo.minervillager.menu.EmeraldAnvilMenu;
import com.galvevo.minervillager.util.ModTags;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class EmeraldAnvilScreen extends ItemCombinerScreen<EmeraldAnvilMenu> {
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("minervillager", "textures/gui/emerald_anvil.png");

    /**
     * Fixed when the screen is built, so every pulse animation starts its cycle when the screen
     * opens and restarts if it is reopened.
     */
    private final long startTime = System.currentTimeMillis(); // Tracks the start time for animations

    public EmeraldAnvilScreen(EmeraldAnvilMenu screenContainer, Inventory inv, Component titleIn) {
        super(screenContainer, inv, titleIn, GUI_TEXTURE);
    }

    // Render the GUI
    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // Centres the f_97726_ span within f_96543_ using integer division, e.g. (401 - 176) / 2 =
        // 112.
        int leftPos = (this.f_96543_ - this.f_97726_) / 2;
        int topPos = (this.f_96544_ - this.f_97727_) / 2;

        // Render the default GUI background
        renderDefault(guiGraphics, leftPos, topPos, 0, 0, this.f_97726_, this.f_97727_);

        // Get items and their conditions
        ItemStack firstStack = getItemStackInSlot(0); // Pickaxe
        // An unoccupied slot yields the shared ItemStack.f_41583_ instance, so the != checks below
        // compare by identity against that constant.
        ItemStack secondStack = getItemStackInSlot(1); // Scroll or repair material

        boolean hasBasePickaxe = isBasePickaxe(firstStack);
        boolean isPickaxeDamaged = firstStack.m_41768_();
        boolean hasScroll = secondStack.m_204117_(ModTags.Items.SCROLLS);
        boolean hasRepairItem = secondStack.m_204117_(ModTags.Items.REPAIR_MATERIAL);
        boolean hasMatchingSet = isMatchingSet(firstStack, secondStack);
        // The damage test comes first, so the repair lookup runs only for a damaged pickaxe.
        boolean hasRepairingSet = isPickaxeDamaged && isMatchingRepair(firstStack, secondStack);

        // Render base slots
        renderSlot(guiGraphics, leftPos, topPos, 0, Texture.Coords.VOID_SLOT);
        // Slot positions come from renderSlot: x offset 27 + 49 * slot, so 27 for slot 0 and 76
        // for slot 1.
        renderSlot(guiGraphics, leftPos, topPos, 1, Texture.Coords.VOID_SLOT);
        // If the output slot is not empty, render the output slot
        if (this.f_97732_.m_38853_(2).m_6657_()) {
            // With the extra 9, slot 2 lands at 27 + 98 + 9 = 134.
            renderSlot(guiGraphics, leftPos + 9, topPos, 2, Texture.Coords.VOID_SLOT);
        }

        // Logic hierarchy
        if (firstStack != ItemStack.f_41583_ && secondStack != ItemStack.f_41583_) {
            // Combining is tested before repairing, so a pair that satisfies both shows only the
            // combine hints.
            if (hasMatchingSet) {
                // Render conditions for combining
                renderSlot(guiGraphics, leftPos, topPos, 0, Texture.Coords.VOID_SLOT);
                renderSlot(guiGraphics, leftPos, topPos, 1, Texture.Coords.VOID_SLOT);
                // These positions must match renderConditions, so each hint stays in place whether
                // one slot or both are filled.
                renderFadeEffect(guiGraphics, leftPos + 63, topPos + 30, Texture.Coords.PICK);
                renderFadeEffect(guiGraphics, leftPos + 89, topPos + 30, Texture.Coords.SCROLL);
            } else if (hasRepairingSet) {
                // Render conditions for repair
                renderSlot(guiGraphics, leftPos, topPos, 0, Texture.Coords.VOID_SLOT);
                renderSlot(guiGraphics, leftPos, topPos, 1, Texture.Coords.VOID_SLOT);
                renderFadeEffect(guiGraphics, leftPos + 64, topPos + 17, Texture.Coords.DAMAGED_PICK);
                renderFadeEffect(guiGraphics, leftPos + 88, topPos + 16, Texture.Coords.REPAIR_MATERIAL);
            }
        } else {
            // Render individual conditions if incomplete
            if (firstStack != ItemStack.f_41583_) {
                // When only one slot is filled, only one of these two calls runs; with both filled
                // this branch is skipped.
                renderConditions(guiGraphics, leftPos, topPos, hasBasePickaxe, isPickaxeDamaged, hasScroll, hasRepairItem);
            }
            if (secondStack != ItemStack.f_41583_) {
                renderConditions(guiGraphics, leftPos, topPos, hasBasePickaxe, isPickaxeDamaged, hasScroll, hasRepairItem);
            }
        }

        // Render output based on actions
        renderOutput(guiGraphics, leftPos, topPos, hasBasePickaxe, isPickaxeDamaged, hasScroll, hasRepairItem, hasMatchingSet, hasRepairingSet);


    }

    /**
     * Renders the conditions for the base pickaxe, scroll, and repair item.
     *
     * @param guiGraphics The rendering context.
     * @param leftPos     The left position of the screen.
     * @param topPos      The top position of the screen.
     * @param hasBasePickaxe Whether the base pickaxe is present.
     * @param isPickaxeDamaged Whether the pickaxe is damaged.
     * @param hasScroll   Whether the scroll is present.
     * @param hasRepairItem Whether the repair item is present.
     */
    private void renderConditions(GuiGraphics guiGraphics, int leftPos, int topPos, boolean hasBasePickaxe, boolean isPickaxeDamaged, boolean hasScroll, boolean hasRepairItem) {
        // Each flag is drawn on its own, so an input can show several hints at once, e.g. a
        // damaged base pickaxe shows both PICK and DAMAGED_PICK.
        if (hasBasePickaxe) {
            renderFadeEffect(guiGraphics, leftPos + 63, topPos + 30, Texture.Coords.PICK);
        }
        if (isPickaxeDamaged) {
            renderFadeEffect(guiGraphics, leftPos + 64, topPos + 17, Texture.Coords.DAMAGED_PICK);
        }
        if (hasScroll) {
            renderFadeEffect(guiGraphics, leftPos + 89, topPos + 30, Texture.Coords.SCROLL);
        }
        if (hasRepairItem) {
            renderFadeEffect(guiGraphics, leftPos + 88, topPos + 16, Texture.Coords.REPAIR_MATERIAL);
        }
    }

    /**
     * Renders a slot with a void texture if the slot holds an item.
     *
     * @param guiGraphics The rendering context.
     * @param leftPos     The left position of the screen.
     * @param topPos      The top position of the screen.
     * @param slot        The slot to render.
     * @param coords      The coordinates of the void texture.
     */
    private void renderSlot(GuiGraphics guiGraphics, int leftPos, int topPos, int slot, Texture.Coords coords) {
        // Draws only over occupied slots, so an empty slot keeps the plain background.
        if (this.f_97732_.m_38853_(slot).m_6657_()) {
            renderDefault(guiGraphics, leftPos + 27 + (49 * slot), topPos + 47, coords.x, coords.y, coords.width, coords.height);
        }
    }

    /**
     * Renders the output based on the current state of the base pickaxe, scroll, and repair item.
     *
     * @param guiGraphics The rendering context.
     * @param leftPos     The left position of the screen.
     * @param topPos      The top position of the screen.
     * @param hasBasePickaxe Whether the base pickaxe is present.
     * @param isPickaxeDamaged Whether the pickaxe is damaged.
     * @param hasScroll   Whether the scroll is present.
     * @param hasRepairItem Whether the repair item is present.
     * @param hasMatchingSet Whether the base pickaxe and scroll match.
     * @param hasRepairingSet Whether the pickaxe and repair item match.
     */
    private void renderOutput(GuiGraphics guiGraphics, int leftPos, int topPos, boolean hasBasePickaxe, boolean isPickaxeDamaged,
                              boolean hasScroll, boolean hasRepairItem, boolean hasMatchingSet, boolean hasRepairingSet) {
        // The first matching branch wins: combine, then repair, then the marker when any input is
        // present but the output slot is empty.
        if (hasBasePickaxe && hasScroll && hasMatchingSet) {
            renderScaleEffect(guiGraphics, leftPos + 111, topPos + 27, Texture.Coords.COMBINED_OUTPUT);
        } else if (isPickaxeDamaged && hasRepairItem && hasRepairingSet) {
            renderScaleEffect(guiGraphics, leftPos + 113, topPos + 16, Texture.Coords.REPAIRED_OUTPUT);
        } else if ((this.f_97732_.m_38853_(0).m_6657_() || this.f_97732_.m_38853_(1).m_6657_()) && !this.f_97732_.m_38853_(2).m_6657_()) {
            // Uses the same source region as m_266390_, starting at u = f_97726_, v = 0, 28 x 21;
            // keep the two in step.
            renderDefault(guiGraphics, leftPos + 99, topPos + 45, this.f_97726_, 0, 28, 21);
        }
    }

    // Helper Methods
    /**
     * Retrieves the item stack in the specified slot.
     *
     * @param slot The slot to retrieve the item stack from.
     * @return The item stack in the specified slot.
     */
    private ItemStack getItemStackInSlot(int slot) {
        // Returns the shared constant instead of the slot's own stack so that the identity checks
        // in m_7286_ hold.
        return this.f_97732_.m_38853_(slot).m_6657_() ? this.f_97732_.m_38853_(slot).m_7993_() : ItemStack.f_41583_;
    }

    /**
     * Checks if the given item stack is a base pickaxe.
     *
     * @param itemStack The item stack to check.
     * @return True if the item stack is a base pickaxe, false otherwise.
     */
    private boolean isBasePickaxe(ItemStack itemStack) {
        // Only the three base pickaxes count; their scroll variants are not recognised, so they
        // get no combine hints.
        return itemStack.m_41720_() == ModItems.EMERALD_PICKAXE.get() ||
                itemStack.m_41720_() == ModItems.AMETHYST_PICKAXE.get() ||
                itemStack.m_41720_() == ModItems.EMPOWERED_IRON_PICKAXE.get();
    }

    /**
     * Checks if the given pickaxe matches the scroll to combine.
     *
     * @param pickaxe The pickaxe to check.
     * @param scroll  The scroll to check.
     * @return True if the pickaxe and scroll match, false otherwise.
     */
    private boolean isMatchingSet(ItemStack pickaxe, ItemStack scroll) {
        // Each base pickaxe accepts exactly two scrolls of its own family; any other pairing is
        // false.
        return (pickaxe.m_41720_() == ModItems.EMERALD_PICKAXE.get() && isEmeraldScroll(scroll)) ||
                (pickaxe.m_41720_() == ModItems.AMETHYST_PICKAXE.get() && isAmethystScroll(scroll)) ||
                (pickaxe.m_41720_() == ModItems.EMPOWERED_IRON_PICKAXE.get() && isIronScroll(scroll));
    }

    /**
     * Checks if the given pickaxe matches the repair item.
     *
     * @param pickaxe    The pickaxe to check.
     * @param repairItem The repair item to check.
     * @return True if the pickaxe and repair item match, false otherwise.
     */
    private boolean isMatchingRepair(ItemStack pickaxe, ItemStack repairItem) {
        // Rebuilt on every call, so all three family checks run each time. Map.of throws on
        // duplicate keys, so each repair item may appear only once.
        Map<Item, Boolean> pickaxeChecks = Map.of(
                Items.f_151049_, isAmethystPickaxe(pickaxe),
                Items.f_42616_, isEmeraldPickaxe(pickaxe),
                Items.f_42110_, isEmeraldPickaxe(pickaxe),
                Items.f_42416_, isEmpoweredIronPickaxe(pickaxe),
                Items.f_41913_, isEmpoweredIronPickaxe(pickaxe)
        );

        // Any item not listed, including the empty stack's item, gives false.
        return pickaxeChecks.getOrDefault(repairItem.m_41720_(), false);
    }

    /**
     * Covers the base pickaxe and both of its variants, so any of them can be repaired with its
     * family's material.
     */
    private boolean isAmethystPickaxe(ItemStack pickaxe) {
        return pickaxe.m_41720_() == ModItems.AMETHYST_PICKAXE.get() ||
                pickaxe.m_41720_() == ModItems.AMETHYST_PICKAXE_LUCK.get() ||
                pickaxe.m_41720_() == ModItems.AMETHYST_PICKAXE_INFECTION.get();
    }

    private boolean isEmeraldPickaxe(ItemStack pickaxe) {
        return pickaxe.m_41720_() == ModItems.EMERALD_PICKAXE.get() ||
                pickaxe.m_41720_() == ModItems.EMERALD_PICKAXE_BUFF.get() ||
                pickaxe.m_41720_() == ModItems.EMERALD_PICKAXE_SPOT.get();
    }

    private boolean isEmpoweredIronPickaxe(ItemStack pickaxe) {
        return pickaxe.m_41720_() == ModItems.EMPOWERED_IRON_PICKAXE.get() ||
                pickaxe.m_41720_() == ModItems.EMPOWERED_IRON_PICKAXE_EXPLOSION.get() ||
                pickaxe.m_41720_() == ModItems.EMPOWERED_IRON_PICKAXE_MAGNET.get();
    }

    private boolean isEmeraldScroll(ItemStack scroll) {
        return scroll.m_41720_() == ModItems.SCROLL_SPOT.get() ||
                scroll.m_41720_() == ModItems.SCROLL_BUFF.get();
    }

    private boolean isAmethystScroll(ItemStack scroll) {
        return scroll.m_41720_() == ModItems.SCROLL_LUCK.get() ||
                scroll.m_41720_() == ModItems.SCROLL_INFECTION.get();
    }

    private boolean isIronScroll(ItemStack scroll) {
        return scroll.m_41720_() == ModItems.SCROLL_MAGNET.get() ||
                scroll.m_41720_() == ModItems.SCROLL_EXPLOSION.get();
    }

    /**
     * Calculates the elapsed time since the screen was opened.
     *
     * @return The elapsed time in units of 1.5 seconds.
     */
    private float getElapsedTime() {
        // E.g. 2250 ms after opening gives 1.5, meaning one and a half animation cycles.
        return (float) (System.currentTimeMillis() - this.startTime) / 1500.0f;
    }

    // Render Methods
    /**
     * Renders the default texture.
     *
     * @param guiGraphics The rendering context.
     * @param x           The x position.
     * @param y           The y position.
     * @param textureX    The x position on the texture.
     * @param textureY    The y position on the texture.
     * @param textureWidth The width of the texture.
     * @param textureHeight The height of the texture.
     */
    private void renderDefault(GuiGraphics guiGraphics, int x, int y, int textureX, int textureY, int textureWidth, int textureHeight) {
        // The colour is reset to opaque here so an alpha left by an earlier draw never dims the
        // background or slots.
        RenderSystem.setShader(GameRenderer::m_172817_); // Use the default shader
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); // Reset color
        RenderSystem.setShaderTexture(0, GUI_TEXTURE); // Bind the texture
        guiGraphics.m_280218_(GUI_TEXTURE, x, y, textureX, textureY, textureWidth, textureHeight); // Render the texture
    }

    /**
     * Renders a texture with a fade effect.
     *
     * @param guiGraphics The rendering context.
     * @param x           The x position.
     * @param y           The y position.
     * @param coords      The coordinates of the texture.
     */
    private void renderFadeEffect(GuiGraphics guiGraphics, int x, int y, Texture.Coords coords) {
        // Alpha runs from 0 to 1 over one 1.5 s cycle: 0.5 at the start, 1.0 at 375 ms, 0.0 at
        // 1125 ms.
        float alpha = 0.5f + 0.5f * (float) Math.sin(getElapsedTime() * 2.0f * Math.PI);
        renderWithAlpha(guiGraphics, x, y, coords, alpha);
    }

    /**
     * Renders a texture with a scaling and fading effect.
     *
     * @param guiGraphics The rendering context.
     * @param x           The x position.
     * @param y           The y position.
     * @param coords      The coordinates of the texture.
     */
    private void renderScaleEffect(GuiGraphics guiGraphics, int x, int y, Texture.Coords coords) {
        // The scale runs from 0.9 to 1.1 in phase with alpha, so the output grows as it brightens.
        float scale = 1.0f + 0.1f * (float) Math.sin(getElapsedTime() * 2.0f * Math.PI);
        float alpha = 0.5f + 0.5f * (float) Math.sin(getElapsedTime() * 2.0f * Math.PI);

        // Blending must be on, or the alpha in the shader colour has no visible effect.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        PoseStack poseStack = guiGraphics.m_280168_();
        // Translate to the centre, scale, then translate back, so it scales about the centre. E.g.
        // COMBINED_OUTPUT, 20 x 17 drawn at x, has its pivot at (x + 10, y + 8.5).
        poseStack.m_85836_();
        poseStack.m_85837_(x + coords.width / 2.0, y + coords.height / 2.0, 0);
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_85837_(-(x + coords.width / 2.0), -(y + coords.height / 2.0), 0);

        guiGraphics.m_280218_(GUI_TEXTURE, x, y, coords.x, coords.y, coords.width, coords.height);

        // The pop must pair with the push above; otherwise the scale would carry into every later
        // draw.
        poseStack.m_85849_();
        // Restores opaque colour and disables blending so later draws are unaffected.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * Renders a texture with a given alpha value.
     *
     * @param guiGraphics The rendering context.
     * @param x           The x position.
     * @param y           The y position.
     * @param coords      The coordinates of the texture.
     * @param alpha       The alpha value.
     */
    private void renderWithAlpha(GuiGraphics guiGraphics, int x, int y, Texture.Coords coords, float alpha) {
        // Without blending the alpha would be ignored and the hint would draw fully opaque.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        guiGraphics.m_280218_(GUI_TEXTURE, x, y, coords.x, coords.y, coords.width, coords.height);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * Draws only the title, at (f_97730_, f_97731_) in dark grey with no shadow.
     */
    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draw the title on the GUI screen
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    protected void m_266390_(@NotNull GuiGraphics guiGraphics, int x, int y) {
        // The same test as renderOutput's last branch, but here the output slot index comes from
        // m_266562_ instead of the literal 2.
        if ((this.f_97732_.m_38853_(0).m_6657_() || this.f_97732_.m_38853_(1).m_6657_()) && !this.f_97732_.m_38853_(this.f_97732_.m_266562_()).m_6657_()) {
            guiGraphics.m_280218_(GUI_TEXTURE, x + 99, y + 45, this.f_97726_, 0, 28, 21);
        }
    }

}
