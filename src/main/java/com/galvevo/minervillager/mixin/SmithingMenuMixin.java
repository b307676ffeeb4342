package com.galvevo.minervillager.mixin;

import com.galvevo.minervillager.item.ModItems;

import java.util.List;

import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// This mixin modifies the smithing table menu so its template slot also accepts our custom upgrade templates.
@Mixin(SmithingMenu.class)
public abstract class SmithingMenuMixin {

    // Shadow (access) the original list of SmithingRecipe fields from the target class.
    // @Final marks the field as final in the original class.
    @Shadow
    @Final
    private List<RecipeHolder<SmithingRecipe>> f_40243_; // Obfuscated field name of the recipe list

    // Inject code after the 'createInputSlotDefinitions' method has run.
    // This allows us to change the slots it creates.
    // 'cancellable = true' means we can stop the original method from continuing or change its return value.
    // 'CallbackInfoReturnable<ItemCombinerMenuSlotDefinition>' gives us access to the method's return value.
    @Inject(method = "createInputSlotDefinitions", at = @At("RETURN"), cancellable = true)
    private void onCreateInputSlotDefinitions(CallbackInfoReturnable<ItemCombinerMenuSlotDefinition> cir) {
        // Create a new slot definition builder
        ItemCombinerMenuSlotDefinition.Builder builder = ItemCombinerMenuSlotDefinition.m_266303_();

        // Define the slots similar to Minecraft's:
        builder.m_266197_(0, 8, 48, this::isValidTemplateIngredient) // Our custom filter!
                .m_266197_(1, 26, 48, (itemStack) -> this.f_40243_.stream().anyMatch((recipe) -> recipe.f_291008_().m_266343_(itemStack)))
                .m_266197_(2, 44, 48, (itemStack) -> this.f_40243_.stream().anyMatch((recipe) -> recipe.f_291008_().m_266253_(itemStack)))
                .m_266198_(3, 98, 48);

        // Set a new return value for the original method
        cir.setReturnValue(builder.m_266441_());
    }

    // @Unique keeps this helper from clashing with members of the target class.
    // It checks if an item can be the first input slot (the "Template" slot).
    @Unique
    private boolean isValidTemplateIngredient(ItemStack itemStack) {
        // The vanilla check scans every recipe in the list on each call, so its cost grows with
        // the number of smithing recipes loaded.
        Item item = itemStack.m_41720_();

        // Allow vanilla templates to still work in that slot
        boolean isVanillaTemplate = this.f_40243_.stream().anyMatch(recipe -> recipe.f_291008_().m_266166_(itemStack));

        // Allow our new custom templates
        boolean isAmethystTemplate = item == ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE.get();
        // Items are compared by identity, so any stack of these items passes whatever its count or
        // other data. A new template needs its own line here and a term in the return.
        boolean isEmeraldTemplate = item == ModItems.EMERALD_UPGRADE_SMITHING_TEMPLATE.get();
        boolean isEmpoweredIronTemplate = item == ModItems.EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE.get();

        // One match is enough. The three custom items pass even when no recipe in the list names
        // them.
        return isVanillaTemplate || isAmethystTemplate || isEmeraldTemplate || isEmpoweredIronTemplate;
    }
}
