/*
 * On the client, each screen about to open is checked. A merchant screen opened while the client's
 * current hit result is a MinerVillagerEntity is swapped for a MinerVillagerScreen built from the
 * original screen's menu. Any other screen opens unchanged.
 */
package com.galvevo.minervillager.util.villager.gui;

import com.galvevo.minervillager.entity.miner.MinerVillagerEntity;
import com.galvevo.minervillager.menu.MinerMerchantMenu;
import com.galvevo.minervillager.screen.miner.MinerVillagerScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "minervillager")
public class MinerVillagerGuiExecutor {
    @SubscribeEvent
    public static void onGuiOpenEvent(ScreenEvent.Opening event) {
        Screen screen = event.getScreen();

        if (screen instanceof MerchantScreen merchantScreen) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;

            // With no local player the original screen opens unchanged.
            if (player == null) {
                return;
            }

            // The miner is identified by the entity hit at the moment of opening, not by the menu,
            // so any merchant screen opened while a miner is hit is swapped.
            HitResult hitResult = Minecraft.m_91087_().f_91077_;

            // Проверяем, была ли цель наведения — сущность
            if (hitResult != null && hitResult.m_6662_() == HitResult.Type.ENTITY) {
                EntityHitResult entityHit = (EntityHitResult) hitResult;
                Entity targetEntity = entityHit.m_82443_();

                // Если цель — наш шахтёр-житель
                if (targetEntity instanceof MinerVillagerEntity) {
                    // Заменяем стандартный GUI на наш Кастомный!
                    event.setNewScreen(new MinerVillagerScreen(
                            (MinerMerchantMenu) merchantScreen.m_6262_(),
                            player.m_150109_(),
                            merchantScreen.m_96636_()
                    ));
                }
            }
        }
    }
}
