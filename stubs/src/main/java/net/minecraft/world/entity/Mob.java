// Stand-in for Minecraft's Mob: goal and target selectors ticked every tick, target changes posted to Forge, navigation, look control, home restriction, persistence, spawn finalizing.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_;
    protected LookControl f_21342_;
    private LivingEntity target;
    private boolean persistenceRequired, canPickUpLoot;
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1;
    public MobSpawnType spawnType; // how finalizeSpawn was called, for checks

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = new LookControl(this);
        f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0); }
    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21342_; }

    // target
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent ev = new LivingChangeTargetEvent(this, newTarget);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.isCanceled()) return;
        target = ev.getNewTarget();
    }

    /**
     * Deals only the attack damage attribute, without the enchantment bonus, knockback and fire
     * aspect that Minecraft adds.
     */
    public boolean m_7327_(Entity target) { return target.m_6469_(DamageSource.mobAttack(this), (float) m_21133_(Attributes.f_22281_)); }

    // restriction
    public void m_21446_(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public BlockPos m_21534_() { return restrictCenter; }
    public boolean m_21444_(BlockPos pos) { return restrictRadius == -1 || restrictCenter.m_123331_(pos) < restrictRadius * restrictRadius; }
    public boolean m_21533_() { return m_21444_(m_20183_()); }

    // persistence and loot
    public void m_21530_() { persistenceRequired = true; }
    public void m_21553_(boolean b) { canPickUpLoot = b; }
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    /**
     * Fixed false here; Minecraft returns whether the mob is a passenger.
     */
    public boolean m_8023_() { return false; }

    /**
     * Only records the type; Minecraft also adds a random follow range bonus and rolls
     * left-handedness.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType type, SpawnGroupData data, CompoundTag tag) {
        spawnType = type;
        return data;
    }

    // interaction
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // AI
    @Override protected void m_6140_() {
        // Both selectors tick fully every tick; Minecraft does so on alternate ticks, ticking only
        // running goals in between, and also ticks sensing, move and jump control.
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8128_();
    }
    @Override protected void m_7023_() { if (f_21344_.m_26571_()) super.m_7023_(); }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
    }
}
