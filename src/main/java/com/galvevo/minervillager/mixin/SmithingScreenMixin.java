package com.galvevo.minervillager.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// This mixin modifies the smithing screen to support our custom upgrade templates,
// providing the correct sprites for the empty template slots in the GUI.
@Mixin(SmithingScreen.class)
public abstract class SmithingScreenMixin {

    // Shadow (access) the private, static, final list of empty template slot sprites.
    // This list holds the ResourceLocations for the empty item slot graphics.
    // @Mutable allows us to reassign this final field.
    @Shadow
    @Final
    @Mutable
    private static List<ResourceLocation> f_265883_;

    // Inject code into the static initializer (<clinit>) of the SmithingScreen class.
    // 'TAIL' ensures our code runs after the original vanilla initialization logic.
    // 'CallbackInfo' means this injection doesn't need to modify the method's return value.
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void onClassInit(CallbackInfo ci) {
        // Workaround for "java.lang.UnsupportedOperationException" when calling .add() on an existing immutable list.
        // We create a new, mutable ArrayList from the original list, then add our custom textures.
        f_265883_ = new ArrayList<>(f_265883_);

        // Add the ResourceLocations for our custom "ghost" sprites to the list.
        // These will be rendered in the GUI for our new smithing templates.
        f_265883_.add(new ResourceLocation("minervillager:item/empty_slot_smithing_template_amethyst_upgrade"));
        // Each path must match a texture the mod ships. The strings are parsed when the class
        // first loads, so a malformed location fails during that load.
        f_265883_.add(new ResourceLocation("minervillager:item/empty_slot_smithing_template_emerald_upgrade"));
        // These entries are appended after the vanilla ones. The list is replaced only in the
        // static initializer, so it is built once per run.
        f_265883_.add(new ResourceLocation("minervillager:item/empty_slot_smithing_template_empowered_iron_upgrade"));
    }
}
