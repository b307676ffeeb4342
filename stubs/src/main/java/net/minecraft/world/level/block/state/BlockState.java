// Stand-in for Minecraft's BlockState: one canonical (block, property values) pair; asks its block for shape, light, sound, survival.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final int id;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, int id) { this.owner = owner; this.values = values; this.id = id; }

    public int id() { return id; }
    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return BuiltInRegistries.f_256975_.isIn(tag, owner); }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> v = new LinkedHashMap<>(values);
        v.put(p, value);
        return owner.stateFor(v);
    }

    private BlockBehaviour.Properties props() { return owner.properties(); }
    public boolean m_60795_() { return props().isAir; }
    public boolean m_247087_() { return props().replaceable; }
    public boolean m_60815_() { return props().canOcclude; }
    public boolean m_60834_() { return props().requiresCorrectTool; }
    public int m_60791_() { return props().lightEmission.applyAsInt(this); }
    public int getLightEmission(BlockGetter level, BlockPos pos) { return owner.getLightEmission(this, level, pos); }
    public FluidState m_60819_() { return owner.m_5888_(this); }
    public RenderShape m_60799_() { return owner.m_7514_(this); }
    public SoundType m_60827_() { return owner.m_49962_(this); }
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) { return owner.getSoundType(this, level, pos, entity); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return props().destroyTime; }
    public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) { return owner.getExplosionResistance(this, level, pos, explosion); }
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5940_(this, level, pos, ctx); }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return m_60651_(level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5939_(this, level, pos, ctx); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return m_60815_() && Block.m_49916_(m_60808_(level, pos)); }
    public boolean m_280296_() { return !m_60795_() && props().hasCollision && Block.m_49916_(m_60808_(null, BlockPos.f_121853_)); }
    /**
     * The face argument is ignored in this stub: a state counts as sturdy on every side whenever
     * its collision shape is a full cube, whereas Minecraft's isFaceSturdy checks the support
     * shape of the given face.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return Block.m_49916_(m_60812_(level, pos)); }
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }
    public boolean m_60631_(BlockGetter level, BlockPos pos) { return owner.m_7420_(this, level, pos); }
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) { return owner.canHarvestBlock(this, level, pos, player); }
    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) { return owner.onDestroyedByPlayer(this, level, pos, player, willHarvest, fluid); }
    public net.minecraft.world.InteractionResult m_60664_(Level level, Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) { return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit); }
    public long m_60726_(BlockPos pos) {
        long l = (long) (pos.m_123341_() * 3129871) ^ (long) pos.m_123343_() * 116129781L ^ (long) pos.m_123342_();
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(owner.key()));
        if (!values.isEmpty()) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            values.forEach((k, v) -> j.add(k.m_61708_() + "=" + v.toString().toLowerCase(Locale.ROOT)));
            b.append(j);
        }
        return b.toString();
    }
}
