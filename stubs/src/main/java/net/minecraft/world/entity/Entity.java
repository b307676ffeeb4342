// Stand-in for Minecraft's Entity: id, UUID, position/old position, rotation, motion with block collision, level, synched and persistent data, fire, removal (with Forge's added/removed hooks), NBT save/load.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.CrashReportCategory;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid;
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public float f_19859_, f_19860_; // yRotO, xRotO
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private float yRot, xRot;
    private AABB bb;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean onGround, shiftKeyDown, inPowderSnow, addedToWorld;
    private int remainingFireTicks;
    private double walkDist;

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        // The UUID is two random longs without version bits, unlike Minecraft's, which marks its
        // random UUIDs as version 4.
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return f_19796_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // position, motion, rotation
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return blockPosition; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z); blockPosition = BlockPos.m_274446_(position);
        bb = m_142242_();
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot); f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_146867_() { f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_(); f_19859_ = yRot; f_19860_ = xRot; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_6853_(boolean b) { onGround = b; }
    public float m_20205_() { return type == null ? 0.6F : type.m_20678_(); }
    public float m_20206_() { return type == null ? 1.8F : type.m_20679_(); }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public double m_20188_() { return m_20186_() + m_20192_(); }
    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial, f_19855_ + (m_20186_() - f_19855_) * partial + m_20192_(), f_19856_ + (m_20189_() - f_19856_) * partial);
    }
    public Vec3 m_20154_() {
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }
    protected AABB m_142242_() {
        double w = m_20205_() / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + m_20206_(), m_20189_() + w);
    }
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { bb = box; }
    public double m_20238_(Vec3 v) { double x = v.f_82479_ - m_20185_(), y = v.f_82480_ - m_20186_(), z = v.f_82481_ - m_20189_(); return x * x + y * y + z * z; }
    public double m_20275_(double x, double y, double z) { return m_20238_(new Vec3(x, y, z)); }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // movement with collision against blocks that block motion
    public boolean m_20068_() { return false; }
    public void m_146915_(boolean b) { inPowderSnow = b; }
    /**
     * Always resolves Y, then X, then Z, whereas Minecraft moves along Z before X when the Z step
     * is larger, and also handles step-up and entity collision.
     */
    public void m_6478_(MoverType type, Vec3 move) {
        AABB box = m_20191_();
        double dy = collide(box, 1, move.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = collide(box, 0, move.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = collide(box, 2, move.f_82481_);
        box = box.m_82386_(0, 0, dz);
        onGround = move.f_82480_ < 0 && dy != move.f_82480_;
        if (dy != move.f_82480_) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        m_6034_((box.f_82288_ + box.f_82291_) / 2, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2);
        m_20011_(box);
    }
    private double collide(AABB box, int axis, double d) {
        if (d == 0 || level == null) return d;
        AABB s = box.m_82386_(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        AABB swept = new AABB(Math.min(box.f_82288_, s.f_82288_), Math.min(box.f_82289_, s.f_82289_), Math.min(box.f_82290_, s.f_82290_), Math.max(box.f_82291_, s.f_82291_), Math.max(box.f_82292_, s.f_82292_), Math.max(box.f_82293_, s.f_82293_));
        for (int x = (int) Math.floor(swept.f_82288_ + 1e-7); x <= (int) Math.floor(swept.f_82291_ - 1e-7); x++)
            for (int y = (int) Math.floor(swept.f_82289_ + 1e-7); y <= (int) Math.floor(swept.f_82292_ - 1e-7); y++)
                for (int z = (int) Math.floor(swept.f_82290_ + 1e-7); z <= (int) Math.floor(swept.f_82293_ - 1e-7); z++) {
                    // Every motion-blocking block counts as a full cube here; Minecraft collides
                    // with each block's real collision shape.
                    if (!level.m_8055_(new BlockPos(x, y, z)).m_280296_()) continue;
                    double lo = axis == 0 ? x : axis == 1 ? y : z;
                    double bmin = axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_;
                    double bmax = axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_;
                    if (d > 0 && bmax <= lo + 1e-7) d = Math.min(d, lo - bmax);
                    else if (d < 0 && bmin >= lo + 1 - 1e-7) d = Math.max(d, lo + 1 - bmin);
                }
        return d;
    }

    // ticking
    public void m_8119_() { m_6075_(); }
    public void m_6075_() {
        m_146867_();
        // Fire only counts down here; Minecraft's base tick also hurts a burning entity every 20
        // ticks.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (m_20069_()) remainingFireTicks = 0;
    }
    protected void applyPhysics(double gravity, double drag) {
        Vec3 d = m_20184_();
        if (!m_20068_()) d = d.m_82520_(0, -gravity, 0);
        m_20256_(d);
        m_6478_(MoverType.SELF, d);
        double f = onGround ? drag * 0.6 : drag;
        m_20256_(new Vec3(m_20184_().f_82479_ * f, m_20184_().f_82480_ * drag, m_20184_().f_82481_ * f));
    }

    // state
    public boolean m_20069_() { return level != null && level.m_6425_(blockPosition).m_205070_(net.minecraft.tags.FluidTags.f_13131_); }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    /**
     * No fire-protection reduction is applied, unlike Minecraft for living entities.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6084_() { return !m_213877_(); }
    /**
     * Always false, whereas Minecraft reads the shared invisibility flag.
     */
    public boolean m_20145_() { return false; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean b) { shiftKeyDown = b; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6051_() { return m_6060_(); }
    public boolean m_6127_() { return false; }

    // interaction and damage
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_6123_(Player player) {}
    /**
     * Empty here; Minecraft plays the block's step sound.
     */
    protected void m_7355_(BlockPos pos, BlockState state) {}
    // walking distance: a step sound on the block below every block walked
    public void walked(double dist) {
        if ((walkDist += dist) < 1.0 || level == null) return;
        walkDist = 0;
        BlockPos below = blockPosition.m_7495_();
        m_7355_(below, level.m_8055_(below));
    }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays at the entity's block position rather than its exact coordinates, and skips
        // Minecraft's silent-entity check.
        if (level != null) level.m_5594_(null, blockPosition, sound, m_5720_(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public int m_213860_() { return 0; }

    // naming and messages
    public Component m_5677_() { return Component.m_237115_(type.m_20675_()); }
    /**
     * Always the type name; Minecraft's returns the custom name when one is set.
     */
    public Component m_7755_() { return m_5677_(); }
    public Component m_5446_() { return m_7755_(); }
    public void m_213846_(Component message) {}
    public void m_7976_(CrashReportCategory category) {
        category.m_128159_("Entity Type", String.valueOf(EntityType.m_20613_(type)));
        category.m_128159_("Entity ID", String.valueOf(id));
    }

    // removal
    public void m_142687_(RemovalReason reason) { if (removalReason == null) { removalReason = reason; if (addedToWorld) onRemovedFromWorld(); } }
    // Forge's hooks: the entity starts and stops being tracked by its level
    public void onAddedToWorld() { addedToWorld = true; }
    public void onRemovedFromWorld() { addedToWorld = false; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }

    // client-side creation
    public void m_141965_(ClientboundAddEntityPacket packet) {
        // Sets both rotations to zero and keeps the local id and UUID, whereas Minecraft copies
        // rotation, id and UUID from the packet.
        m_7678_(packet.m_131500_(), packet.m_131501_(), packet.m_131502_(), 0, 0);
    }

    // NBT
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion and rotation go under separate scalar keys, not Minecraft's Pos, Motion
        // and Rotation lists, so tags do not load across the two.
        tag.m_128347_("X", m_20185_()); tag.m_128347_("Y", m_20186_()); tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128379_("OnGround", onGround);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        onGround = tag.m_128471_("OnGround");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
    @Override public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.m_20613_(type) + "/" + id + String.format(Locale.ROOT, ", x=%.2f, y=%.2f, z=%.2f]", m_20185_(), m_20186_(), m_20189_());
    }
}
