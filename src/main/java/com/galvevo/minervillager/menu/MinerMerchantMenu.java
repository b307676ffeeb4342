/*
 * A merchant trading menu that moves the trade result slot down by RESULT_Y_OFFSET and reports its
 * own menu type instead of the vanilla one.
 */
package com.galvevo.minervillager.menu;

import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.MerchantContainer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.MerchantResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.trading.Merchant;

import org.jetbrains.annotations.NotNull;

public class MinerMerchantMenu extends MerchantMenu {
    /**
     * Added to the result slot's y position.
     */
    private static final int RESULT_Y_OFFSET = 1;

    public MinerMerchantMenu(int containerId, Inventory playerInventory) {
        // The client-side constructor wraps the inventory's player in a ClientSideMerchant, as no
        // real merchant exists there.
        this(containerId, playerInventory, new ClientSideMerchant(playerInventory.f_35978_));
    }

    public MinerMerchantMenu(int containerId, Inventory playerInventory, Merchant merchant) {
        super(containerId, playerInventory, merchant);
        shiftResultSlotDown(playerInventory.f_35978_, merchant);
    }

    // Replaces the trade result slot with one placed slightly lower
    private void shiftResultSlotDown(Player player, Merchant merchant) {
        // The slot at index 2 is the one replaced; with three or fewer slots nothing changes.
        if (this.f_38839_.size() <= 2) {
            return;
        }

        Slot old = this.f_38839_.get(2);
        // The replacement is built only when the old slot's container is a MerchantContainer,
        // since MerchantResultSlot needs one.
        if (!(old.f_40218_ instanceof MerchantContainer tradeContainer)) {
            return;
        }

        MerchantResultSlot replacement = new MerchantResultSlot(
                player,
                merchant,
                tradeContainer,
                2,
                old.f_40220_,
                old.f_40221_ + RESULT_Y_OFFSET
        );
        // Copies the old slot's f_40219_ so the new slot takes its place in the list with the same
        // value.
        replacement.f_40219_ = old.f_40219_;
        this.f_38839_.set(2, replacement);
    }

    @Override
    @NotNull
    public MenuType<?> m_6772_() {
        // Returns the registered type, so this must not be called before ModMenu.register has run.
        return ModMenu.MINER_MERCHANT_MENU.get();
    }
}
