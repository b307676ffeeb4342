package com.galvevo.minervillager.menu;

import com.galvevo.minervillager.block.ModBlocks;
import com.galvevo.minervillager.recipe.EmeraldAnvilRecipe;
import com.galvevo.minervillager.recipe.ModRecipes;
import com.galvevo.minervillager.sound.ModSound;
import com.galvevo.minervillager.util.RecipeCategory;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundSource;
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

/**
 * Two-input combiner whose output comes from EMERALD_ANVIL recipes. Repair recipes are computed
 * here from stack counts.
 */
public class EmeraldAnvilMenu extends ItemCombinerMenu {

    /**
     * Constructor for client-side menu creation.
     *
     * @param id            Menu ID
     * @param playerInventory Player's inventory
     */
    public EmeraldAnvilMenu(int id, Inventory playerInventory) {
        // There is no block position on the client, so a fixed access constant is used.
        this(id, playerInventory, ContainerLevelAccess.f_39287_);
    }

    /**
     * Constructor for server-side menu creation with block position.
     *
     * @param id            Menu ID
     * @param playerInventory Player's inventory
     * @param access        Container level access for block position
     */
    public EmeraldAnvilMenu(int id, Inventory playerInventory, ContainerLevelAccess access) {
        super(ModMenu.EMERALD_ANVIL.get(), id, playerInventory, access);
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return super.m_6875_(player);
    }

    @Override
    protected boolean m_6560_(@NotNull Player player, boolean hasStack) {
        // Taking the result is always allowed, with no cost check.
        return true;
    }

    /**
     * Inputs are re-read and the recipe matched again on take, so consumption follows the slots at
     * that moment.
     */
    @Override
    protected void m_142365_(Player player, @NotNull ItemStack stack) {
        Level world = player.m_9236_();

        // Retrieve input items from slots
        ItemStack input1 = this.f_39769_.m_8020_(0);
        ItemStack input2 = this.f_39769_.m_8020_(1);

        // Attempt to retrieve the recipe based on the inputs
        Optional<RecipeHolder<EmeraldAnvilRecipe>> holderOpt = world.m_7465_().m_44015_(
                ModRecipes.EMERALD_ANVIL_RECIPE_TYPE.get(),
                new SimpleContainer(input1, input2),
                world
        );

        if (holderOpt.isPresent()) {
            EmeraldAnvilRecipe emeraldAnvilRecipe = holderOpt.get().f_291008_();
            // Consume items based on recipe category
            if (emeraldAnvilRecipe.getCategory() == RecipeCategory.REPAIR) {
                // Repair recipe: apply repair and consume repair items
                int repairAmount = emeraldAnvilRecipe.getRepairAmount();
                // Example: damage 100, 2 items, amount 30. The result shows damage 40, restored is
                // 60, and ceil(60/30) = 2 items are consumed.
                int damageRestored = input1.m_41773_() - stack.m_41773_();
                int itemsConsumed = (int) Math.ceil((double) damageRestored / repairAmount);

                // Ensure not to consume more items than available
                itemsConsumed = Math.min(itemsConsumed, input2.m_41613_());

                // Consume repair items
                input2.m_41774_(itemsConsumed);

                // Apply repair to the first slot
                int totalRepairAmount = itemsConsumed * repairAmount;
                // Damage is written to input1 before it is shrunk by one. With a stack of one, the
                // slot ends up empty.
                input1.m_41721_(Math.max(0, input1.m_41773_() - totalRepairAmount));

                // Consume only one item from the first slot
                input1.m_41774_(1);
            } else {
                // Non-repair recipe: consume one item from each slot
                input1.m_41774_(1);
                input2.m_41774_(1);
            }
        } else {
            // No recipe matched; fall back to consuming one item from each slot
            input1.m_41774_(1);
            // Even without a match at take time, one item is taken from each slot.
            input2.m_41774_(1);
        }

        // Play smashing sound
        if (!world.f_46443_) { // Ensure server-side
            // The null player makes the sound play for everyone nearby, the taker included.
            world.m_5594_(
                    null,
                    player.m_20183_(),
                    ModSound.HAMMER_SMASH.get(),
                    SoundSource.NEUTRAL,
                    1.0F,
                    1.0F
            );
        }

        // Sync the menu and refresh the result
        this.m_38946_();
        // Recomputed so leftover inputs show their next result right away.
        this.m_6640_();
    }

    @Override
    protected boolean m_8039_(BlockState state) {
        // The menu stays usable only while the block at its position is the emerald anvil.
        return state.m_60713_(ModBlocks.EMERALD_ANVIL.get());
    }

    @Override
    public void m_6640_() {
        // Update the result slot based on the new items in the input slots
        this.createResultWithRegistryAccess(this.f_39771_.m_9236_().m_9598_());
    }

    /**
     * Creates the result ItemStack based on the current recipe and input items.
     *
     * @param registryAccess Access to the current registry
     */
    public void createResultWithRegistryAccess(RegistryAccess registryAccess) {
        // The result is empty unless both slots hold items and a recipe matches.
        ItemStack input1 = this.f_39769_.m_8020_(0);
        ItemStack input2 = this.f_39769_.m_8020_(1);

        if (!input1.m_41619_() && !input2.m_41619_()) {
            // Retrieve the level from the player
            Level world = this.f_39771_.m_9236_();

            // Attempt to retrieve the recipe based on the inputs
            Optional<RecipeHolder<EmeraldAnvilRecipe>> holderOpt = world.m_7465_().m_44015_(
                    ModRecipes.EMERALD_ANVIL_RECIPE_TYPE.get(),
                    new SimpleContainer(input1, input2),
                    world
            );

            if (holderOpt.isPresent()) {
                EmeraldAnvilRecipe emeraldAnvilRecipe = holderOpt.get().f_291008_();
                ItemStack result = emeraldAnvilRecipe.m_5874_(
                        new SimpleContainer(input1, input2),
                        registryAccess
                );

                // If it's a repair recipe, handle repairing
                if (emeraldAnvilRecipe.getCategory() == RecipeCategory.REPAIR) {
                    // Repair output is built from input1, not from the recipe's assembled item.
                    result = input1.m_41777_(); // Create a copy of input1 to repair
                    int damageValue = result.m_41773_();
                    int itemsAvailable = input2.m_41613_(); // Number of repair items available
                    // 3 items * 25 = 75 against damage 60 repairs 60, leaving damage 0.
                    int totalRepairAmount = itemsAvailable * emeraldAnvilRecipe.getRepairAmount();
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

        // Sync changes to the client
        this.m_38946_();
    }

    @Override
    @NotNull
    protected ItemCombinerMenuSlotDefinition m_266183_() {
        // Both inputs accept any stack. Recipe matching decides what is valid.
        return ItemCombinerMenuSlotDefinition.m_266303_()
                .m_266197_(0, 27, 47, stack -> true) // Input Slot 1
                .m_266197_(1, 76, 47, stack -> true) // Input Slot 2 (positioned to the right of Slot 1)
                .m_266198_(2, 134, 47)         // Result Slot
                .m_266441_();
    }

    @Override
    public void m_6199_(@NotNull Container inventoryIn) {
        // The result is recomputed on every slot change.
        super.m_6199_(inventoryIn);
        this.m_6640_();
    }
}
