// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod names, registered under their vanilla ids.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final Enchantment f_44984_ = reg("efficiency");
    public static final Enchantment f_44986_ = reg("unbreaking");
    public static final Enchantment f_44987_ = reg("fortune");

    private static Enchantment reg(String id) {
        Enchantment e = new Enchantment();
        BuiltInRegistries.f_256876_.register(new ResourceLocation("minecraft", id), e);
        return e;
    }
}
