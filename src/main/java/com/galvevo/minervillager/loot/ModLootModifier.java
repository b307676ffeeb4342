/*
 * Registers the amethyst luck loot modifier's codec in a deferred register of global loot modifier
 * serializers under the "minervillager" namespace. register must be given the mod event bus, or
 * the entry is never created.
 */
package com.galvevo.minervillager.loot;

import com.galvevo.minervillager.item.pickaxes.amethyst.luck.AmethystLuckLootModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifier {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "minervillager");

    /**
     * "amethyst_luck" is the serializer id that loot modifier data files name as their type.
     */
    public static final RegistryObject<Codec<AmethystLuckLootModifier>> AMETHYST_LUCK = LOOT_MODIFIERS.register("amethyst_luck",
            () -> AmethystLuckLootModifier.CODEC);

    public static void register(IEventBus modEventBus) {
        LOOT_MODIFIERS.register(modEventBus);
    }

}
