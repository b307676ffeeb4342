/*
 * A two-input combining menu for the emerald anvil. Each slot change recomputes the output from an
 * EmeraldAnvilRecipe lookup on inputs 0 and 1. REPAIR recipes preview input 0 with its damage
 * lowered by the repair amount times input 1's count. Taking the output consumes inputs by recipe
 * category, and when no recipe matches it takes one item from each input. The preview and the take
 * step each run their own lookup.
 */
package com.galvevo.minervillager.block.menu;

import com.galvevo.minervillager.block.ModBlocks;
import com.galvevo.minervillager.block.gui.ModScreen;
import com.galvevo.minervillager.recipe.EmeraldAnvilRecipe;
import com.galvevo.minervillager.recipe.ModRecipes;
import com.galvevo.minervillager.util.RecipeCategory;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class EmeraldAnvilMenu extends ItemCombinerMenu {
    public EmeraldAnvilMenu(int id, Inventory playerInventory) {
        // When no access is supplied, this uses ContainerLevelAccess.f_39287_; ModScreen's factory
        // calls this form.
        this(id, playerInventory, ContainerLevelAccess.f_39287_);
    }

    public EmeraldAnvilMenu(int id, Inventory playerInventory, ContainerLevelAccess access) {
        super(ModScreen.EMERALD_ANVIL.get(), id, playerInventory, access);
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return super.m_6875_(player);
    }

    @Override
    protected boolean m_6560_(@NotNull Player player, boolean hasStack) {
        // Returns true whether or not a stack is present, so taking the result has no extra
        // condition here.
        return true;
    }

    @Override
    protected void m_142365_(Player player, @NotNull ItemStack stack) {
        Level world = player.m_9236_();

        ItemStack input1 = f_39769_.m_8020_(0);
        ItemStack input2 = f_39769_.m_8020_(1);

        Optional<RecipeHolder<EmeraldAnvilRecipe>> recipe = world.m_7465_().m_44015_(ModRecipes.EMERALD_ANVIL_RECIPE_TYPE.get(),
                new SimpleContainer(input1, input2), world);

        if (recipe.isPresent()) {
            EmeraldAnvilRecipe emeraldAnvilRecipe = recipe.get().f_291008_();
            if (emeraldAnvilRecipe.getCategory() == RecipeCategory.REPAIR) {
                int repairAmount = emeraldAnvilRecipe.getRepairAmount();

                // The number of items consumed comes from the damage the result removed. Input
                // damage 100, output damage 40 and a repair amount of 25 give ceil(60 / 25) = 3,
                // capped by input 1's count.
                int damageRestored = input1.m_41773_() - stack.m_41773_();
                int itemsConsumed = (int) Math.ceil((double) damageRestored / repairAmount);
                itemsConsumed = Math.min(itemsConsumed, input2.m_41613_());

                input2.m_41774_(itemsConsumed);

                int totalRepairAmount = itemsConsumed * repairAmount;
                // With 3 consumed, 75 comes off input 0's damage (100 becomes 25, never below 0)
                // before input 0 is shrunk by one.
                input1.m_41721_(Math.max(0, input1.m_41773_() - totalRepairAmount));

                input1.m_41774_(1);
            } else {
                input1.m_41774_(1);
                input2.m_41774_(1);
            }
        } else {
            input1.m_41774_(1);
            input2.m_41774_(1);
        }

        // Once the inputs shrink, m_38946_ runs and the output is recomputed from what remains.
        this.m_38946_();
        this.m_6640_();
    }

    @Override
    protected boolean m_8039_(BlockState state) {
        // True only for states of ModBlocks.EMERALD_ANVIL.
        return state.m_60713_(ModBlocks.EMERALD_ANVIL.get());
    }

    @Override
    public void m_6640_() {
        // Takes registry access from the level of f_39771_ and passes it to
        // createResultWithRegistryAccess.
        this.createResultWithRegistryAccess(this.f_39771_.m_9236_().m_9598_());
    }

    public void createResultWithRegistryAccess(RegistryAccess registryAccess) {
        ItemStack input1 = f_39769_.m_8020_(0);
        ItemStack input2 = f_39769_.m_8020_(1);

        // If either input is empty the output is cleared, so a single item never yields a result.
        if (!input1.m_41619_() && !input2.m_41619_()) {
            Level world = this.f_39771_.m_9236_();

            Optional<RecipeHolder<EmeraldAnvilRecipe>> recipe = world.m_7465_().m_44015_(ModRecipes.EMERALD_ANVIL_RECIPE_TYPE.get(),
                    new SimpleContainer(input1, input2), world);

            if (recipe.isPresent()) {
                EmeraldAnvilRecipe emeraldAnvilRecipe = recipe.get().f_291008_();
                ItemStack result = emeraldAnvilRecipe.m_5874_(new SimpleContainer(input1, input2), registryAccess);

                if (emeraldAnvilRecipe.getCategory() == RecipeCategory.REPAIR) {
                    // For REPAIR the recipe's result is replaced by input1.m_41777_(), so the
                    // preview starts from input 0's own stack.
                    result = input1.m_41777_();
                    int damageValue = result.m_41773_();

                    int itemsAvailable = input2.m_41613_();
                    int totalRepairAmount = itemsAvailable * emeraldAnvilRecipe.getRepairAmount();

                    // The preview counts all of input 1. Damage 100 with 3 items at a repair
                    // amount of 25 restores 75, leaving damage 25; with 5 items the 125 is capped
                    // at 100.
                    int repairAmountToApply = Math.min(damageValue, totalRepairAmount);
                    result.m_41721_(damageValue - repairAmountToApply);
                }

                this.f_39768_.m_6836_(0, result);
            } else {
                this.f_39768_.m_6836_(0, ItemStack.f_41583_);
            }
        } else {
            this.f_39768_.m_6836_(0, ItemStack.f_41583_);
        }

        this.m_38946_();
    }

    @NotNull
    @Override
    protected ItemCombinerMenuSlotDefinition m_266183_() {
        // Slots 0 and 1 accept any stack, at x 27 and 76 on row 47; slot 2 at x 134 holds the
        // output.
        return ItemCombinerMenuSlotDefinition.m_266303_()
                .m_266197_(0, 27, 47, (stack) -> true)
                .m_266197_(1, 76, 47, (stack) -> true)
                .m_266198_(2, 134, 47)
                .m_266441_();
    }

    @Override
    public void m_6199_(@NotNull Container inventoryIn) {
        super.m_6199_(inventoryIn);
        // Every change to a watched container recomputes the output after the parent's handling.
        this.m_6640_();
    }
}
