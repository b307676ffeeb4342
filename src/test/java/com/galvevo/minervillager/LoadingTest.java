/*
 * Checks through the shared Launcher what the mod's startup must leave behind. Three areas are
 * covered: its registry entries, creative tab and configs; the client-side renderer, menu screens
 * and shaders; and the miner's default attribute values. Each test only reads state that loading
 * has already produced. None of them builds a world, so they can run in any order.
 */
package com.galvevo.minervillager;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerRenderer;
import com.galvevo.minervillager.item.ModItems;
import com.galvevo.minervillager.menu.ModMenu;
import java.util.List;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Jobs 1-3: the mod loads, its client setup runs, the miner gets its attributes. */
class LoadingTest {
    private final Launcher launcher = Launcher.get();

    @Test
    void modRegistersItsContentAndConfigs() {
        // Reflection counts the public fields of ModItems as the 19 items, and the +1 is the
        // anvil's block item. Adding a public field to ModItems therefore changes the expected 20
        // here and the tab size below.
        assertEquals(20, ModItems.class.getFields().length + 1, "19 items of ModItems and the anvil's block item");
        // Each id is looked up under the minervillager namespace and passed as the failure
        // message, so a missing entry names itself.
        for (String id : List.of("emerald_anvil", "miner_villager_spawn_egg", "scroll_luck", "emerald_pickaxe_spot"))
            assertNotNull(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("minervillager", id)).orElse(null), id);
        // solid_air is looked for in a different registry from the item ids above.
        assertTrue(BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation("minervillager", "solid_air")).isPresent());
        // The profession's registry key is turned into a string and must read minervillager:miner.
        assertEquals("minervillager:miner", BuiltInRegistries.f_256735_.m_7981_(com.galvevo.minervillager.entity.profession.ModVillagers.MINER.get()).toString());

        // The creative tab is found by its own id, whose path repeats the mod id.
        List<ItemStack> tab = launcher.tabEntries.get(new ResourceLocation("minervillager", "minervillager"));
        // The tab holds 20 stacks, the same count as the items counted above.
        assertEquals(20, tab.size());
        // Positions 0, 5 and 19 fix the order the tab is filled in: the spawn egg first, the
        // infection pickaxe sixth and the anvil's block item last.
        assertSame(ModItems.MINER_VILLAGER_EGG.get(), tab.get(0).m_41720_());
        assertSame(ModItems.AMETHYST_PICKAXE_INFECTION.get(), tab.get(5).m_41720_(), "addCreative's order");
        assertSame(com.galvevo.minervillager.block.ModBlocks.EMERALD_ANVIL.get().m_5456_(), tab.get(19).m_41720_());

        // One COMMON and one CLIENT config must be registered with the loading context; their
        // values are not checked here.
        assertTrue(ModLoadingContext.CONFIGS.stream().anyMatch(c -> c.getType() == ModConfig.Type.COMMON));
        assertTrue(ModLoadingContext.CONFIGS.stream().anyMatch(c -> c.getType() == ModConfig.Type.CLIENT));
    }

    @Test
    void clientSetupRegistersRendererScreensAndShaders() {
        // The renderer is looked up by the miner's entity type, and each screen by its menu type.
        assertInstanceOf(MinerVillagerRenderer.class, EntityRenderers.rendererFor(ModEntity.MINER_VILLAGER.get()));
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenu.EMERALD_ANVIL.get()));
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenu.MINER_MERCHANT_MENU.get()));
        // The outline shader's name must carry the mod's namespace.
        assertEquals("minervillager:rendertype_ore_outline", MinerVillagerClient.ORE_OUTLINE_SHADER.m_173365_());
        assertNotNull(MinerVillagerClient.XP_BAR_CUT_SHADER.m_173348_("Cut"), "uniform declared in the shader JSON");
        assertNotNull(MinerVillagerClient.XP_SPARKLE_SHADER);
    }

    @Test
    void minerHasItsAttributes() {
        // The values come from the default attribute table registered for the miner type, not from
        // a live entity; 45.0 is the health the invisibility and targeting tests start from.
        var attributes = DefaultAttributes.m_22297_(ModEntity.MINER_VILLAGER.get());
        assertEquals(45.0, attributes.m_22245_(Attributes.f_22276_));
        assertEquals(0.5, attributes.m_22245_(Attributes.f_22279_));
    }
}
