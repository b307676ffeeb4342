// Stand-in for Minecraft's SmithingMenu: template, base and addition slots over the level's smithing recipes.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SmithingMenu extends ItemCombinerMenu {
    private final Level level;
    private RecipeHolder<SmithingRecipe> selectedRecipe;
    private final List<RecipeHolder<SmithingRecipe>> f_40243_;

    public SmithingMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.f_39287_); }
    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, containerId, inventory, access);
        this.level = inventory.f_35978_.m_9236_();
        this.f_40243_ = level.m_7465_().m_44013_(RecipeType.f_44113_);
    }

    @Override protected ItemCombinerMenuSlotDefinition m_266183_() {
        return ItemCombinerMenuSlotDefinition.m_266303_()
                .m_266197_(0, 8, 48, s -> f_40243_.stream().anyMatch(r -> r.f_291008_().m_266166_(s)))
                .m_266197_(1, 26, 48, s -> f_40243_.stream().anyMatch(r -> r.f_291008_().m_266343_(s)))
                .m_266197_(2, 44, 48, s -> f_40243_.stream().anyMatch(r -> r.f_291008_().m_266253_(s)))
                .m_266198_(3, 98, 48).m_266441_();
    }
    @Override protected boolean m_8039_(BlockState state) { return "minecraft:smithing_table".equals(String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()))); }
    @Override protected boolean m_6560_(Player player, boolean hasStack) { return selectedRecipe != null && selectedRecipe.f_291008_().m_5818_(f_39769_, level); }
    /**
     * Only shrinks the three inputs by one. Unlike Minecraft, it does not call onCraftedBy, record
     * the used recipe or play the smithing level event.
     */
    @Override protected void m_142365_(Player player, ItemStack stack) {
        for (int i = 0; i < 3; i++) { ItemStack s = f_39769_.m_8020_(i); if (!s.m_41619_()) { s.m_41774_(1); f_39769_.m_6836_(i, s); } }
    }
    @Override public void m_6640_() {
        selectedRecipe = null;
        if (f_40243_ != null) for (RecipeHolder<SmithingRecipe> r : f_40243_) if (r.f_291008_().m_5818_(f_39769_, level)) { selectedRecipe = r; break; }
        f_39768_.m_6836_(0, selectedRecipe == null ? ItemStack.f_41583_ : selectedRecipe.f_291008_().m_5874_(f_39769_, level.m_9598_()));
    }
}
