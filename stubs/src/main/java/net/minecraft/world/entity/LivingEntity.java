// Stand-in for Minecraft's LivingEntity: health and attributes, hurt/death, last attacker, ticking mob effects, hands and equipment, AI step with simple physics.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    public int f_20919_; // deathTime
    public float f_20885_; // yHeadRot
    protected boolean f_20890_; // dead
    private boolean hurtByPlayer;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public final List<EquipmentSlot> brokenSlots = new ArrayList<>(); // slots whose item broke (broadcastBreakEvent), for checks

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.m_22297_(type);
        for (Attribute a : s.attributes()) attributes.put(a, s.create(a));
        health = m_21233_();
    }
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }
    @Override protected void m_8097_() {}

    // attributes and health
    public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i == null ? a.m_22082_() : i.m_22135_(); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    public boolean m_6162_() { return false; }

    // damage
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTime = f_19797_; }
    /**
     * Subtracts amount straight from health, without Minecraft's armor, invulnerability ticks,
     * knockback or Forge attack and hurt events.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || amount <= 0) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (source.m_7639_() instanceof net.minecraft.world.entity.player.Player) hurtByPlayer = true;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /**
     * Only marks death; Minecraft also posts Forge's LivingDeathEvent and drops loot here.
     */
    public void m_6667_(DamageSource source) {
        if (f_20890_) return;
        f_20890_ = true;
        m_21153_(0);
    }
    // after 20 ticks dead: xp orb if a player took part, then removal
    protected void m_6153_() {
        if (++f_20919_ < 20 || m_213877_()) return;
        // One orb holds all the xp, where Minecraft splits it with ExperienceOrb.award;
        // hurtByPlayer is never cleared, whereas Minecraft forgets the player after 100 ticks.
        if (!m_9236_().f_46443_ && hurtByPlayer && m_213860_() > 0) m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_(), m_20189_(), m_213860_()));
        m_142687_(RemovalReason.KILLED);
    }

    // effects
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /**
     * No canBeAffected check, Forge effect events or attribute modifiers from the effect, all of
     * which Minecraft's addEffect applies.
     */
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = effects.get(inst.m_19544_());
        if (old == null) { effects.put(inst.m_19544_(), inst); return true; }
        return old.m_19558_(inst);
    }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    protected void m_21217_() { effects.values().removeIf(i -> !i.m_19552_()); }
    @Override public boolean m_20145_() { return super.m_20145_() || m_21023_(MobEffects.f_19609_); }

    // hands and equipment
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public InteractionHand m_7655_() { return usedHand; }
    public void m_21190_(InteractionHand hand) { m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    /**
     * Records the slot instead of broadcasting the break event that shows particles in Minecraft.
     */
    public void m_21166_(EquipmentSlot slot) { brokenSlots.add(slot); }

    // ticking
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) m_21217_();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > 100)) lastHurtByMob = null;
        m_8107_();
        if (m_21224_()) m_6153_();
    }
    public void m_8107_() {
        if (m_21224_()) { m_20256_(net.minecraft.world.phys.Vec3.f_82478_); return; }
        if (!m_9236_().f_46443_) m_6140_();
        m_7023_();
    }
    protected void m_6140_() {}
    protected void m_7023_() { applyPhysics(0.08, 0.91); }

    // NBT
    @Override public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128376_("DeathTime", (short) f_20919_);
        if (!effects.isEmpty()) {
            net.minecraft.nbt.ListTag l = new net.minecraft.nbt.ListTag();
            for (MobEffectInstance i : effects.values()) l.add(i.m_19555_(new CompoundTag()));
            tag.m_128365_("active_effects", l);
        }
    }
    @Override public void m_7378_(CompoundTag tag) {
        // Only a float Health is read, without setHealth's clamp; Minecraft accepts any numeric
        // tag.
        if (tag.m_128425_("Health", 5)) health = tag.m_128457_("Health");
        f_20919_ = tag.m_128448_("DeathTime");
        effects.clear();
        net.minecraft.nbt.ListTag l = tag.m_128437_("active_effects", 10);
        for (int i = 0; i < l.size(); i++) { MobEffectInstance e = MobEffectInstance.m_19560_(l.m_128728_(i)); if (e != null) effects.put(e.m_19544_(), e); }
    }
}
