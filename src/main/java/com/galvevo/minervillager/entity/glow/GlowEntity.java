/*
 * Stands in for one block: it keeps the block state it imitates and lives for at most 100 units of
 * level time, counted from spawnTime in m_8119_. Hits and right-clicks put the real block back at
 * once if the SOLID_AIR placeholder is there, and the entity is removed two units later.
 * Explosions either destroy the block or restore it, depending on its resistance. On removal, the
 * block state is written back if the placeholder is still present. The server sends the state as
 * an integer id in the spawn packet, and m_141965_ rebuilds state, position and box from it for
 * the renderer.
 */
package com.galvevo.minervillager.entity.glow;

import com.galvevo.minervillager.block.ModBlocks;
import com.galvevo.minervillager.entity.ModEntityTypes;

import net.minecraft.CrashReportCategory;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlowEntity extends Entity {
    private BlockState blockState;
    private @Nullable BlockPos startPos;
    private long spawnTime;
    /**
     * -1 means "not hit yet"; m_8119_ ignores the hit and interact timers while they hold -1.
     */
    private long hitTime = -1;
    private long interactTime = -1;

    protected static final EntityDataAccessor<BlockPos> DATA_START_POS = SynchedEntityData.m_135353_(GlowEntity.class, EntityDataSerializers.f_135038_);

    public GlowEntity(EntityType<? extends GlowEntity> entityType, Level level) {
        super(entityType, level);
        this.startPos = BlockPos.f_121853_;
        this.blockState = Blocks.f_49992_.m_49966_();
    }

    /**
     * Server-side path: the x and z passed in are already centred by create. The position is fixed
     * before the box and start position are taken from it.
     */
    public GlowEntity(Level level, double x, double y, double z, BlockState blockState) {
        this(ModEntityTypes.GLOW_ENTITY.get(), level);
        this.blockState = blockState;


        this.m_6034_(x, y, z);
        startPos = m_20183_();

        m_146915_(true);
        // The box spans from the entity's position to that position offset by one on each axis, so
        // it covers exactly one block.
        this.m_20011_(new AABB(m_20183_(), m_20183_().m_7918_(1, 1, 1)));

        // Reference time for the 98 and 100 thresholds in m_8119_.
        spawnTime = level.m_46467_();
    }

    /**
     * Centres the entity on the block, for example pos (3, 64, -2) becomes (3.5, 64, -1.5); y
     * stays at the block's bottom.
     */
    public static GlowEntity create(Level level, BlockPos pos, BlockState blockState) {
        return new GlowEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, blockState);
    }

    @Override
    public void m_8119_() {
        long currentTime = m_9236_().m_46467_();
        long elapsedTime = currentTime - spawnTime;

        // Exact match: with spawnTime 1000, the real block returns at 1098, two units before the
        // entity is removed at 1100. It only returns if the placeholder is still there.
        if (elapsedTime == 98L) {
            if (m_9236_().m_8055_(m_20183_()).m_60713_(ModBlocks.SOLID_AIR.get())) {
                replaceBlock();
            }
        }

        if (elapsedTime >= 100L) {
            m_146870_();
        }

        // With hitTime 500, the entity is removed at time 502 or later. The real block was already
        // restored when the hit was handled.
        if (hitTime != -1 && currentTime - hitTime >= 2L) {
            m_146870_();
        }

        if (interactTime != -1 && currentTime - interactTime >= 2L) {
            m_146870_();
        }
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        if (!this.m_9236_().m_5776_()) {
            // Only explosions end the entity immediately; other damage falls through to the
            // delayed removal below.
            if (source.m_19385_().startsWith("explosion")) { // "explosion", or "explosion.player" when a player caused it
                float blockResistance = blockState.m_60734_().m_7325_();
                // Example: an amount of 6 against a resistance of 3 destroys the block and leaves
                // the Blocks.f_50016_ state. An amount of 2 would instead put the imitated block
                // back.
                if (amount >= blockResistance) {
                    Block.m_49892_(blockState, m_9236_(), m_20183_(), null);
                    m_9236_().m_7731_(m_20183_(), Blocks.f_50016_.m_49966_(), 3);
                } else {
                    replaceBlock();
                }
                // Removal runs after the block has changed, so the removal hook no longer finds
                // SOLID_AIR and does not overwrite the result.
                this.m_146870_();
            } else {
                if (m_9236_().m_8055_(m_20183_()).m_60713_(ModBlocks.SOLID_AIR.get())) {
                    replaceBlock();
                }
                hitTime = m_9236_().m_46467_();
            }
        }
        return true;
    }

    // Interaction (Right-click)
    @Override
    public @NotNull InteractionResult m_6096_(@NotNull Player pPlayer, @NotNull InteractionHand pHand) {
        if (!this.m_9236_().m_5776_()) {
            if (m_9236_().m_8055_(m_20183_()).m_60713_(ModBlocks.SOLID_AIR.get())) {
                replaceBlock();
            }
            // Starts the two-unit countdown checked in m_8119_; right-clicking again resets it.
            interactTime = m_9236_().m_46467_();
        }
        return InteractionResult.SUCCESS;
    }

    // Restore the imitated block if the placeholder is still in place
    @Override
    public void m_142687_(@NotNull Entity.RemovalReason pReason) {
        if (m_9236_().m_8055_(m_20183_()).m_60713_(ModBlocks.SOLID_AIR.get())) {
            m_9236_().m_7731_(m_20183_(), blockState, 3);
        }
        super.m_142687_(pReason);
    }

    // The entity never falls
    @Override
    public boolean m_20068_() {
        return true;
    }


    @Override
    public void m_6478_(@NotNull MoverType type, @NotNull Vec3 pos) {
        // Movement of any other MoverType is dropped, and self-movement gets a zero vector, so the
        // entity never leaves its block.
        if (type == MoverType.SELF) {
            super.m_6478_(type, Vec3.f_82478_);
        }
    }

    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Sends the imitated state as an integer id; m_141965_ decodes it with Block.m_49803_.
        return new ClientboundAddEntityPacket(this, Block.m_49956_(this.getBlockState()));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_START_POS, BlockPos.f_121853_);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        // startPos is not read here, so after loading it keeps the value set by the constructor.
        blockState = NbtUtils.m_247651_(m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_("BlockState"));
        spawnTime = tag.m_128454_("SpawnTime");
        hitTime = tag.m_128454_("HitTime");
        interactTime = tag.m_128454_("InteractTime");
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        tag.m_128365_("BlockState", NbtUtils.m_129202_(blockState));
        tag.m_128356_("SpawnTime", spawnTime);
        tag.m_128356_("HitTime", hitTime);
        tag.m_128356_("InteractTime", interactTime);
    }

    @Override
    public void m_141965_(@NotNull ClientboundAddEntityPacket packet) {
        super.m_141965_(packet);
        // Client-side counterpart of m_5654_: it repeats the position and box setup of the second
        // constructor.
        this.blockState = Block.m_49803_(packet.m_131509_());

        double x = packet.m_131500_();
        double y = packet.m_131501_();
        double z = packet.m_131502_();
        this.m_6034_(x, y, z);
        startPos = m_20183_();
        this.m_20011_(new AABB(m_20183_(), m_20183_().m_7918_(1, 1, 1)));

        // Timers restart from the client's own level time and are cleared, because only times set
        // on this side are meaningful to its m_8119_.
        spawnTime = m_9236_().m_46467_();
        hitTime = -1;
        interactTime = -1;
    }

    @Override
    public void m_7976_(CrashReportCategory category) {
        super.m_7976_(category);
        category.m_128159_("Immitating BlockState", this.blockState.toString());
    }

    @Override
    public @NotNull Component m_5677_() {
        return Component.m_237110_("entity.minecraft.falling_block_type", blockState.m_60734_().m_49954_());
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    /**
     * Flag 3 is used for every block write in this class.
     */
    public void replaceBlock() {
        this.m_9236_().m_7731_(this.m_20183_(), this.blockState, 3);
    }

    public BlockState getBlockStateForParticles() {
        return blockState;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public boolean m_6087_() {
        // Stays pickable only until removal.
        return !this.m_213877_();
    }

    @Override
    public boolean m_6127_() {
        return true;
    }

    public @Nullable BlockPos getStartPos() {
        return startPos;
    }
}
