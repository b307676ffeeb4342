// Stand-in for Minecraft's Tiers: the vanilla tool materials with their numbers.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F, 15), STONE(1, 131, 4.0F, 1.0F, 5), IRON(2, 250, 6.0F, 2.0F, 14),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10), GOLD(0, 32, 12.0F, 0.0F, 22), NETHERITE(4, 2031, 9.0F, 4.0F, 15);

    private final int level, uses, enchantment;
    private final float speed, damage;

    Tiers(int level, int uses, float speed, float damage, int enchantment) { this.level = level; this.uses = uses; this.speed = speed; this.damage = damage; this.enchantment = enchantment; }

    public int m_6609_() { return uses; }
    public float m_6624_() { return speed; }
    public float m_6631_() { return damage; }
    public int m_6604_() { return level; }
    public int m_6601_() { return enchantment; }
    /**
     * WOOD falls to the empty ingredient and STONE to a single item, whereas Minecraft uses the
     * planks and stone-tool-materials item tags.
     */
    public Ingredient m_6282_() {
        switch (this) {
            case IRON: return Ingredient.m_43929_(Items.f_42416_);
            case DIAMOND: return Ingredient.m_43929_(Items.f_42415_);
            case GOLD: return Ingredient.m_43929_(Items.f_42417_);
            case NETHERITE: return Ingredient.m_43929_(Items.f_42418_);
            case STONE: return Ingredient.m_43929_(Items.f_42594_);
            default: return Ingredient.f_43901_;
        }
    }
}
