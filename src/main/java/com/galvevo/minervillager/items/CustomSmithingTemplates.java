/*
 * Builds three pickaxe upgrade smithing templates. Each factory picks two slot texts, two styled
 * item descriptions, a tooltip line and one empty-slot icon list per slot, then passes them to a
 * constructor that reorders them into SmithingTemplateItem's parameter order. The Components and
 * ResourceLocations are static, created once at class load and shared by every template made.
 */
package com.galvevo.minervillager.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.SmithingTemplateItem;

/**
 * Adds nothing beyond the reordering constructor; display and slot handling come from
 * SmithingTemplateItem.
 */
public class CustomSmithingTemplates extends SmithingTemplateItem {
    /**
     * Applied only to the three *_TOOL_TIP components.
     */
    private static final ChatFormatting TITLE_FORMAT = ChatFormatting.GRAY;
    /**
     * Applied to the BASE_* and *_BASE_INGREDIENT components; the ADD_* texts carry no formatting.
     */
    private static final ChatFormatting DESCRIPTION_FORMAT = ChatFormatting.BLUE;

    // Translation Keys
    private static final Component BASE_DIAMOND_PICKAXE = Component.m_237115_("item"
    + ".minervillager.base_diamond_pickaxe").m_130940_(CustomSmithingTemplates.DESCRIPTION_FORMAT);
    /**
     * The concatenation gives the key "upgrade.minervillager.add_diamond_pickaxe", and both
     * diamond factories pass it as the base-slot description.
     */
    private static final Component ADD_DIAMOND_PICKAXE = Component.m_237115_("upgrade"
    + ".minervillager.add_diamond_pickaxe");
    private static final Component ADD_IRON_PICKAXE = Component.m_237115_("upgrade"
    + ".minervillager.add_iron_pickaxe");
    /**
     * Used only by the empowered iron template, where it lands in appliesTo.
     */
    private static final Component BASE_IRON_PICKAXE = Component.m_237115_("item"
    + ".minervillager.base_iron_pickaxe").m_130940_(CustomSmithingTemplates.DESCRIPTION_FORMAT);

    // Amethyst-specific Template
    private static final Component AMETHYST_ADD_INGREDIENT = Component.m_237115_("upgrade"
    + ".minervillager.amethyst_add_ingredient");
    /**
     * Each material has an ADD, BASE and TOOL_TIP component, and each factory uses exactly one
     * material's set.
     */
    private static final Component AMETHYST_BASE_INGREDIENT = Component.m_237115_("item"
    + ".minervillager.amethyst_base_ingredient").m_130940_(CustomSmithingTemplates.DESCRIPTION_FORMAT);
    /**
     * This gray tooltip text is passed on as the upgrade description.
     */
    private static final Component AMETHYST_TOOL_TIP = Component.m_237115_("item"
    + ".minervillager.amethyst_tool_tip").m_130940_(CustomSmithingTemplates.TITLE_FORMAT);

    // Emerald-specific Template
    private static final Component EMERALD_ADD_INGREDIENT = Component.m_237115_("upgrade"
    + ".minervillager.emerald_add_ingredient");
    private static final Component EMERALD_BASE_INGREDIENT = Component.m_237115_("item"
    + ".minervillager.emerald_base_ingredient").m_130940_(CustomSmithingTemplates.DESCRIPTION_FORMAT);
    private static final Component EMERALD_TOOL_TIP = Component.m_237115_("item"
    + ".minervillager.emerald_tool_tip").m_130940_(CustomSmithingTemplates.TITLE_FORMAT);

    // Empowered Iron specific Templates
    private static final Component EMPOWERED_IRON_ADD_INGREDIENT = Component.m_237115_("upgrade"
    + ".minervillager.empowered_iron_add_ingredient");
    private static final Component EMPOWERED_IRON_BASE_INGREDIENT = Component.m_237115_("item"
    + ".minervillager.empowered_iron_base_ingredient").m_130940_(CustomSmithingTemplates.DESCRIPTION_FORMAT);
    private static final Component EMPOWERED_IRON_TOOL_TIP = Component.m_237115_("item"
    + ".minervillager.empowered_iron_tool_tip").m_130940_(CustomSmithingTemplates.TITLE_FORMAT);

