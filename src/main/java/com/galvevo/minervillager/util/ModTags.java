/*
 * Item tag keys in the mod namespace: scrolls and repair_material. A TagKey only names a tag; the
 * items it holds are loaded from data packs, not defined here.
 */
package com.galvevo.minervillager.util;

import com.galvevo.minervillager.MinerVillager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {

    public static class Items {
        public static final TagKey<Item> SCROLLS = tag("scrolls");
        public static final TagKey<Item> REPAIR_MATERIAL = tag("repair_material");

        private static TagKey<Item> tag(String name) {
            return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(MinerVillager.MOD_ID, name));
        }
    }
}
