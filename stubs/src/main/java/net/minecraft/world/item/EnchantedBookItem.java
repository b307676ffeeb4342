// Stand-in for Minecraft's EnchantedBookItem: stores enchantments in the stack's StoredEnchantments list.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }

    @Override public boolean m_5812_(ItemStack stack) { return true; }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }
    /**
     * Always appends a new entry. Minecraft keeps one entry per enchantment id and raises its
     * level if the new one is higher.
     */
    public static void m_41153_(ItemStack stack, EnchantmentInstance inst) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128425_("StoredEnchantments", 9)) tag.m_128365_("StoredEnchantments", new ListTag());
        CompoundTag e = new CompoundTag();
        e.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(inst.f_44947_)));
        e.m_128405_("lvl", inst.f_44948_);
        tag.m_128437_("StoredEnchantments", 10).add(e);
    }
    public static ItemStack m_41161_(EnchantmentInstance inst) {
        ItemStack stack = new ItemStack(Items.f_42690_);
        m_41153_(stack, inst);
        return stack;
    }
}
