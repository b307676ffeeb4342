// Stand-in for Minecraft's Enchantment: a registered enchantment, known by its registry id.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantment {
    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_256876_.m_7981_(this)); }
}
