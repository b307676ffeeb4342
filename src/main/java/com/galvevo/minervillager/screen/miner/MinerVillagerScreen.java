/*
 * Draws a trading screen whose offer list scrolls smoothly through a fixed pool of eight row
 * buttons, shows per-offer item previews and an animated trader XP bar with extra effects, and
 * turns clicks, wheel and thumb drags into scroll and selection changes. Input handlers only move
 * targetScrollPos. Each frame the render method clamps the selection, eases scrollPos toward that
 * target, advances the XP animation, re-lays out the buttons (which sets scrollOffset) and syncs
 * focus before anything is drawn. A button's click callback adds scrollOffset to its fixed row
 * index to get the absolute offer index. The tick method counts down the level-up hold that the XP
 * animation starts.
 */
package com.galvevo.minervillager.screen.miner;

import com.galvevo.minervillager.MinerVillagerClient;
import com.galvevo.minervillager.menu.MinerMerchantMenu;
import com.galvevo.minervillager.shader.MinerVillagerXpBarEffects;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class MinerVillagerScreen
        extends AbstractContainerScreen<MinerMerchantMenu> {

    // -------------------------------------------------------------------------
    // Texture  (512×256)
    // -------------------------------------------------------------------------
    private static final ResourceLocation GUI_TEXTURE =
            new ResourceLocation("minervillager", "textures/gui/miner_villager.png");

    /**
     * Every sprite draw passes these sizes, so each u/v and width/height argument below is in
     * pixels of a 512×256 sheet.
     */
    private static final int TEXTURE_WIDTH  = 512;
    private static final int TEXTURE_HEIGHT = 256;

    // -------------------------------------------------------------------------
    // Layout constants
    // -------------------------------------------------------------------------
    private static final int VISIBLE_OFFERS           = 7;   // scroller window size (for scroll math)
    /**
     * One more button than visible rows: when scrollPos is fractional the list shifts up by part
     * of a row, and the eighth button fills the gap this opens at the bottom of the window.
     */
    private static final int TRADE_BUTTON_ROW_COUNT   = 8;   // button pool size
    /**
     * The bar's position is relative to the panel origin. XP_BAR_Y + 2 also gives the 18-pixel top
     * of the trade list used by the layout.
     */
    private static final int XP_BAR_X                 = 136;
    private static final int XP_BAR_Y                 = 16;
    /**
     * The bar length in pixels. Progress values in 0..1 are multiplied by this to get fill widths.
     */
    private static final int XP_BAR_WIDTH             = 100;
    private static final int XP_BAR_HEIGHT            = 5;

    /**
     * Horizontal offsets from the panel left edge of the cost A, cost B and result previews inside
     * each row.
     */
    private static final int COST_A_X                 = 5;
    private static final int COST_B_X                 = 35;
    private static final int RESULT_X                 = 68;

    private static final int TRADE_BUTTON_X           = 5;
    private static final int TRADE_BUTTON_HEIGHT      = 20;
    private static final int TRADE_BUTTON_WIDTH       = 88;

    /**
     * Thumb travel during a drag is SCROLL_TRACK_HEIGHT minus SCROLL_THUMB_HEIGHT, which is 139 -
     * 27 = 112 pixels.
     */
    private static final int SCROLL_THUMB_HEIGHT      = 27;
    private static final int SCROLL_THUMB_WIDTH       = 6;
    private static final int SCROLL_TRACK_HEIGHT      = 139;
    private static final int SCROLL_TRACK_TOP_Y       = 18;
    private static final int SCROLL_TRACK_X           = 94;

    private static final float PREVIEW_ITEM_SCALE     = 0.8f;
    /**
     * Per-frame lerp factor. Each render moves scrollPos 35% of the remaining distance toward
     * targetScrollPos.
     */
    private static final float SCROLL_SMOOTHING       = 0.35f;
    /**
     * Caps one wheel event at one row, whatever delta the input device reports.
     */
    private static final float MAX_SCROLL_WHEEL_DELTA = 1.0f;

    // -------------------------------------------------------------------------
    // Text
    // -------------------------------------------------------------------------
    private static final Component TRADES_LABEL         = Component.m_237115_("merchant.trades");
    private static final Component LEVEL_SEPARATOR      = Component.m_237113_(" - ");
    private static final Component OUT_OF_STOCK_TOOLTIP = Component.m_237115_("merchant.deprecated");

    // -------------------------------------------------------------------------
    // Scroll / selection state
    // -------------------------------------------------------------------------
    private float                          scrollPos         = 0f;
    /**
     * Row position requested by wheel or drag input, clamped to the same range as scrollPos.
     */
    private float                          targetScrollPos   = 0f;
    /**
     * Absolute index into the offer list, not a row index. It is set to -1 when the list is empty
     * and reset to 0 when it falls out of range.
     */
    private int                            selectedOfferIndex = 0;
    private final TradeOfferButton[]       tradeButtons      = new TradeOfferButton[TRADE_BUTTON_ROW_COUNT];
    /**
     * Floor of scrollPos, set by updateTradeButtonLayout. It is package-private so
     * TradeOfferButton can map its row to an offer index.
     */
    int scrollOffset     = 0;
    /**
     * Set by a mouse press inside the track column and cleared on every press and release. While
     * true, dragging drives targetScrollPos directly.
     */
    private boolean                        isDraggingScrollThumb = false;

    // -------------------------------------------------------------------------
    // XP bar animation state
    // -------------------------------------------------------------------------
    private static final float XP_BAR_SMOOTHING        = 0.10f;
    private static final float FUTURE_XP_SMOOTHING     = 0.10f;
    /**
     * Number of tick calls the bar stays full after reaching the end during a pending level-up,
     * before the shown level advances.
     */
    private static final int   XP_LEVELUP_HOLD_TICKS  = 14;
    /**
     * Level the bar is currently animating. -1 means unset, and getDisplayedTraderLevel then falls
     * back to the menu's m_40071_ value.
     */
    private int   animatedTraderLevel   = -1;
    private float animatedXpProgress    = 0f;
    /**
     * Preview fill end. The animation keeps it at or above animatedXpProgress.
     */
    private float animatedFutureProgress = 0f;
    private int   levelUpHoldTicks      = 0;

    // -------------------------------------------------------------------------
    // XP bar effects
    // -------------------------------------------------------------------------
    private final MinerVillagerXpBarEffects xpEffects = new MinerVillagerXpBarEffects();
    /**
     * Tracks whether the bar was active on the previous frame, so the effects are reset only when
     * that state flips.
     */
    private boolean xpEffectsActiveLastFrame = false;

    // =========================================================================
    // Construction
    // =========================================================================

    public MinerVillagerScreen(MinerMerchantMenu menu,
                                Inventory inventory,
                                Component title) {
        // super is called first, then the two dimensions are overridden. The centering math below
        // uses f_97726_ = 276, and the label pass draws f_169604_ at x = f_97730_ = 107.
        super(menu, inventory, title);
        this.f_97726_ = 276;
        this.f_97730_ = 107;
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    protected void m_7856_() {
        // super runs before the trade buttons are added.
        super.m_7856_();

        // Centres a f_97726_ by f_97727_ panel inside the f_96543_ by f_96544_ area. These same
        // left and top values are recomputed in the render and input methods.
        int left = (this.f_96543_  - this.f_97726_)  / 2;
        int top  = (this.f_96544_ - this.f_97727_) / 2;

        // The first row starts 18 pixels below the panel top, the same listTop that
        // updateTradeButtonLayout and the scissor rectangles use.
        int y = top + 16 + 2;
        for (int i = 0; i < TRADE_BUTTON_ROW_COUNT; i++) {
            // m_142416_ receives each button and its return value fills the pool slot, so
            // tradeButtons[i] holds the widget the screen works with.
            this.tradeButtons[i] = this.m_142416_(
                    new TradeOfferButton(left + TRADE_BUTTON_X, y, i, button -> {
                        if (button instanceof TradeOfferButton tob) {
                            // Row index plus the scrollOffset at click time gives the absolute
                            // offer. Row 2 clicked while scrollOffset is 4 selects offer 6.
                            this.selectedOfferIndex = tob.getRowIndex() + this.scrollOffset;
                            this.m_7522_(tob);
                            postButtonClick();
                        }
                    })
            );
            // Rows stack with no spacing. Their positions are overwritten each frame by
            // updateTradeButtonLayout anyway.
            y += TRADE_BUTTON_HEIGHT;
        }

        // Clamps any stale selectedOfferIndex against the current offers before the first frame.
        clampSelection(this.f_97732_.m_40075_());
        // Both scroll values start equal, so the list does not ease in when the screen opens.
        this.scrollPos = this.targetScrollPos = this.scrollOffset;

        resetXpAnimationFromMenu();
        // The effects start from the snapped progress and not from zero.
        xpEffects.reset(this.animatedXpProgress);

        int level = getDisplayedTraderLevel();
        // Matches the xpBarActive test in the render method. Pre-seeding it stops the first frame
        // from seeing a state change and resetting the effects a second time.
        this.xpEffectsActiveLastFrame = this.f_97732_.m_40076_() && level > 0 && level < 5;
    }

    // =========================================================================
    // Logic helpers
    // =========================================================================

    private void postButtonClick() {
        // Both menu calls receive the absolute offer index, never the row index.
        this.f_97732_.m_40063_(this.selectedOfferIndex);
        this.f_97732_.m_40072_(this.selectedOfferIndex);

        // The packet is sent only when f_96541_ and its m_91403_ result are both non-null.
        // Otherwise the selection stays local to the menu.
        if (this.f_96541_ != null
                && this.f_96541_.m_91403_() != null) {
            this.f_96541_.m_91403_()
                    .m_295327_(new ServerboundSelectTradePacket(this.selectedOfferIndex));
        }
    }

    /**
     * Keeps the selection and scroll state valid for the current list. With 10 offers the highest
     * scroll is 10 - 7 = 3, and with 7 or fewer it is 0.
     */
    private void clampSelection(MerchantOffers offers) {
        // An empty list clears the selection to -1 and zeroes all scroll state, and the render
        // method then skips drawing the rows.
        if (offers.isEmpty()) {
            this.selectedOfferIndex = -1;
            this.scrollOffset = 0;
            this.targetScrollPos = 0f;
            this.scrollPos = 0f;
            return;
        }
        // An out-of-range selection falls back to the first offer instead of the last one.
        if (this.selectedOfferIndex < 0 || this.selectedOfferIndex >= offers.size()) {
            this.selectedOfferIndex = 0;
        }
        int maxScroll = Math.max(0, offers.size() - VISIBLE_OFFERS);
        this.targetScrollPos = Mth.m_14036_(this.targetScrollPos, 0f, maxScroll);
        this.scrollPos       = Mth.m_14036_(this.scrollPos, 0f, maxScroll);
    }

    /**
     * Scrolling is only possible when there are more offers than the seven visible rows.
     */
    private boolean canScroll(int totalOffers) {
        return totalOffers > VISIBLE_OFFERS;
    }

    /**
     * Re-clamps on every frame because the offer list can shrink while the screen is open, leaving
     * both positions past the new maximum.
     */
    private void animateScrollThumb(int offersSize) {
        int maxScroll = Math.max(0, offersSize - VISIBLE_OFFERS);
        this.targetScrollPos = Mth.m_14036_(this.targetScrollPos, 0f, maxScroll);
        this.scrollPos       = Mth.m_14036_(this.scrollPos, 0f, maxScroll);

        // While the thumb is being dragged there is no easing, so the list follows the cursor
        // exactly.
        if (this.isDraggingScrollThumb) {
            this.scrollPos = this.targetScrollPos;
            return;
        }
        // Exponential approach: from 0 toward 3 the sequence runs 1.05, then 1.7325, then about
        // 2.18.
        this.scrollPos = Mth.m_14179_(SCROLL_SMOOTHING, this.scrollPos, this.targetScrollPos);
        // Snaps once within 0.0005 of a row, so the lerp does not keep producing sub-pixel updates
        // forever.
        if (Math.abs(this.scrollPos - this.targetScrollPos) < 0.0005f) {
            this.scrollPos = this.targetScrollPos;
        }
    }

    /**
     * Positions all eight buttons for the fractional scroll and decides which are visible. It also
     * sets scrollOffset, which click and tooltip mapping read.
     */
    private void updateTradeButtonLayout(MerchantOffers offers) {
        int offersSize = offers.size();
        int maxScroll  = Math.max(0, offersSize - VISIBLE_OFFERS);

        this.scrollPos = Mth.m_14036_(this.scrollPos, 0f, maxScroll);
        // The integer part picks the first offer shown in row 0.
        int startIndex = Mth.m_14045_(Mth.m_14143_(this.scrollPos), 0, maxScroll);
        this.scrollOffset = startIndex;

        // The fractional part slides every row up by that share of a row height. For scrollPos
        // 2.4, startIndex is 2, frac is 0.4 and pixelShift is 8.
        float frac               = this.scrollPos - startIndex;
        int   pixelShift         = Mth.m_14143_(frac * TRADE_BUTTON_HEIGHT);

        int baseX = this.f_97735_ + TRADE_BUTTON_X;
        // Same 18-pixel list top as the construction and draw code, measured from f_97736_.
        int baseY = this.f_97736_  + XP_BAR_Y + 2;
        int listTop    = baseY;
        int listBottom = baseY + TRADE_BUTTON_HEIGHT * VISIBLE_OFFERS;

        for (int i = 0; i < TRADE_BUTTON_ROW_COUNT; i++) {
            TradeOfferButton btn = this.tradeButtons[i];
            // With a shift of 8, row 0 sits at listTop - 8 and is still partly inside, and row 7
            // sits at listTop + 132, which is inside the 140-pixel window.
            int btnY = baseY + i * TRADE_BUTTON_HEIGHT - pixelShift;
            btn.m_252865_(baseX);
            btn.m_253211_(btnY);

            int offerIndex        = startIndex + i;
            boolean hasOffer      = offerIndex >= 0 && offerIndex < offersSize;
            // Visible means any pixel overlaps the window. Partly visible rows are shown and then
            // trimmed by the scissor rectangles when drawn.
            boolean intersectsViewport = (btnY + TRADE_BUTTON_HEIGHT > listTop)
                    && (btnY < listBottom);

            // Show button if there's an offer at this scroll position AND it's within viewport
            btn.f_93624_ = hasOffer && intersectsViewport;
        }
    }

    /**
     * Puts focus on the button currently showing the selected offer. Focus is cleared only when it
     * belongs to a trade button, so any other focused widget is left alone.
     */
    private void syncTradeButtonFocus(int offersSize) {
        if (offersSize <= 0 || this.selectedOfferIndex < 0 || this.selectedOfferIndex >= offersSize) {
            if (this.m_7222_() instanceof TradeOfferButton) {
                this.m_7522_(null);
            }
            return;
        }

        // Converts the absolute selection back to a row. Offer 5 with scrollOffset 3 maps to row
        // 2.
        int localIndex = this.selectedOfferIndex - this.scrollOffset;
        boolean rowInViewport = localIndex >= 0
                && localIndex < TRADE_BUTTON_ROW_COUNT
                && (this.scrollOffset + localIndex) < offersSize;

        if (!rowInViewport) {
            if (this.m_7222_() instanceof TradeOfferButton) {
                this.m_7522_(null);
            }
            return;
        }

        TradeOfferButton target = this.tradeButtons[localIndex];
        // The row can exist and still be hidden by the layout pass, for example when it lies
        // wholly outside the window.
        if (!target.f_93624_) {
            if (this.m_7222_() instanceof TradeOfferButton) {
                this.m_7522_(null);
            }
            return;
        }

        // Focus is moved only when it is empty or held by a different trade button, so focus on
        // another widget is never taken away.
        if (this.m_7222_() != target
                && (this.m_7222_() == null || this.m_7222_() instanceof TradeOfferButton)) {
            this.m_7522_(target);
        }
    }

    // =========================================================================
    // Rendering helpers
    // =========================================================================

    private void renderScaledFakeItem(GuiGraphics graphics,
                                       ItemStack stack,
                                       int x, int y) {
        // Empty stacks draw nothing. The push/pop pair keeps the translate and 0.8 scale from
        // leaking into later drawing.
        if (stack.m_41619_()) return;
        graphics.m_280168_().m_85836_();
        // Translating before scaling keeps (x, y) in screen pixels, while the item is drawn at the
        // local origin at 80% size.
        graphics.m_280168_().m_85837_(x, y, 0.0);
        graphics.m_280168_().m_85841_(PREVIEW_ITEM_SCALE, PREVIEW_ITEM_SCALE, 1.0f);
        graphics.m_280203_(stack, 0, 0);
        graphics.m_280168_().m_85849_();
    }

    private void renderScaledItemDecorations(GuiGraphics graphics,
                                              ItemStack stack,
                                              int x, int y) {
        // A null override selects the default decoration call in the overload below.
        renderScaledItemDecorations(graphics, stack, x, y, null);
    }

    private void renderScaledItemDecorations(GuiGraphics graphics,
                                              ItemStack stack,
                                              int x, int y,
                                              String textOverride) {
        if (stack.m_41619_()) return;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(x, y, 0.0);
        graphics.m_280168_().m_85841_(PREVIEW_ITEM_SCALE, PREVIEW_ITEM_SCALE, 1.0f);
        // With no override the stack's own decorations are drawn, and otherwise the given text
        // replaces them, both in the scaled space.
        if (textOverride == null) {
            graphics.m_280370_(this.f_96547_, stack, 0, 0);
        } else {
            graphics.m_280302_(this.f_96547_, stack, 0, 0, textOverride);
        }
        graphics.m_280168_().m_85849_();
    }

    private void renderButtonArrows(GuiGraphics graphics,
                                     MerchantOffer offer,
                                     int left, int y) {
        // Blend is enabled before the sprite draw so the arrow sprite's transparency is honoured.
        RenderSystem.enableBlend();
        // Arrow sprite (10×9); out-of-stock offers use a different variant
        if (offer.m_45380_()) {
            graphics.m_280398_(GUI_TEXTURE, left + COST_B_X + 20, y + 1, 0,
                    25f, 171f, 10, 9, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        } else {
            graphics.m_280398_(GUI_TEXTURE, left + COST_B_X + 20, y + 1, 0,
                    15f, 171f, 10, 9, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    /**
     * Draws the cost A item. When its count differs from baseA's, it also draws both counts and a
     * strike sprite: the base count ends near the item's right edge and the new count follows,
     * pushed left if needed so it stays clear of the cost B slot.
     */
    private void renderAndDecorateCostA(
            GuiGraphics graphics, ItemStack costA, ItemStack baseA,
            int x, int y) {

        renderScaledFakeItem(graphics, costA, x, y);

        // Equal counts mean there is nothing to compare, so only the normal decorations are drawn
        // and the overlay is skipped.
        if (baseA.m_41613_() == costA.m_41613_()) {
            renderScaledItemDecorations(graphics, costA, x, y);
            return;
        }

        String baseText = baseA.m_41613_() == 1 ? "1" : String.valueOf(baseA.m_41613_());
        String newText  = costA.m_41613_() == 1 ? "1" : String.valueOf(costA.m_41613_());

        // Local-space layout constants (in the scaled item space)
        final float OVERLAY_RIGHT_LOCAL = 17f;
        final float OVERLAY_Y_LOCAL = 9f;
        final float DESIRED_GAP_PX = 2f;
        final float SHADOW_PAD_PX = 1f;

        // Pixel distances are divided by the scale to become local units. The gap is (2 + 1) / 0.8
        // = 3.75.
        final float gapLocal = (DESIRED_GAP_PX + SHADOW_PAD_PX) / PREVIEW_ITEM_SCALE;
        // Slot2's left edge in local coords (slot2 is an overlay, so do NOT add it to x)
        final float slot2StartLocal = ((COST_B_X + f_97735_) - x) / PREVIEW_ITEM_SCALE;
        final float SLOT2_PAD_PX = DESIRED_GAP_PX / 2f;
        final float slot2PadLocal = SLOT2_PAD_PX / PREVIEW_ITEM_SCALE;

        // Text widths come from the font in unscaled units, and they become local units here
        // because the text is drawn inside the scaled matrix.
        float baseW = this.f_96547_.m_92895_(baseText);
        float newW  = this.f_96547_.m_92895_(newText);

        // Default: keep base count near the right edge.
        float baseX = OVERLAY_RIGHT_LOCAL - baseW;
        float newX  = OVERLAY_RIGHT_LOCAL + gapLocal;

        // Resolve collisions / overflow:
        // Place the new count right before Slot2 and give remaining space between base+new.
        float maxNewX = (slot2StartLocal - slot2PadLocal) - newW;
        if (maxNewX < 0f) {
            maxNewX = 0f;
        }

        // Example with both widths 11 and the 31.25 slot start: baseX = 6, newX = 20.75, maxNewX =
        // 19. newX is pulled back to 19 and baseX becomes 19 - 3.75 - 11 = 4.25.
        if (newX > maxNewX) {
            newX = maxNewX;
            baseX = newX - gapLocal - baseW;

            // If base collides with Slot1 edge, slide both left while keeping some gap.
            if (baseX < 0f) {
                baseX = 0f;
                float available = maxNewX - (baseX + baseW);
                // Keep a small minimum gap if we have room
                final float MIN_GAP_PX = 1f;
                final float minGapLocal = (MIN_GAP_PX + SHADOW_PAD_PX) / PREVIEW_ITEM_SCALE;
                float useGapLocal = Math.min(gapLocal, available);
                if (useGapLocal < minGapLocal) {
                    useGapLocal = Math.max(0f, available);
                }
                newX = baseX + baseW + useGapLocal;
            }
        }

        // Final clamps: never negative, never overlapping Slot2.
        baseX = Math.max(0f, baseX);
        newX  = Mth.m_14036_(newX, 0f, maxNewX);

        graphics.m_280168_().m_85836_();
        // Depth 200 lifts the counts above the item drawn just before. The strike sprite below
        // uses 300 so it lies over the counts.
        graphics.m_280168_().m_85837_(x, y, 200.0);
        graphics.m_280168_().m_85841_(PREVIEW_ITEM_SCALE, PREVIEW_ITEM_SCALE, 1.0f);

        // The matrix is captured after the scale, so the text coordinates above are in local
        // units.
        Matrix4f matrix4f = graphics.m_280168_().m_85850_().m_252922_();

        // Align baselines between old and new by sharing the same DY.
        this.f_96547_.m_272078_(
            baseText, baseX, OVERLAY_Y_LOCAL,
            16777215, true, matrix4f,
            graphics.m_280091_(),
            Font.DisplayMode.NORMAL,
            0,
            15728880,
            false);

        this.f_96547_.m_272078_(
            newText, newX, OVERLAY_Y_LOCAL,
            16777215, true, matrix4f,
            graphics.m_280091_(),
            Font.DisplayMode.NORMAL,
            0,
            15728880,
            false);

        graphics.m_280168_().m_85849_();

        // Custom strikethrough in local coordinates (must be rendered in the scaled matrix space)
        graphics.m_280168_().m_85836_();
        // The strike is drawn at a fixed local position (7, 12) in its own push/pop, after the
        // text pose has been popped.
        graphics.m_280168_().m_85837_(x, y, 300.0);
        graphics.m_280168_().m_85841_(PREVIEW_ITEM_SCALE, PREVIEW_ITEM_SCALE, 1.0f);
        // sprite: 9x2 region at (0, 176)
        graphics.m_280398_(GUI_TEXTURE, 7, 12, 0, 0, 176, 9, 2, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        graphics.m_280168_().m_85849_();
    }

    /**
     * The animated level wins once it is set. During a pending level-up this keeps the old level
     * in the title and bar until the hold ends.
     */
    private int getDisplayedTraderLevel() {
        return this.animatedTraderLevel > 0
                ? this.animatedTraderLevel
                : this.f_97732_.m_40071_();
    }

    /**
     * Progress only exists for levels 1 to 4. Elsewhere it is 0. If the VillagerData bounds for a
     * level were 10 and 70, then 40 XP would give 30 / 60 = 0.5.
     */
    private float progressForLevel(int level, int totalXp) {
        if (level <= 0 || level >= 5) return 0f;
        int minXp = VillagerData.m_35572_(level);
        int maxXp = VillagerData.m_35577_(level);
        // A range of at least 1 avoids dividing by zero when both bounds are equal.
        int range = Math.max(1, maxXp - minXp);
        return Mth.m_14036_((float)(totalXp - minXp) / range, 0f, 1f);
    }

    /**
     * Jumps every animation value straight to the menu's current state with no easing, and
     * restarts the effects from that progress.
     */
    private void resetXpAnimationFromMenu() {
        int level = this.f_97732_.m_40071_();
        if (level <= 0) {
            this.animatedTraderLevel   = -1;
            this.animatedXpProgress    = 0f;
            this.animatedFutureProgress = 0f;
            this.levelUpHoldTicks      = 0;
            this.xpEffects.reset(this.animatedXpProgress);
            return;
        }

        int xp     = this.f_97732_.m_40065_();
        int future = this.f_97732_.m_40068_();
        this.animatedTraderLevel    = level;
        this.animatedXpProgress     = progressForLevel(level, xp);
        float futureProg            = progressForLevel(level, xp + future);
        // The preview end is never shorter than the current fill.
        this.animatedFutureProgress  = Math.max(this.animatedXpProgress, futureProg);
        this.levelUpHoldTicks       = 0;

        this.xpEffects.reset(this.animatedXpProgress);
    }

    /**
     * Runs once per render frame. It moves the displayed fill and preview toward the menu's level
     * and XP, and it plays a level-up as fill-to-full, hold, then advance.
     */
    private void animateXpBar() {
        // When m_40076_ is false the level is copied straight across and both fills are zeroed.
        // The bar and its effects are inactive in that state.
        if (!this.f_97732_.m_40076_()) {
            this.animatedTraderLevel    = this.f_97732_.m_40071_();
            this.animatedXpProgress     = 0f;
            this.animatedFutureProgress  = 0f;
            this.levelUpHoldTicks       = 0;
            return;
        }

        int serverLevel = this.f_97732_.m_40071_();
        int serverXp    = this.f_97732_.m_40065_();
        int serverFuture = this.f_97732_.m_40068_();

        if (serverLevel <= 0) {
            this.animatedTraderLevel    = -1;
            this.animatedXpProgress     = 0f;
            this.animatedFutureProgress  = 0f;
            this.levelUpHoldTicks       = 0;
            return;
        }

        // The first valid level seen is snapped to directly instead of animated from empty.
        if (this.animatedTraderLevel <= 0) {
            this.animatedTraderLevel    = serverLevel;
            this.animatedXpProgress     = progressForLevel(serverLevel, serverXp);
            this.animatedFutureProgress  = Math.max(this.animatedXpProgress,
                    progressForLevel(serverLevel, serverXp + serverFuture));
            this.levelUpHoldTicks       = 0;
            return;
        }

        // A level drop cannot be animated forward, so everything is reset from the menu.
        if (serverLevel < this.animatedTraderLevel) {
            resetXpAnimationFromMenu();
            return;
        }

        boolean pendingLevelUp = serverLevel > this.animatedTraderLevel;

        // During a pending level-up the preview stays full, and the base fill climbs to 1 and then
        // starts the hold countdown that the tick method consumes.
        if (pendingLevelUp) {
            if (this.levelUpHoldTicks > 0) {
                this.animatedXpProgress     = 1f;
                this.animatedFutureProgress  = 1f;
                return;
            }
            // Each frame covers 10% of the rest. From 0.5 the fill goes to 0.55, then 0.595, and
            // it snaps to 1 once past 0.9995.
            this.animatedXpProgress = Mth.m_14179_(XP_BAR_SMOOTHING, this.animatedXpProgress, 1f);
            if (this.animatedXpProgress >= 0.9995f) {
                this.animatedXpProgress = 1f;
            }
            this.animatedFutureProgress = 1f;
            // The hold is started only once. After the tick method advances the level and empties
            // the bar, a further pending level repeats the climb from 0, one level at a time.
            if (this.animatedXpProgress >= 1f && this.levelUpHoldTicks == 0) {
                this.levelUpHoldTicks = XP_LEVELUP_HOLD_TICKS;
            }
            return;
        }

        // Track base XP (XP from actual trades, without preview)
        float targetBase = progressForLevel(serverLevel, serverXp);
        // Decreases are applied immediately and only increases are eased.
        if (targetBase < this.animatedXpProgress) {
            this.animatedXpProgress = targetBase;
        } else {
            this.animatedXpProgress = Mth.m_14179_(XP_BAR_SMOOTHING, this.animatedXpProgress, targetBase);
            if (Math.abs(this.animatedXpProgress - targetBase) < 0.0008f) {
                this.animatedXpProgress = targetBase;
            }
        }

        // Track preview XP (future = base + preview, shown as colored fill beyond base)
        float targetFuture = progressForLevel(serverLevel, serverXp + serverFuture);
        // Always show preview in the colored "future" overlay.
        targetFuture = Math.max(targetFuture, this.animatedXpProgress);
        // The same policy applies to the preview: shrink at once, grow by easing, and snap within
        // 0.0008.
        if (targetFuture < this.animatedFutureProgress) {
            this.animatedFutureProgress = targetFuture;
        } else {
            this.animatedFutureProgress = Mth.m_14179_(FUTURE_XP_SMOOTHING,
                    this.animatedFutureProgress, targetFuture);
            if (Math.abs(this.animatedFutureProgress - targetFuture) < 0.0008f) {
                this.animatedFutureProgress = targetFuture;
            }
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();

        // Counts the level-up hold down once per call. The shown level advances only when the
        // count reaches zero and the menu's level is still higher.
        if (this.levelUpHoldTicks > 0) {
            this.levelUpHoldTicks--;
            if (this.levelUpHoldTicks == 0
                    && this.f_97732_.m_40071_() > this.animatedTraderLevel) {
                // Advances a single level even when the menu is several levels ahead. animateXpBar
                // then replays the climb for each remaining level.
                this.animatedTraderLevel++;
                this.animatedXpProgress     = 0f;
                this.animatedFutureProgress  = 0f;
                this.xpEffects.reset(this.animatedXpProgress);
            }
        }

        // The effects advance on every call, whether or not a hold is running.
        this.xpEffects.tick();
    }

    // =========================================================================
    // Background / labels
    // =========================================================================

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics,
                                 int mouseX, int mouseY) {
        int level = getDisplayedTraderLevel();
        // The level suffix is added only for levels 1 to 5 while m_40076_ is true. Otherwise the
        // plain title is drawn.
        if (level > 0 && level <= 5 && this.f_97732_.m_40076_()) {
            Component titleWithLevel = this.f_96539_.m_6881_()
                    .m_7220_(LEVEL_SEPARATOR)
                    .m_7220_(Component.m_237115_("merchant.level." + level));
            int titleWidth = this.f_96547_.m_92852_(titleWithLevel);
            // With f_97726_ = 276 this centres the title on x = 49 + 138 = 187.
            int titleX = 49 + this.f_97726_ / 2 - titleWidth / 2;
            graphics.m_280614_(this.f_96547_, titleWithLevel, titleX, 6, 0x404040, false);
        } else {
            graphics.m_280614_(this.f_96547_, this.f_96539_,
                    49 + this.f_97726_ / 2 - this.f_96547_.m_92852_(this.f_96539_) / 2,
                    6, 0x404040, false);
        }

        graphics.m_280614_(this.f_96547_, this.f_169604_,
                this.f_97730_, this.f_97731_, 0x404040, false);

        int tradesLabelWidth = this.f_96547_.m_92852_(TRADES_LABEL);
        // Centres the trades label on x = 53.
        graphics.m_280614_(this.f_96547_, TRADES_LABEL,
                5 - tradesLabelWidth / 2 + 48, 6, 0x404040, false);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics,
                             float partialTick, int mouseX, int mouseY) {
        int left = (this.f_96543_  - this.f_97726_)  / 2;
        int top  = (this.f_96544_ - this.f_97727_) / 2;

        // Copies the f_97726_ by f_97727_ region from the sheet origin to the centred panel
        // position.
        graphics.m_280398_(GUI_TEXTURE, left, top, 0, 0, 0,
                this.f_97726_, this.f_97727_, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        MerchantOffers offers = this.f_97732_.m_40075_();
        // The selected offer is read only when the index is valid, since clampSelection may have
        // set it to -1.
        if (!offers.isEmpty()
                && this.selectedOfferIndex >= 0
                && this.selectedOfferIndex < offers.size()) {
            MerchantOffer offer = offers.get(this.selectedOfferIndex);
            if (offer.m_45380_()) {
                // out-of-stock icon
                graphics.m_280398_(GUI_TEXTURE,
                        this.f_97735_ + 83 + 99, this.f_97736_ + 35,
                        0, 311f, 0f, 28, 21, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            }
        }
    }

    // =========================================================================
    // XP bar
    // =========================================================================

    private void renderProgressBar(GuiGraphics graphics,
                                    int left, int top) {
        int level = getDisplayedTraderLevel();
        // Outside levels 1 to 4 there is no progress range, so nothing is drawn. This matches
        // progressForLevel.
        if (level <= 0 || level >= 5) return;

        // Background bar (0, 186, 102×5)
        graphics.m_280398_(GUI_TEXTURE, left + XP_BAR_X, top + XP_BAR_Y,
                0, 0f, 186f, XP_BAR_WIDTH + 2, XP_BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Current XP fill (0, 191)
        int filledWidth = Mth.m_14045_(
                Mth.m_14143_(this.animatedXpProgress * XP_BAR_WIDTH), 0, XP_BAR_WIDTH);
        graphics.m_280398_(GUI_TEXTURE, left + XP_BAR_X, top + XP_BAR_Y,
                0, 0f, 191f, filledWidth + 1, XP_BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Future (potential) XP — (2, 182), clamped
        int futureFilledWidth = Mth.m_14045_(
                Mth.m_14143_(this.animatedFutureProgress * XP_BAR_WIDTH), 0, XP_BAR_WIDTH);
        // The preview covers only the part past the current fill. With future 0.5, a 50-pixel
        // width minus 37 gives 13 pixels, drawn from x + 38, one pixel lower and 3 pixels tall.
        int extraWidth = Mth.m_14045_(futureFilledWidth - filledWidth, 0, XP_BAR_WIDTH - filledWidth);
        if (extraWidth > 0) {
            graphics.m_280398_(GUI_TEXTURE, left + XP_BAR_X + filledWidth + 1, top + XP_BAR_Y + 1,
                0, 2f, 182f, extraWidth, XP_BAR_HEIGHT - 2, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    // =========================================================================
    // Scroller
    // =========================================================================

    private void renderScroller(GuiGraphics graphics,
                                 int left, int top,
                                 MerchantOffers offers) {
        // This exceeds 1 only when there are more than seven offers. maxScroll then equals size -
        // 7.
        int scrollPositions = offers.size() + 1 - VISIBLE_OFFERS;

        if (scrollPositions > 1) {
            // Continuous scroll position (no floor cast).
            float maxScroll   = scrollPositions - 1.0f;
            float visualScroll = Mth.m_14036_(this.scrollPos, 0f, maxScroll);
            int maxPos        = 113;
            // The thumb moves over 113 pixels. With 10 offers and scrollPos 1.5 it sits at
            // floor(1.5 / 3 × 113) = 56.
            int pos           = Mth.m_14143_((visualScroll / maxScroll) * (float) maxPos);
            graphics.m_280398_(GUI_TEXTURE, left + SCROLL_TRACK_X, top + SCROLL_TRACK_TOP_Y + pos,
                    0, 0f, 199f, SCROLL_THUMB_WIDTH, SCROLL_THUMB_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        } else {
            // Disabled thumb (UV x=6, y=199)
            graphics.m_280398_(GUI_TEXTURE, left + SCROLL_TRACK_X, top + SCROLL_TRACK_TOP_Y,
                    0, 6f, 199f, SCROLL_THUMB_WIDTH, SCROLL_THUMB_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
    }

    // =========================================================================
    // Render
    // =========================================================================

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics,
                        int mouseX, int mouseY, float partialTick) {
        // The background is drawn first. All state updates then happen before super draws the
        // buttons, so positions, visibility and focus match this frame.
        this.m_280273_(graphics, mouseX, mouseY, partialTick);

        MerchantOffers offers = this.f_97732_.m_40075_();

        clampSelection(offers);
        animateScrollThumb(offers.size());
        animateXpBar();
        int xpBarLevel = getDisplayedTraderLevel();
        boolean xpBarActive = this.f_97732_.m_40076_()
                && xpBarLevel > 0
                && xpBarLevel < 5;
        // The effects are reset whenever the bar switches between active and inactive. They are
        // only fed progress while active.
        if (xpBarActive != this.xpEffectsActiveLastFrame) {
            this.xpEffects.reset(this.animatedXpProgress);
            this.xpEffectsActiveLastFrame = xpBarActive;
        }
        if (xpBarActive) {
            this.xpEffects.onProgressUpdated(this.animatedXpProgress, XP_BAR_WIDTH);
        }
        updateTradeButtonLayout(offers);
        syncTradeButtonFocus(offers.size());

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Without a valid selection the scroller, the row previews, the XP bar and the per-row
        // tooltips are all skipped, and only the general tooltip pass runs.
        if (offers.isEmpty()
                || this.selectedOfferIndex < 0
                || this.selectedOfferIndex >= offers.size()) {
            // Still show slot tooltips when there is no valid offer
            this.m_280072_(graphics, mouseX, mouseY);
            return;
        }

        int left = (this.f_96543_  - this.f_97726_)  / 2;
        int top  = (this.f_96544_ - this.f_97727_) / 2;

        renderScroller(graphics, left, top, offers);

        // Single listTop/listBottom for both scissor and clipping
        int listLeft   = this.f_97735_ + TRADE_BUTTON_X;
        int listTop    = this.f_97736_  + 16 + 2;
        int listRight  = listLeft + TRADE_BUTTON_WIDTH;
        int listBottom = listTop  + TRADE_BUTTON_HEIGHT * VISIBLE_OFFERS;
        // Clips the item previews to the seven-row window, so partly shifted rows are cut at the
        // frame edges. m_280618_ after the loop ends the clip.
        graphics.m_280588_(listLeft, listTop, listRight, listBottom);

        // Cost A is drawn 5 pixels further right than COST_A_X. This x also feeds the slot-2 gap
        // math in renderAndDecorateCostA.
        int contentX = left + COST_A_X + 5;
        for (int row = 0; row < TRADE_BUTTON_ROW_COUNT; row++) {
            TradeOfferButton btn = this.tradeButtons[row];
            if (btn.f_93624_) {
                int offerIndex = this.scrollOffset + row;
                // Guards against a visible button whose offer index has gone out of range.
                if (offerIndex < 0 || offerIndex >= offers.size()) continue;
                MerchantOffer offer = offers.get(offerIndex);
                ItemStack baseA  = offer.m_45352_();
                ItemStack costA  = offer.m_45358_();
                ItemStack costB  = offer.m_45364_();
                ItemStack result = offer.m_45368_();

                // Draw the item previews above the button backgrounds
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(0, 0, 100.0f);

                // Previews follow each button's current y, which already includes the fractional
                // pixel shift.
                int y    = btn.m_252907_() + 1;
                int itemY = y + 2;
                renderAndDecorateCostA(graphics, costA, baseA, contentX, itemY);

                if (!costB.m_41619_()) {
                    renderScaledFakeItem(graphics, costB, left + COST_B_X, itemY);
                    renderScaledItemDecorations(graphics, costB, left + COST_B_X, itemY);
                }


                renderButtonArrows(graphics, offer, left, y + 3);


                renderScaledFakeItem(graphics, result, left + RESULT_X, itemY);
                renderScaledItemDecorations(graphics, result, left + RESULT_X, itemY);

                graphics.m_280168_().m_85849_();
            }
        }

        graphics.m_280618_();

        // Safe to read here because the early return above has already validated the index.
        MerchantOffer selectedOffer = offers.get(this.selectedOfferIndex);

        // XP bar drawn OUTSIDE scissor
        if (this.f_97732_.m_40076_()) {
            renderProgressBar(graphics, left, top);

            if (xpBarActive) {
                int xpBarX = left + XP_BAR_X;
                int xpBarY = top + XP_BAR_Y;
                this.xpEffects.spawnIfNeeded(xpBarX, xpBarY, XP_BAR_WIDTH, XP_BAR_HEIGHT, this.animatedXpProgress, xpBarLevel);
                this.xpEffects.render(
                    graphics,
                    this.f_96541_,
                    partialTick,
                    xpBarX,
                    xpBarY,
                    XP_BAR_WIDTH,
                    XP_BAR_HEIGHT,
                    this.animatedXpProgress,
                    xpBarLevel,
                    MinerVillagerClient.XP_BAR_CUT_SHADER,
                    MinerVillagerClient.XP_SPARKLE_SHADER);
            }
        }

        // The out-of-stock tooltip needs the selected offer flagged by m_45380_, the cursor over
        // the 22×21 area at (186, 35), and m_40074_ true.
        if (selectedOffer.m_45380_()
                && m_6774_(186, 35, 22, 21, mouseX, mouseY)
                && this.f_97732_.m_40074_()) {
            graphics.m_280557_(this.f_96547_, OUT_OF_STOCK_TOOLTIP, mouseX, mouseY);
        }

        // Each button checks its own hover state again and maps the cursor to the item column
        // under it.
        for (TradeOfferButton btn : this.tradeButtons) {
            if (btn.m_198029_()) {
                btn.renderToolTip(graphics, mouseX, mouseY);
            }
        }

        // Depth testing is turned back on before the final tooltip pass.
        RenderSystem.enableDepthTest();

        this.m_280072_(graphics, mouseX, mouseY);
    }

    // =========================================================================
    // Input
    // =========================================================================

    @Override
    public boolean m_6050_(double mouseX, double mouseY,
                                  double scrollX, double scrollY) {
        // Only the target moves here. The render method eases scrollPos toward it, so one wheel
        // notch glides by at most one row.
        int size = this.f_97732_.m_40075_().size();
        if (canScroll(size)) {
            int max  = size - VISIBLE_OFFERS;
            // Vertical delta is preferred, and horizontal is used only when vertical is zero.
            double delta = scrollY != 0 ? scrollY : scrollX;
            float wheel = (float) delta;
            wheel = Mth.m_14036_(wheel, -MAX_SCROLL_WHEEL_DELTA, MAX_SCROLL_WHEEL_DELTA);
            // The delta is subtracted, so a positive wheel value moves toward the top. From target
            // 2 with a wheel of -1 and 10 offers, the target becomes 3, the maximum.
            this.targetScrollPos = Mth.m_14036_(this.targetScrollPos - wheel, 0f, max);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY,
                                 int button, double dragX, double dragY) {
        int size = this.f_97732_.m_40075_().size();
        // Dragging applies only after a press has set the flag and while the list can still
        // scroll.
        if (this.isDraggingScrollThumb && canScroll(size)) {
            int top    = this.f_97736_ + SCROLL_TRACK_TOP_Y;
            int bottom = top + SCROLL_TRACK_HEIGHT;
            int max    = size - VISIBLE_OFFERS;
            // The thumb centre follows the cursor over 112 pixels of travel. A cursor 69.5 pixels
            // below the track top gives (69.5 - 13.5) / 112 = 0.5, which with 10 offers is row
            // 1.5.
            float frac = ((float) mouseY - (float) top - (SCROLL_THUMB_HEIGHT / 2f))
                    / ((bottom - top) - (float) SCROLL_THUMB_HEIGHT);
            frac = Mth.m_14036_(frac, 0f, 1f);
            this.targetScrollPos = frac * max;
            this.scrollPos       = this.targetScrollPos;   // instant snap on drag
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any release ends a thumb drag, wherever the cursor is.
        this.isDraggingScrollThumb = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Each press starts with no drag, so a drag only begins from a press on the track.
        this.isDraggingScrollThumb = false;

        int left = (this.f_96543_  - this.f_97726_)  / 2;
        int top  = (this.f_96544_ - this.f_97727_) / 2;

        // The hit area is x strictly between left + 94 and left + 100, and y above top + 18 up to
        // top + 158. The press is still passed on to super, so widgets also receive it.
        if (canScroll(this.f_97732_.m_40075_().size())
                && mouseX > left + SCROLL_TRACK_X
                && mouseX < left + SCROLL_TRACK_X + SCROLL_THUMB_WIDTH
                && mouseY > top  + SCROLL_TRACK_TOP_Y
                && mouseY <= top + SCROLL_TRACK_TOP_Y + SCROLL_TRACK_HEIGHT + 1) {
            this.isDraggingScrollThumb = true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    // =========================================================================
    // Inner button class
    // =========================================================================

    class TradeOfferButton
            extends Button {

        /**
         * Fixed pool slot, from 0 to 7. It is never an offer index, and the screen's scrollOffset
         * is added to it wherever an offer is needed.
         */
        final int rowIndex;

        public TradeOfferButton(int x, int y, int rowIndex, OnPress onPress) {
            super(x, y,
                    TRADE_BUTTON_WIDTH,  // visual button size
                    TRADE_BUTTON_HEIGHT, // (88×20)
                    CommonComponents.f_237098_,
                    onPress,
                    f_252438_);
            this.rowIndex = rowIndex;
            // Starts with f_93624_ false. updateTradeButtonLayout sets the real value before the
            // first draw.
            this.f_93624_  = false;
        }

        public int getRowIndex() {
            return this.rowIndex;
        }

        @Override
        protected void m_87963_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Clip button rendering to list bounds so trades scroll "under" the frame
            int listLeft   = MinerVillagerScreen.this.f_97735_ + TRADE_BUTTON_X;
            int listTop    = MinerVillagerScreen.this.f_97736_  + 16 + 2;
            int listRight  = listLeft + TRADE_BUTTON_WIDTH; // Matches trade buttons/list slice
            int listBottom = listTop  + TRADE_BUTTON_HEIGHT * VISIBLE_OFFERS;
            // Uses the same rectangle as the screen's preview clip, and ends the clip right after
            // super draws.
            graphics.m_280588_(listLeft, listTop, listRight, listBottom);
            super.m_87963_(graphics, mouseX, mouseY, partialTick);
            graphics.m_280618_();
        }

        public void renderToolTip(GuiGraphics graphics, int mouseX, int mouseY) {
            // Only acts while f_93622_ is true, even though the screen already filters on
            // m_198029_.
            if (!this.f_93622_) return;

            int offerIndex = this.rowIndex + MinerVillagerScreen.this.scrollOffset;
            // An index past the end shows nothing. This can happen when the list shrinks before
            // the next layout pass.
            if (offerIndex >= MinerVillagerScreen.this.f_97732_.m_40075_().size()) return;
            MerchantOffer offer = MinerVillagerScreen.this.f_97732_.m_40075_().get(offerIndex);

            // Zones are measured from the button's x: below 20 shows cost A, between 30 and 50
            // shows cost B if present, and above 65 shows the result. The gaps 20–30 and 50–65
            // show nothing.
            if (mouseX < this.m_252754_() + 20) {
                graphics.m_280153_(MinerVillagerScreen.this.f_96547_,
                        offer.m_45358_(), mouseX, mouseY);
            } else if (mouseX < this.m_252754_() + 50
                    && mouseX > this.m_252754_() + 30) {
                ItemStack costB = offer.m_45364_();
                if (!costB.m_41619_()) {
                    graphics.m_280153_(MinerVillagerScreen.this.f_96547_,
                            costB, mouseX, mouseY);
                }
            } else if (mouseX > this.m_252754_() + 65) {
                graphics.m_280153_(MinerVillagerScreen.this.f_96547_,
                        offer.m_45368_(), mouseX, mouseY);
            }
        }
    }
}
