// Stand-in for Minecraft's SmithingTemplateItem: lists its descriptions in the tooltip.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class SmithingTemplateItem extends Item {
    private final Component appliesTo, ingredients, upgradeDescription;

    public SmithingTemplateItem(Component appliesTo, Component ingredients, Component upgradeDescription, Component baseSlotDescription,
                                Component additionsSlotDescription, List<ResourceLocation> baseSlotEmptyIcons, List<ResourceLocation> additionalSlotEmptyIcons) {
        super(new Item.Properties());
        this.appliesTo = appliesTo; this.ingredients = ingredients; this.upgradeDescription = upgradeDescription;
    }

    /**
     * Adds just these three lines; Minecraft also adds a blank line and two headings, and indents
     * the last two.
     */
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(upgradeDescription);
        tooltip.add(appliesTo);
        tooltip.add(ingredients);
    }
}