    // Empty Slot Textures
    private static final ResourceLocation EMPTY_SLOT_PICKAXE = new ResourceLocation("item/empty_slot_pickaxe");
    /**
     * The explicit namespace points these at the mod's own textures, while the one-argument
     * pickaxe and ingot locations use the default minecraft namespace.
     */
    private static final ResourceLocation EMPTY_SLOT_AMETHYST = new ResourceLocation("minervillager", "item/empty_slot_amethyst");
    private static final ResourceLocation EMPTY_SLOT_EMERALD = new ResourceLocation("minervillager", "item/empty_slot_emerald");
    private static final ResourceLocation EMPTY_SLOT_INGOT = new ResourceLocation("item/empty_slot_ingot");

    // Constructor
    public CustomSmithingTemplates(Component baseSlotDescription, Component additionsSlotDescription, Component appliesTo,
                                   Component ingredients, Component upgradeDescription,
                                   List<ResourceLocation> baseSlotEmptyIcons, List<ResourceLocation> additionalSlotEmptyIcons) {
        // Arguments arrive as base, additions, appliesTo, ingredients, upgrade and leave as
        // appliesTo, ingredients, upgrade, base, additions. For amethyst, BASE_DIAMOND_PICKAXE
        // becomes appliesTo and ADD_DIAMOND_PICKAXE becomes the base-slot description. Factories
        // must follow this constructor's order, not the superclass's.
        super(appliesTo, ingredients, upgradeDescription, baseSlotDescription, additionsSlotDescription, baseSlotEmptyIcons, additionalSlotEmptyIcons);
    }

    // Factory Methods

    public static CustomSmithingTemplates createAmethystUpgradeTemplate() {
        // Shares both diamond-pickaxe texts and the pickaxe icon with the emerald template, and
        // differs only in the amethyst texts and slot icon.
        return new CustomSmithingTemplates(ADD_DIAMOND_PICKAXE,
                                           AMETHYST_ADD_INGREDIENT,
                                           BASE_DIAMOND_PICKAXE,
                                           AMETHYST_BASE_INGREDIENT,
                                           AMETHYST_TOOL_TIP,
                                           CustomSmithingTemplates.createPickaxeUpgradeIconList(),
                                           CustomSmithingTemplates.createAmethystUpgradeMaterialList());
    }

    public static CustomSmithingTemplates createEmeraldUpgradeTemplate() {
        // Each call builds a new item object, so calling it twice yields two distinct templates.
        return new CustomSmithingTemplates(ADD_DIAMOND_PICKAXE,
                                           EMERALD_ADD_INGREDIENT,
                                           BASE_DIAMOND_PICKAXE,
                                           EMERALD_BASE_INGREDIENT,
                                           EMERALD_TOOL_TIP,
                                           CustomSmithingTemplates.createPickaxeUpgradeIconList(),
                                           CustomSmithingTemplates.createEmeraldUpgradeMaterialList());
    }

    public static CustomSmithingTemplates createEmpoweredIronUpgradeTemplate() {
        // The only user of the iron pickaxe texts; its additions slot shows the ingot outline.
        return new CustomSmithingTemplates(ADD_IRON_PICKAXE,
                                           EMPOWERED_IRON_ADD_INGREDIENT,
                                           BASE_IRON_PICKAXE,
                                           EMPOWERED_IRON_BASE_INGREDIENT,
                                           EMPOWERED_IRON_TOOL_TIP,
                                           CustomSmithingTemplates.createPickaxeUpgradeIconList(),
                                           CustomSmithingTemplates.createEmpoweredIronUpgradeMaterialList());
    }

    // Helpers for Icons
    private static List<ResourceLocation> createPickaxeUpgradeIconList() {
        // List.of gives an immutable one-element list, so neither the superclass nor a caller can
        // alter the icons.
        return List.of(CustomSmithingTemplates.EMPTY_SLOT_PICKAXE);
    }

    private static List<ResourceLocation> createAmethystUpgradeMaterialList() {
        return List.of(CustomSmithingTemplates.EMPTY_SLOT_AMETHYST);
    }

    private static List<ResourceLocation> createEmeraldUpgradeMaterialList() {
        return List.of(CustomSmithingTemplates.EMPTY_SLOT_EMERALD);
    }

    private static List<ResourceLocation> createEmpoweredIronUpgradeMaterialList() {
        return List.of(CustomSmithingTemplates.EMPTY_SLOT_INGOT);
    }
}
