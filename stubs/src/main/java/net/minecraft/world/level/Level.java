// Stand-in for Minecraft's Level: blocks kept in a map by position (absent = air), entities and players in lists, game and day time, light computed from the blocks; no chunks on disk.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.level.BlockEvent;

public class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private Map<BlockPos, Integer> blockLight = new HashMap<>();
    private boolean lightDirty = true;
    private final Map<Long, Integer> skyTop = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final StructureManager structureManager = new StructureManager();
    private RecipeManager recipeManager;
    private long gameTime, dayTime;

    // What the level was asked to play, show or announce; the renderer and sound engine are absent, so tests read these.
    public static final class Sound { public final Player player; public final double x, y, z; public final SoundEvent sound; public final SoundSource source; public final float volume, pitch;
        Sound(Player p, double x, double y, double z, SoundEvent s, SoundSource src, float v, float pi) { player = p; this.x = x; this.y = y; this.z = z; sound = s; source = src; volume = v; pitch = pi; } }
    public static final class Particle { public final ParticleOptions type; public final double x, y, z; public final int count;
        Particle(ParticleOptions t, double x, double y, double z, int c) { type = t; this.x = x; this.y = y; this.z = z; count = c; } }
    public static final class Event { public final Entity entity; public final GameEvent event; public final BlockPos pos; public final int levelEvent, data;
        Event(Entity e, GameEvent g, BlockPos p, int le, int d) { entity = e; event = g; pos = p; levelEvent = le; data = d; } }
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();

    public Level(boolean clientSide) { this.f_46443_ = clientSide; }

    // ---- blocks
    @Override public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50626_.m_49966_();
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    /**
     * Always null in this stub, unlike Minecraft, whose level returns the block entity kept at the
     * position.
     */
    @Override public BlockEntity m_7702_(BlockPos pos) { return null; }
    public Map<BlockPos, BlockState> blocks() { return Collections.unmodifiableMap(blocks); }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        // No block hooks run when a state is placed or replaced here, unlike Minecraft, whose
        // chunk calls the old state's removal hook and the new state's placement hook.
        if (state == Blocks.f_50016_.m_49966_()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.m_60791_() > 0) lightSources.add(pos); else lightSources.remove(pos);
        lightDirty = true;
        skyTop.remove(columnKey(pos));
        // Flag 1 only posts Forge's neighbour event here; Minecraft's level also tells each of the
        // six neighbours that a neighbour changed.
        if (!f_46443_ && (flags & 1) != 0)
            MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, state, EnumSet.allOf(Direction.class), false));
        // Minecraft asks each neighbour to update its shape, which breaks those that can no longer
        // survive; this stub skips the reshaping and just breaks, with drops, any neighbour that
        // fails the survival test.
        if ((flags & 16) == 0 && recursion > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                if (!ns.m_60795_() && !ns.m_60710_(this, n)) m_7740_(n, true, null, recursion - 1);
            }
        }
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0)); }
    @Override public boolean m_46953_(BlockPos pos, boolean drop, Entity entity) { return m_7740_(pos, drop, entity, 512); }

    public boolean m_7740_(BlockPos pos, boolean drop, Entity entity, int recursion) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        // Recorded for every block here, while Minecraft's level skips this level event when the
        // block is fire.
        m_5898_(null, 2001, pos, Block.m_49956_(state));
        if (drop) Block.m_49881_(state, this, pos, m_7702_(pos), entity, ItemStack.f_41583_);
        boolean done = m_6933_(pos, fluid.m_76188_(), 3, recursion);
        if (done) m_142346_(entity, GameEvent.f_157794_, pos);
        return done;
    }

    // A player breaks a block as the server's game mode does: Forge's BreakEvent (cancellable), the tool wears, the block's drops if the tool can harvest it.
    public boolean playerDestroyBlock(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player))) return false;
        FluidState fluid = m_6425_(pos);
        if (player.m_7500_()) return state.onDestroyedByPlayer(this, pos, player, false, fluid);
        ItemStack tool = player.m_21205_();
        ItemStack copy = tool.m_41777_();
        boolean canHarvest = state.canHarvestBlock(this, pos, player);
        tool.m_41686_(this, state, pos, player);
        if (tool.m_41619_() && !copy.m_41619_())
            MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, copy, net.minecraft.world.InteractionHand.MAIN_HAND));
        boolean removed = state.onDestroyedByPlayer(this, pos, player, canHarvest, fluid);
        if (removed && canHarvest) state.m_60734_().m_6240_(this, player, pos, state, null, copy);
        return removed;
    }

    // A player right-clicks a block as the server's game mode does: the block's use first (unless sneaking with an item), else the held item's useOn.
    public net.minecraft.world.InteractionResult playerUseItemOn(Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        BlockState state = m_8055_(hit.m_82425_());
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_36341_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
        if (!bypass) {
            net.minecraft.world.InteractionResult r = state.m_60664_(this, player, hand, hit);
            if (r.m_19077_()) return r;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return net.minecraft.world.InteractionResult.PASS;
        return stack.m_41661_(new net.minecraft.world.item.context.UseOnContext(player, hand, hit));
    }

    // ---- build height and loading: the overworld's -64..320, every column loaded
    @Override public int m_141937_() { return -64; }
    @Override public int m_151558_() { return 320; }
    @Override public boolean m_46805_(BlockPos pos) { return Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000; }
    /**
     * Each call builds a new chunk object, unlike Minecraft, which hands back the same loaded
     * chunk.
     */
    @Override public LevelChunk m_6325_(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }
    public StructureManager m_215010_() { return structureManager; }

    // ---- light: block light spreads from emitting blocks, losing 1 per step, stopped by solid blocks; sky light 15 where nothing above blocks it
    private static long columnKey(BlockPos p) { return ChunkPos.m_45589_(p.m_123341_(), p.m_123343_()); }

    private int skyBlockerTop(BlockPos pos) {
        return skyTop.computeIfAbsent(columnKey(pos), k -> {
            for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
                BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
                BlockState s = blocks.get(p);
                if (s != null && !s.m_60631_(this, p)) return y;
            }
            return Integer.MIN_VALUE;
        });
    }

    @Override public boolean m_45527_(BlockPos pos) { return pos.m_123342_() > skyBlockerTop(pos); }

    private void recomputeLight() {
        Map<BlockPos, Integer> light = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos src : lightSources) {
            int l = m_8055_(src).getLightEmission(this, src);
            if (l > light.getOrDefault(src, 0)) { light.put(src, l); queue.add(src); }
        }
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            int next = light.get(p) - 1;
            if (next <= 0) continue;
            for (Direction d : Direction.values()) {
                BlockPos n = p.m_121945_(d);
                // A block here either stops light entirely or lets it pass at the usual loss of
                // one per step; Minecraft's light engine also subtracts each block's light
                // opacity.
                if (m_151570_(n) || m_8055_(n).m_60838_(this, n)) continue;
                if (next > light.getOrDefault(n, 0)) { light.put(n, next); queue.add(n); }
            }
        }
        blockLight = light;
        lightDirty = false;
    }

    @Override public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing here, 15 or 0; Minecraft's engine dims it through filtering
        // blocks and spreads it sideways under overhangs.
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        if (lightDirty) recomputeLight();
        return blockLight.getOrDefault(pos, 0);
    }

    @Override public int m_7445_() {
        // Rain and thunder play no part here; Minecraft's level darkens the sky further while
        // either is active.
        double f = ((dayTime % 24000L) / 24000.0 - 0.25);
        f = f - Math.floor(f);
        double g = 0.5 - Math.cos(f * Math.PI) / 2.0;
        f = (f * 2.0 + g) / 3.0;
        double h = 1.0 - (Math.cos(f * Math.PI * 2) * 2.0 + 0.5);
        return (int) (Math.max(0, Math.min(1, h)) * 11.0);
    }

    // ---- time, rules, randomness
    @Override public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public GameRules m_46469_() { return gameRules; }
    @Override public RandomSource m_213780_() { return f_46441_; }
    @Override public boolean m_5776_() { return f_46443_; }
    /**
     * Always null here, even for a server-side level, unlike Minecraft's server level, which
     * returns its server.
     */
    @Override public MinecraftServer m_7654_() { return null; }
    public RecipeManager m_7465_() { if (recipeManager == null) recipeManager = new RecipeManager(); return recipeManager; }
    public void setRecipeManager(RecipeManager rm) { recipeManager = rm; }
    public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.f_243945_; }
    @SuppressWarnings("unchecked")
    public <T> net.minecraft.core.HolderGetter<T> m_246945_(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<? extends T>> key) {
        return (net.minecraft.core.HolderGetter<T>) net.minecraft.core.registries.BuiltInRegistries.byKey(key);
    }

    // ---- entities and players
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        entity.onAddedToWorld();
        if (entity instanceof Player p) players.add(p);
        return true;
    }
    public List<Entity> entities() { return Collections.unmodifiableList(entities); }
    public List<? extends Player> m_6907_() { return Collections.unmodifiableList(players); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    public Player m_45930_(Entity entity, double range) { return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), range, false); }
    public Player m_45924_(double x, double y, double z, double range, boolean excludeCreative) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : players) {
            if (p.m_213877_() || p.m_5833_() || (excludeCreative && p.m_7500_())) continue;
            double d = p.m_20275_(x, y, z);
            if ((range < 0 || d < range * range) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }

    // The level's clock: game time, and day time while the daylight cycle runs (the client level runs only this on its tick).
    public void tickTime() { gameTime++; if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++; }
    // One tick: time advances, every entity still in the level ticks, removed ones leave.
    public void tick() {
        tickTime();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
        players.removeIf(Entity::m_213877_);
    }

    // ---- sounds, particles, events: recorded
    @Override public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }
    protected void recordParticles(ParticleOptions type, double x, double y, double z, int count) { particles.add(new Particle(type, x, y, z, count)); }
    @Override public void m_142346_(Entity entity, GameEvent event, BlockPos pos) { events.add(new Event(entity, event, pos, 0, 0)); }
    public void m_5898_(Player player, int type, BlockPos pos, int data) { events.add(new Event(player, null, pos, type, data)); }
}
