/*
 * Client-only mod-bus subscriber. On client setup it binds the miner entity to its GeckoLib
 * renderer and the two menus to their screens. When shaders are registered, it builds three
 * ShaderInstances from mod resources and publishes them through static fields for rendering code
 * to read.
 */
package com.galvevo.minervillager;

import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.entity.miner.MinerVillagerRenderer;
import com.galvevo.minervillager.menu.ModMenu;
import com.galvevo.minervillager.screen.anvil.EmeraldAnvilScreen;
import com.galvevo.minervillager.screen.miner.MinerVillagerScreen;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = MinerVillager.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MinerVillagerClient {

    /**
     * Null until onRegisterShaders runs. Each callback replaces its field with the newly built
     * instance, so readers get whichever instance was registered last.
     */
    public static ShaderInstance ORE_OUTLINE_SHADER;
    public static ShaderInstance XP_SPARKLE_SHADER;
    public static ShaderInstance XP_BAR_CUT_SHADER;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs these bindings on the main thread after parallel setup. The get() calls
        // need the entity and menu registrations, queued in the MinerVillager constructor, to have
        // completed.
        event.enqueueWork(() -> {
            EntityRenderers.m_174036_(ModEntity.MINER_VILLAGER.get(), MinerVillagerRenderer::new);
            MenuScreens.m_96206_(ModMenu.EMERALD_ANVIL.get(), (menu, playerInventory, title) -> new EmeraldAnvilScreen(menu, playerInventory, title));
            MenuScreens.m_96206_(ModMenu.MINER_MERCHANT_MENU.get(), (menu, playerInventory, title) -> new MinerVillagerScreen(menu, playerInventory, title));
        });
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {

        // Each ShaderInstance loads its program from the mod namespace through the event's
        // resource provider. A load failure throws IOException out of this handler. All three
        // shaders use the same vertex format.
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation(MinerVillager.MOD_ID, "rendertype_ore_outline"),
                        DefaultVertexFormat.f_85818_
                ),
                shader -> ORE_OUTLINE_SHADER = shader
        );

        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation(MinerVillager.MOD_ID, "xp_sparkle"),
                        DefaultVertexFormat.f_85818_
                ),
                shader -> XP_SPARKLE_SHADER = shader
        );

        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation(MinerVillager.MOD_ID, "xp_bar_cut"),
                        DefaultVertexFormat.f_85818_
                ),
                shader -> XP_BAR_CUT_SHADER = shader
        );
    }
}
