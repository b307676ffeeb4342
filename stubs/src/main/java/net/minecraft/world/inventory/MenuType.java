// Stand-in for Minecraft's MenuType: a registered menu factory (client side creates menus through it).
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int containerId, Inventory inventory); }

    /**
     * Only two menu types exist in this stub, with no feature flags, whereas Minecraft registers
     * one for each vanilla menu.
     */
    public static final MenuType<MerchantMenu> MERCHANT = reg("merchant", MerchantMenu::new);
    public static final MenuType<SmithingMenu> SMITHING = reg("smithing", SmithingMenu::new);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    public T m_39985_(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    private static <T extends AbstractContainerMenu> MenuType<T> reg(String id, MenuSupplier<T> f) {
        MenuType<T> type = new MenuType<>(f);
        BuiltInRegistries.f_256818_.register(new ResourceLocation(id), type);
        return type;
    }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_256818_.m_7981_(this)); }
}
