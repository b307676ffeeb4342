/*
 * Registers the emerald anvil block, its block item and a solid air block through the shared
 * helper, and keeps the two block handles in static fields. This must run before the registers are
 * attached to the bus.
 */
package com.galvevo.minervillager.block;

import com.galvevo.minervillager.MinerVillager;
import com.galvevo.minervillager.block.blocks.EmeraldAnvilBlock;
import com.galvevo.minervillager.block.blocks.SolidAirBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static RegistryObject<Block> EMERALD_ANVIL;
    public static RegistryObject<Block> SOLID_AIR;

    public static void register() {

        // The block is built inside the supplier, so its properties chain runs only when Forge
        // fills the block registry.
        EMERALD_ANVIL = MinerVillager.REGISTRATION_HELPER.registerBlock("emerald_anvil",
                () -> new EmeraldAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60918_(SoundType.f_56725_)));

        // The item's handle is not kept. Its supplier reads EMERALD_ANVIL, which was assigned on
        // the line above, and resolves because Forge fills blocks before items.
        MinerVillager.REGISTRATION_HELPER.registerItem("emerald_anvil",
                () -> new BlockItem(EMERALD_ANVIL.get(), new Item.Properties()));

        // No item is registered for this block.
        SOLID_AIR = MinerVillager.REGISTRATION_HELPER.registerBlock("solid_air",
                () -> new SolidAirBlock(BlockBehaviour.Properties.m_284310_().m_60955_()));
    }
}
