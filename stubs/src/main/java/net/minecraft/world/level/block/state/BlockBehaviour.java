// Stand-in for Minecraft's BlockBehaviour: the per-block behaviour a Block can override, and its Properties (strength, light, sound, loot, collision).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public Properties properties() { return f_60439_; }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60439_.isAir ? Shapes.m_83040_() : Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_(); }
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !state.m_60838_(level, pos) && state.m_60819_().m_76178_(); }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    /**
     * Only the replaceable flag decides here, while Minecraft's version also refuses when the held
     * item is this block's own item.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) { return f_60439_.replaceable; }
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) { }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
    public float m_7325_() { return f_60439_.explosionResistance; }

    public static class Properties {
        public float destroyTime, explosionResistance;
        public boolean hasCollision = true, canOcclude = true, isAir, replaceable, requiresCorrectTool, noLoot, dropsNothing;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public SoundType soundType = SoundType.f_56742_;
        public Block dropsLike;
        public ResourceLocation dropItem;
        public int dropMin = 1, dropMax = 1;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60966_() { return m_60978_(0); }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60999_() { requiresCorrectTool = true; return this; }
        public Properties m_222994_() { noLoot = true; return this; }
        public Properties m_60916_(Block block) { dropsLike = block; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        /**
         * Minecraft's air() only marks the block as air, but this one also makes it replaceable,
         * collision-free and loot-free.
         */
        public Properties air() { isAir = true; replaceable = true; return m_60910_().m_222994_(); }
        public Properties dropsNothing() { dropsNothing = true; return this; }
        /**
         * This exists only in the stub, since Minecraft takes drops from loot tables and not from
         * Properties; min and max are stored as given.
         */
        public Properties drops(String itemId, int min, int max) { dropItem = new ResourceLocation(itemId); dropMin = min; dropMax = max; return this; }
    }
}
