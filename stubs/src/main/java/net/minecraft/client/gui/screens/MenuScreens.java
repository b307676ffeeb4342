// Stand-in for Minecraft's MenuScreens: screen factories per menu type; opens the screen for a menu.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
    }
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(MenuType<?> type, M menu, Inventory inventory, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) SCREENS.get(type);
        // An unregistered type throws here, whereas Minecraft only logs a warning and opens
        // nothing.
        if (factory == null) throw new IllegalStateException("No screen registered for menu type " + type);
        return factory.m_96214_(menu, inventory, title);
    }
    public static Screen open(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        Screen screen = create(type, menu, inventory, title);
        if (Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.f_36096_ = menu;
        Minecraft.m_91087_().m_91152_(screen);
        // Returns whatever screen is current after m_91152_, which is a different one, or the old
        // one, if a Forge listener replaced or cancelled the opening.
        return Minecraft.m_91087_().f_91080_;
    }
}
