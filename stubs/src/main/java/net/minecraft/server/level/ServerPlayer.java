// Stand-in for Minecraft's ServerPlayer: opens menus with its own container counter and keeps what the client would be sent (merchant offers); in single player its client opens the menu's screen and gets the offers.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.trading.MerchantOffers;

public class ServerPlayer extends Player {
    private int containerCounter;
    public MerchantOffers sentOffers;
    public Minecraft client; // the single-player client this player's packets reach

    public ServerPlayer(ServerLevel level) { super(level); }


    @Override public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // Skips initMenu and Forge's PlayerContainerEvent.Open, both of which Minecraft's openMenu
        // runs before returning.
        f_36096_ = menu;
        if (client != null && client.f_91074_ != null && MenuScreens.SCREENS.containsKey(menu.m_6772_())) // ClientboundOpenScreenPacket
            MenuScreens.open(menu.m_6772_(), menu.m_6772_().m_39985_(containerCounter, client.f_91074_.m_150109_()), client.f_91074_.m_150109_(), provider.m_5446_());
        return OptionalInt.of(containerCounter);
    }
    @Override public void m_6915_() {
        super.m_6915_();
        if (client != null && client.f_91074_ != null && client.f_91074_.f_36096_ != client.f_91074_.f_36095_) { // ClientboundContainerClosePacket
            client.f_91074_.f_36096_ = client.f_91074_.f_36095_;
            client.m_91152_(null);
        }
    }
    @Override public void m_7662_(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        sentOffers = offers.copy();
        // Also sets the server-side menu's level, bar and restock flags; Minecraft's method only
        // sends the offers packet.
        if (f_36096_.f_38840_ == containerId && f_36096_ instanceof MerchantMenu m) {
            m.m_40069_(level); m.m_40058_(showProgress); m.m_40062_(canRestock);
        }
        if (client != null && client.f_91074_ != null && client.f_91074_.f_36096_.f_38840_ == containerId && client.f_91074_.f_36096_ instanceof MerchantMenu m) { // ClientboundMerchantOffersPacket
            m.m_40048_(offers.copy()); m.m_40066_(xp); m.m_40069_(level); m.m_40058_(showProgress); m.m_40062_(canRestock);
        }
    }
}
