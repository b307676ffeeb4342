// Stand-in for Minecraft's CreativeModeTab: title, icon and the display items the tab-contents event accepts.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon); }
    }

    private final Component title;
    private final Supplier<ItemStack> icon;
    /**
     * Starts empty and nothing in this class fills it, whereas Minecraft builds display items from
     * a generator.
     */
    public final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component title, Supplier<ItemStack> icon) { this.title = title; this.icon = icon; }

    public static Builder builder() { return new Builder(); }
    public ItemStack m_40787_() { return icon.get(); }
}
