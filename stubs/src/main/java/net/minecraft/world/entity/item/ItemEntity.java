// Stand-in for Minecraft's ItemEntity: a dropped stack with motion, gravity and drag, pickup delay, age-based despawn, pickup by touching players.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_146922_(f_19796_.m_188501_() * 360F);
        item = stack;
    }
    @Override protected void m_8097_() {}
    public ItemStack m_32055_() { return item; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }

    @Override public void m_8119_() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // This stack never merges with matching item entities lying nearby, which Minecraft's item
        // entity does.
        applyPhysics(0.04, 0.98);
        if (m_9236_().f_46443_) return;
        if (++age >= 6000) { m_146870_(); return; }
        AABB me = m_20191_();
        for (Player p : m_9236_().m_6907_()) {
            AABB b = p.m_20191_();
            if (b.f_82288_ - 1 < me.f_82291_ && b.f_82291_ + 1 > me.f_82288_ && b.f_82289_ - 0.5 < me.f_82292_ && b.f_82292_ + 0.5 > me.f_82289_
                    && b.f_82290_ - 1 < me.f_82293_ && b.f_82293_ + 1 > me.f_82290_) m_6123_(p);
            if (m_213877_()) break;
        }
    }
    @Override public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay != 0 || !player.m_6084_()) return;
        // Minecraft's pickup also checks the item's owner and plays the player's take animation;
        // here any live player absorbs it.
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override protected void m_7378_(CompoundTag tag) {
        age = tag.m_128448_("Age");
        pickupDelay = tag.m_128448_("PickupDelay");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
