/*
 * Checks the base pickaxes and their upgrade templates in a Launcher world: the durability and the
 * other values each pickaxe takes from its tier, the ingredient each tier accepts, the templates
 * among the toolsmith's level 1 to 3 trades with their price item and count, and the smithing
 * recipe that turns a base tool into the empowered iron pickaxe.
 */
package com.galvevo.minervillager.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Jobs 13 and 20: the base pickaxes' tiers; the toolsmith sells the templates and smithing turns tools into the base pickaxes. */
class BasePickaxesAndTemplatesTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own world.
     */
    private final Launcher.World world = Launcher.get().newWorld();

    @Test
    void basePickaxesUseTheirTiers() {
        assertEquals(931, new ItemStack(ModItems.EMPOWERED_IRON_PICKAXE.get()).m_41776_());
        assertEquals(1234, new ItemStack(ModItems.AMETHYST_PICKAXE.get()).m_41776_());
        assertEquals(137, new ItemStack(ModItems.EMERALD_PICKAXE.get()).m_41776_());
        assertEquals(16.0F, ((PickaxeItem) ModItems.EMERALD_PICKAXE.get()).m_43314_().m_6624_());
        // Each tier's m_6282_ ingredient is tested against one item: the empowered iron and
        // amethyst tiers accept theirs, while the emerald tier rejects the item the amethyst tier
        // accepts.
        assertTrue(ModItemTiers.EMPOWERED_IRON.getTier().m_6282_().test(new ItemStack(Items.f_41913_)));
        assertTrue(ModItemTiers.AMETHYST.getTier().m_6282_().test(new ItemStack(Items.f_151049_)));
        assertFalse(ModItemTiers.EMERALD.getTier().m_6282_().test(new ItemStack(Items.f_151049_)));
    }

    @Test
    void toolsmithSellsTheTemplates() {
        // The trade table for profession f_35598_, keyed by trade level.
        var levels = VillagerTrades.f_35627_.get(VillagerProfession.f_35598_);
        List<MerchantOffer> offers = new ArrayList<>();
        // Builds one offer from every listing at levels 1 to 3, with a null trader and the level's
        // random source.
        for (int level = 1; level <= 3; level++)
            for (VillagerTrades.ItemListing listing : levels.get(level)) offers.add(listing.m_213663_(null, world.level().f_46441_));
        // Each template must be sold by some offer whose m_45352_ stack is the given item in the
        // given count: 18, 6 and 18 in turn.
        assertTrue(offers.stream().anyMatch(o -> o.m_45368_().m_150930_(ModItems.EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE.get())
                && o.m_45352_().m_150930_(Items.f_42416_) && o.m_45352_().m_41613_() == 18));
        assertTrue(offers.stream().anyMatch(o -> o.m_45368_().m_150930_(ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE.get())
                && o.m_45352_().m_150930_(Items.f_151049_) && o.m_45352_().m_41613_() == 6));
        assertTrue(offers.stream().anyMatch(o -> o.m_45368_().m_150930_(ModItems.EMERALD_UPGRADE_SMITHING_TEMPLATE.get())
                && o.m_45352_().m_150930_(Items.f_42616_) && o.m_45352_().m_41613_() == 18));
    }

    @Test
    void smithingTurnsTheBaseToolIntoTheModsPickaxe() {
        var recipes = world.level().m_7465_();
        // Container slots in order: template, base tool, addition; slot 2 is swapped below.
        SimpleContainer table = new SimpleContainer(new ItemStack(ModItems.EMPOWERED_IRON_UPGRADE_SMITHING_TEMPLATE.get()),
                new ItemStack(Items.f_42385_), new ItemStack(Items.f_42416_));
        // The first matching smithing recipe must exist, and its result must be the empowered iron
        // pickaxe.
        var recipe = recipes.m_44015_(RecipeType.f_44113_, table, world.level()).orElseThrow().f_291008_();
        assertSame(ModItems.EMPOWERED_IRON_PICKAXE.get(), recipe.m_5874_(table, null).m_41720_());

        // Replacing the addition with f_42616_ leaves no matching recipe.
        table.m_6836_(2, new ItemStack(Items.f_42616_));
        assertTrue(recipes.m_44015_(RecipeType.f_44113_, table, world.level()).isEmpty(), "wrong addition");
    }
}
