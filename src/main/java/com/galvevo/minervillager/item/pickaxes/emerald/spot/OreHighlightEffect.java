/*
 * Client-side ore highlighting. startScan gathers matching blocks in a sphere around the player
 * and groups them by a two-color palette taken from each block's model textures. It then turns
 * each group's combined shape into deduplicated outline segments, in grid units of one sixteenth
 * of a block, and publishes them as RenderGroup entries in RENDER_GROUPS. While ticksLeft is
 * positive, the GUI overlay handler passes those entries to OreOutlineOverlayRenderer. The client
 * tick handler counts down, periodically re-reads the world to drop or regroup blocks and rebuild
 * outlines, and clears everything at zero or when the level or player is missing. All state is
 * static and shared: the group map, the published list, and caches for palettes, full-cube flags
 * and quantized shapes.
 */
package com.galvevo.minervillager.item.pickaxes.emerald.spot;

import com.galvevo.minervillager.MinerVillagerClient;
import com.galvevo.minervillager.ModClientConfiguration;
import com.galvevo.minervillager.shader.OreOutlineOverlayRenderer;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "minervillager", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OreHighlightEffect {

    /**
     * Read on every overlay call and passed on unchanged, so a new value takes effect on the next
     * frame.
     */
    public static float OUTLINE_HALF_WIDTH = 0.044f;
    /**
     * onClientTick treats any value below 1 as 1, so zero or a negative value means a re-check
     * every tick.
     */
    public static int LIVE_UPDATE_EVERY_TICKS = 2;

    /**
     * The full lifetime is HOLD_TICKS + FADE_TICKS = 100 ticks, and ticksLeft starts there.
     * FADE_TICKS is also passed to the renderer next to ticksLeft on every overlay call.
     */
    private static final int HOLD_TICKS = 60;
    private static final int FADE_TICKS = 40;
    private static final int TOTAL_TICKS = HOLD_TICKS + FADE_TICKS;

    /**
     * Used as the scan radius when the configuration cannot be read, and as the upper bound when
     * it can.
     */
    private static final int DEFAULT_RADIUS_BLOCKS = 32;
    /**
     * Caps the number of matched blocks per scan, counted across all palette groups together.
     */
    private static final int MAX_HIGHLIGHTS = 2048;
    /**
     * One block spans 16 grid units on each axis. Outline coordinates are block coordinate times
     * 16 plus a quantized offset inside the block.
     */
    private static final int SHAPE_GRID_RESOLUTION = 16;

    /**
     * A positive value means a highlight is active. Both the tick handler and the overlay handler
     * do nothing once it reaches zero.
     */
    private static int ticksLeft = 0;
    private static int liveUpdateTicker = 0;

    /**
     * Keyed by Block, not BlockState, so every state of a block reuses the first palette computed
     * for it. Nothing in this class clears it.
     */
    private static final Map<Block, Palette> PALETTE_CACHE = new HashMap<>();

    /**
     * Keyed by Palette.key(), so different blocks that produce identical colors share one group
     * and one outline.
     */
    private static final Map<Long, ActiveGroup> ACTIVE_GROUPS = new HashMap<>();

    /**
     * Tags are tested in insertion order, and adding the same tag again has no effect.
     */
    private static final LinkedHashSet<TagKey<Block>> HIGHLIGHT_BLOCK_TAGS = new LinkedHashSet<>();
    private static final HashSet<Block> HIGHLIGHT_BLOCKS = new HashSet<>();

    /**
     * Identity map keyed by BlockState. The shape is evaluated once, at the first position where a
     * state is seen, and the result is reused for every other position with that state. It is
     * filled by both isFullCubeCached and getQuantizedBoxesCached.
     */
    private static final IdentityHashMap<BlockState, Boolean> FULL_CUBE_STATE_CACHE = new IdentityHashMap<>();
    /**
     * Box bounds inside one block, in grid units from 0 to SHAPE_GRID_RESOLUTION.
     */
    private record QuantizedBox(int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {}
    private static final IdentityHashMap<BlockState, QuantizedBox[]> QUANTIZED_BOX_CACHE = new IdentityHashMap<>();
    /**
     * A single full 16x16x16 box, shared by every state whose shape is a full cube.
     */
    private static final QuantizedBox[] FULL_CUBE_QUANTIZED_BOXES = new QuantizedBox[] { new QuantizedBox(0, SHAPE_GRID_RESOLUTION, 0, SHAPE_GRID_RESOLUTION, 0, SHAPE_GRID_RESOLUTION) };

    static {
        // Runs when the class loads, so the default tag is registered before any scan.
        // addHighlightTag and addHighlightBlock can extend the targets later.
        registerDefaultHighlightTargets();
    }

    /**
     * The same instance serves both the level-stage hook and the GUI overlay call.
     */
    private static final OreOutlineOverlayRenderer OVERLAY_RENDERER = new OreOutlineOverlayRenderer();

    /**
     * Swapped for a new list instead of being changed in place. Readers see either the old list or
     * the new one.
     */
    private static List<OreOutlineOverlayRenderer.RenderGroup> RENDER_GROUPS = List.of();

    /**
     * Colors are 0xRRGGBB. key() packs primary into bits 24 to 47 and accent into bits 0 to 23.
     * For example, primary 0xAABBCC with accent 0x112233 gives 0xAABBCC112233.
     */
    private record Palette(int primaryRgb, int accentRgb) {
        long key() {
            return ((primaryRgb & 0xFFFFFFL) << 24) | (accentRgb & 0xFFFFFFL);
        }
    }

    /**
     * One palette's block positions plus the outline segments last built for them. rebuildAllEdges
     * replaces edges.
     */
    private static final class ActiveGroup {
        final Palette palette;
        final HashSet<BlockPos> blocks = new HashSet<>();
        List<EdgeSegment> edges = List.of();
        ActiveGroup(Palette palette) { this.palette = palette; }
    }

    /**
     * The plane coordinate lies along the axis normal to the face. Opposite faces on the same
     * plane stay separate entries until cancelInternalFacesIntervals pairs them.
     */
    private record FacePlaneKey(Direction direction, int plane) {}

    // Endpoints are stored in a canonical order so the same edge from either side dedupes in a set.
    private record EdgeKey(int x0, int y0, int z0, int x1, int y1, int z1) {
        /**
         * Swaps the endpoints when the second is lexicographically smaller by x, then y, then z.
         * For example, (1,0,0)-(0,0,0) is stored as (0,0,0)-(1,0,0).
         */
        EdgeKey {
            if (compare(x1, y1, z1, x0, y0, z0) < 0) {
                int tx = x0; x0 = x1; x1 = tx;
                int ty = y0; y0 = y1; y1 = ty;
                int tz = z0; z0 = z1; z1 = tz;
            }
        }
        private static int compare(int ax, int ay, int az, int bx, int by, int bz) {
            if (ax != bx) return Integer.compare(ax, bx);
            if (ay != by) return Integer.compare(ay, by);
            return Integer.compare(az, bz);
        }
    }

    /**
     * Endpoints in grid units, plus a seed from 0 to 255 computed by seedFromEdge.
     */
    private record EdgeSegment(int x0i, int y0i, int z0i, int x1i, int y1i, int z1i, int shimmerSeed) {}

    /**
     * Maps each row coordinate v to a flat list of [u0, u1) pairs. The pairs are unsorted and may
     * overlap until mergeIntervalsInPlace runs on the row.
     */
    private static final class FaceRowIntervals {
        final Int2ObjectOpenHashMap<IntArrayList> rowIntervals = new Int2ObjectOpenHashMap<>();
    }

    /**
     * A null tag is ignored. Added tags apply to the next scan and to live re-checks of an active
     * highlight.
     */
    public static void addHighlightTag(TagKey<Block> tag) {
        if (tag != null) HIGHLIGHT_BLOCK_TAGS.add(tag);
    }

    /**
     * A null block is ignored. Blocks are matched exactly against the state's block, after all
     * tags have been tested.
     */
    public static void addHighlightBlock(Block block) {
        if (block != null) HIGHLIGHT_BLOCKS.add(block);
    }

    private static TagKey<Block> blockTag(String namespace, String path) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(namespace, path));
    }

    private static void registerDefaultHighlightTargets() {
        addHighlightTag(Tags.Blocks.ORES);
    }

    /**
     * When m_60795_ is true the state is rejected before any tag is checked.
     */
    private static boolean shouldHighlight(BlockState state) {
        if (state.m_60795_()) return false;
        for (TagKey<Block> tag : HIGHLIGHT_BLOCK_TAGS) if (state.m_204336_(tag)) return true;
        return HIGHLIGHT_BLOCKS.contains(state.m_60734_());
    }

    /**
     * Drops any previous highlight, then scans the cube that bounds a sphere of the configured
     * radius and tests each position. It builds outlines and restarts the countdown at
     * TOTAL_TICKS. With radius 32 the loops visit up to 65 x 65 x 65 positions before the distance
     * test.
     */
    public static void startScan(Player player) {
        Level level = player.m_9236_();
        ACTIVE_GROUPS.clear();
        RENDER_GROUPS = List.of();

        BlockPos origin = player.m_20183_();

        int radius = DEFAULT_RADIUS_BLOCKS;
        try {
            // The configured radius is clamped to 1..32. Any Throwable while reading it leaves the
            // default of 32.
            radius = Mth.m_14045_(ModClientConfiguration.ORE_SCAN_RADIUS.get(), 1, DEFAULT_RADIUS_BLOCKS);
        } catch (Throwable ignored) {}

        int radiusSq = radius * radius;

        // Limits the vertical range to the level's bounds. The -1 treats the value from m_151558_
        // as exclusive.
        int minY = Math.max(level.m_141937_(), origin.m_123342_() - radius);
        int maxY = Math.min(level.m_151558_() - 1, origin.m_123342_() + radius);

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        int found = 0;

        for (int x = origin.m_123341_() - radius; x <= origin.m_123341_() + radius; x++) {
            int dx = x - origin.m_123341_();
            for (int y = minY; y <= maxY; y++) {
                int dy = y - origin.m_123342_();
                for (int z = origin.m_123343_() - radius; z <= origin.m_123343_() + radius; z++) {
                    int dz = z - origin.m_123343_();
                    // Keeps only points inside the sphere. With radius 2, offset (2,0,0) gives 4
                    // and is kept, while (2,1,0) gives 5 and is skipped.
                    if (dx * dx + dy * dy + dz * dz > radiusSq) continue;

                    mutable.m_122178_(x, y, z);
                    // Positions for which m_46805_ returns false are skipped.
                    if (!level.m_46805_(mutable)) continue;

                    BlockState state = level.m_8055_(mutable);
                    if (!shouldHighlight(state)) continue;

                    Palette palette = getPaletteForState(state);
                    long key = palette.key();

                    ActiveGroup group = ACTIVE_GROUPS.computeIfAbsent(key, k -> new ActiveGroup(palette));
                    // The mutable position is reused on every iteration, so the set receives the
                    // value from m_7949_ rather than mutable itself.
                    group.blocks.add(mutable.m_7949_());

                    found++;
                    // Positions are visited in ascending x, then y, then z. Once 2048 matches are
                    // found, any further matches later in that order are left out of this scan.
                    if (found >= MAX_HIGHLIGHTS) {
                        // Push x and y past their ends so the outer loops stop too.
                        x = origin.m_123341_() + radius + 1;
                        y = maxY + 1;
                        break;
                    }
                }
            }
        }

        // Builds each group's outline. Groups that end up with no edges are removed here.
        rebuildAllEdges();

        ticksLeft = TOTAL_TICKS;
        // Restarts the live-update phase, so the first world re-check comes
        // LIVE_UPDATE_EVERY_TICKS ticks after the scan.
        liveUpdateTicker = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the countdown moves once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without a level or player the effect is fully reset.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            ticksLeft = 0;
            ACTIVE_GROUPS.clear();
            RENDER_GROUPS = List.of();
            return;
        }

        if (ticksLeft <= 0) return;

        // While f_91080_ is non-null and its m_7043_ returns true, the countdown and live updates
        // are frozen.
        if (mc.f_91080_ != null && mc.f_91080_.m_7043_()) {
            return;
        }

        ticksLeft--;
        // Clears at zero. After a scan the effect is drawn while ticksLeft runs from 100 down to
        // 1.
        if (ticksLeft == 0) {
            ACTIVE_GROUPS.clear();
            RENDER_GROUPS = List.of();
            return;
        }

        // With the default of 2, the world is re-checked when the ticker reaches 2, 4, 6 and so
        // on.
        liveUpdateTicker++;
        int every = Math.max(1, LIVE_UPDATE_EVERY_TICKS);
        if ((liveUpdateTicker % every) == 0) {
            // Outlines are rebuilt only when blocks were removed or moved between groups, because
            // rebuilding is the costly step.
            boolean changed = pruneAndRegroupFromWorld(mc.f_91073_);
            if (changed) {
                rebuildAllEdges();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Forwards only the AFTER_TRIPWIRE_BLOCKS stage to the renderer and ignores every other
        // stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        OVERLAY_RENDERER.onRenderLevelStage(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Skips drawing when no highlight is active, when no groups are published, when the level
        // or player is missing, or when the outline shader has not been loaded.
        if (ticksLeft <= 0 || RENDER_GROUPS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        ShaderInstance shader = MinerVillagerClient.ORE_OUTLINE_SHADER;
        if (shader == null) return;

        OVERLAY_RENDERER.renderOverlayIfNeeded(
                ticksLeft,
                FADE_TICKS,
                RENDER_GROUPS,
                OUTLINE_HALF_WIDTH,
                SHAPE_GRID_RESOLUTION,
                shader
        );
    }

    /**
     * Regroups the stored positions against the current world. A position is dropped if m_46805_
     * fails or if its state no longer matches. A surviving position is placed by a freshly
     * looked-up palette. The method returns true and replaces ACTIVE_GROUPS when anything was
     * dropped, any position's palette key differs from its old group's key, or the group count
     * changed. A block replaced by another matching block with the same key leaves the result
     * false.
     */
    private static boolean pruneAndRegroupFromWorld(Level level) {
        if (ACTIVE_GROUPS.isEmpty()) return false;

        boolean changed = false;
        Map<Long, ActiveGroup> next = new HashMap<>();

        for (ActiveGroup oldGroup : ACTIVE_GROUPS.values()) {
            for (BlockPos pos : oldGroup.blocks) {
                if (!level.m_46805_(pos)) { changed = true; continue; }

                BlockState state = level.m_8055_(pos);
                if (state.m_60795_() || !shouldHighlight(state)) { changed = true; continue; }

                Palette palette = getPaletteForState(state);
                long key = palette.key();

                ActiveGroup group = next.get(key);
                if (group == null) { group = new ActiveGroup(palette); next.put(key, group); }
                group.blocks.add(pos);

                if (key != oldGroup.palette.key()) changed = true;
            }
        }

        // Catches cases that the per-position checks miss, such as a group whose positions were
        // all dropped.
        if (next.size() != ACTIVE_GROUPS.size()) changed = true;

        if (changed) {
            // ACTIVE_GROUPS is final, so its contents are replaced instead of reassigning the
            // field.
            ACTIVE_GROUPS.clear();
            ACTIVE_GROUPS.putAll(next);
        }

        return changed;
    }

    /**
     * Flattens edges to 7 ints each: x0, y0, z0, x1, y1, z1, seed. Three edges give 21 ints, and a
     * null or empty list gives an empty array.
     */
    private static int[] packEdges(List<EdgeSegment> edges) {
        if (edges == null || edges.isEmpty()) return new int[0];
        int[] out = new int[edges.size() * 7];
        int i = 0;
        for (EdgeSegment e : edges) {
            out[i++] = e.x0i;
            out[i++] = e.y0i;
            out[i++] = e.z0i;
            out[i++] = e.x1i;
            out[i++] = e.y1i;
            out[i++] = e.z1i;
            out[i++] = e.shimmerSeed;
        }
        return out;
    }

    /**
     * Rebuilds outlines for every group from the current world, removes groups with no blocks or
     * no edges, and publishes a new RENDER_GROUPS list built from the groups that remain. With no
     * level, every group gets empty edges and is therefore removed.
     */
    private static void rebuildAllEdges() {
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;

        for (ActiveGroup group : ACTIVE_GROUPS.values()) {
            if (level == null) { group.edges = List.of(); continue; }
            group.edges = buildSilhouetteEdgesSmart(level, group.blocks, group.palette);
        }

        // Removing through the values view also removes the matching map entries.
        ACTIVE_GROUPS.values().removeIf(active -> active.blocks.isEmpty() || active.edges.isEmpty());

        List<OreOutlineOverlayRenderer.RenderGroup> groups = new ArrayList<>(ACTIVE_GROUPS.size());
        for (ActiveGroup active : ACTIVE_GROUPS.values()) {
            groups.add(new OreOutlineOverlayRenderer.RenderGroup(
                    active.palette.primaryRgb(),
                    active.palette.accentRgb(),
                    packEdges(active.edges)
            ));
        }
        RENDER_GROUPS = groups;
    }

    /**
     * Evaluates the state's shape with the m_82749_ context at this position and tests it with
     * Block.m_49916_. The answer is cached per state. A Throwable caches false, which sends the
     * group to the box-based path.
     */
    private static boolean isFullCubeCached(Level level, BlockPos pos, BlockState state) {
        Boolean cached = FULL_CUBE_STATE_CACHE.get(state);
        if (cached != null) return cached;
        try {
            VoxelShape shape = state.m_60651_(level, pos, CollisionContext.m_82749_());
            boolean full = Block.m_49916_(shape);
            FULL_CUBE_STATE_CACHE.put(state, full);
            return full;
        } catch (Throwable ignored) {
            FULL_CUBE_STATE_CACHE.put(state, false);
            return false;
        }
    }

    // Uses the cheaper whole-block path when every block is a full cube.
    private static List<EdgeSegment> buildSilhouetteEdgesSmart(Level level, Set<BlockPos> blocks, Palette palette) {
        // Reads the current world state, not the state seen at scan time. A single non-full state
        // switches the whole group to the box path, and states for which m_60795_ is true are
        // skipped.
        if (blocks.isEmpty()) return List.of();

        boolean allFull = true;

        for (BlockPos pos : blocks) {
            BlockState st = level.m_8055_(pos);
            if (st.m_60795_()) continue;
            if (!isFullCubeCached(level, pos, st)) {
                allFull = false;
                break;
            }
        }

        return allFull
                ? buildSilhouetteEdgesFromCubes(blocks, palette)
                : buildSilhouetteEdgesFromBoxesIntervals(level, blocks, palette);
    }

    /**
     * Whole-block path. Every block face whose neighbor is not in the set becomes a unit cell on
     * its plane. Only blocks in the set hide faces, so a face against any other solid block still
     * counts. Each plane's cell set is then traced into boundary runs, converted to grid units,
     * and deduplicated through EdgeKey.
     */
    private static List<EdgeSegment> buildSilhouetteEdgesFromCubes(Set<BlockPos> blocks, Palette palette) {
        if (blocks.isEmpty()) return List.of();

        Map<FacePlaneKey, LongOpenHashSet> faces = new HashMap<>();

        for (BlockPos pos : blocks) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.m_121945_(direction);
                if (blocks.contains(neighbor)) continue;

                int plane;
                int u;
                int v;

                switch (direction) {
                    // The plane lies at the block's low coordinate for NORTH, WEST and DOWN and
                    // one past it for SOUTH, EAST and UP. The u and v axes match the mapping in
                    // add3DEdge.
                    case NORTH -> { plane = pos.m_123343_(); u = pos.m_123341_(); v = pos.m_123342_(); }
                    case SOUTH -> { plane = pos.m_123343_() + 1; u = pos.m_123341_(); v = pos.m_123342_(); }
                    case WEST  -> { plane = pos.m_123341_(); u = pos.m_123343_(); v = pos.m_123342_(); }
                    case EAST  -> { plane = pos.m_123341_() + 1; u = pos.m_123343_(); v = pos.m_123342_(); }
                    case DOWN  -> { plane = pos.m_123342_(); u = pos.m_123341_(); v = pos.m_123343_(); }
                    case UP    -> { plane = pos.m_123342_() + 1; u = pos.m_123341_(); v = pos.m_123343_(); }
                    default -> { continue; }
                }

                FacePlaneKey key = new FacePlaneKey(direction, plane);
                faces.computeIfAbsent(key, k -> new LongOpenHashSet()).add(packUV(u, v));
            }
        }

        if (faces.isEmpty()) return List.of();

        // Each cube edge is found once on each of its two face planes. A lone cube yields 24
        // additions but only 12 distinct keys.
        Set<EdgeKey> edges = new HashSet<>(4096);

        for (Map.Entry<FacePlaneKey, LongOpenHashSet> entry : faces.entrySet()) {
            FacePlaneKey key = entry.getKey();
            LongOpenHashSet cells = entry.getValue();
            if (cells == null || cells.isEmpty()) continue;

            Map<Integer, ArrayList<Integer>> vertical = new HashMap<>();
            Map<Integer, ArrayList<Integer>> horizontal = new HashMap<>();

            LongIterator it = cells.iterator();
            while (it.hasNext()) {
                long packed = it.nextLong();
                int u = unpackU(packed);
                int v = unpackV(packed);

                // A side of a cell with no neighboring cell is a boundary. Left and right sides go
                // under the u line at u and u+1, listing v. Bottom and top sides go under the v
                // line at v and v+1, listing u.
                if (!cells.contains(packUV(u - 1, v))) vertical.computeIfAbsent(u, k -> new ArrayList<>()).add(v);
                if (!cells.contains(packUV(u + 1, v))) vertical.computeIfAbsent(u + 1, k -> new ArrayList<>()).add(v);

                if (!cells.contains(packUV(u, v - 1))) horizontal.computeIfAbsent(v, k -> new ArrayList<>()).add(u);
                if (!cells.contains(packUV(u, v + 1))) horizontal.computeIfAbsent(v + 1, k -> new ArrayList<>()).add(u);
            }

            // Sorted coordinates are merged into contiguous runs. On one line, v values 3, 4, 5, 8
            // give segments [3,6) and [8,9). The set has no duplicate cells, so no value repeats.
            for (Map.Entry<Integer, ArrayList<Integer>> e : vertical.entrySet()) {
                int u = e.getKey();
                ArrayList<Integer> vs = e.getValue();
                vs.sort(Integer::compareTo);

                int start = vs.get(0);
                int last = start;

                for (int i = 1; i < vs.size(); i++) {
                    int cur = vs.get(i);
                    if (cur == last + 1) { last = cur; continue; }
                    add3DEdgeCubeScaled(edges, key.direction(), key.plane(), u, start, u, last + 1);
                    start = cur;
                    last = cur;
                }

                add3DEdgeCubeScaled(edges, key.direction(), key.plane(), u, start, u, last + 1);
            }

            for (Map.Entry<Integer, ArrayList<Integer>> e : horizontal.entrySet()) {
                int v = e.getKey();
                ArrayList<Integer> us = e.getValue();
                us.sort(Integer::compareTo);

                int start = us.get(0);
                int last = start;

                for (int i = 1; i < us.size(); i++) {
                    int cur = us.get(i);
                    if (cur == last + 1) { last = cur; continue; }
                    add3DEdgeCubeScaled(edges, key.direction(), key.plane(), start, v, last + 1, v);
                    start = cur;
                    last = cur;
                }

                add3DEdgeCubeScaled(edges, key.direction(), key.plane(), start, v, last + 1, v);
            }
        }

        if (edges.isEmpty()) return List.of();

        ArrayList<EdgeSegment> out = new ArrayList<>(edges.size());
        // Mixes the palette into every seed, so the same edge gets different seeds in groups with
        // different colors.
        int seedSalt = palette.primaryRgb() ^ (palette.accentRgb() * 31);

        for (EdgeKey e : edges) {
            int seed = seedFromEdge(e.x0(), e.y0(), e.z0(), e.x1(), e.y1(), e.z1(), seedSalt);
            out.add(new EdgeSegment(e.x0(), e.y0(), e.z0(), e.x1(), e.y1(), e.z1(), seed));
        }
        return out;
    }

    /**
     * Scales block-unit coordinates by 16 so whole-block edges use the same grid as box edges.
     */
    private static void add3DEdgeCubeScaled(Set<EdgeKey> edges, Direction direction, int planeBlock, int u0Block, int v0Block, int u1Block, int v1Block) {
        int planeGrid = planeBlock * SHAPE_GRID_RESOLUTION;
        int u0Grid = u0Block * SHAPE_GRID_RESOLUTION;
        int v0Grid = v0Block * SHAPE_GRID_RESOLUTION;
        int u1Grid = u1Block * SHAPE_GRID_RESOLUTION;
        int v1Grid = v1Block * SHAPE_GRID_RESOLUTION;
        add3DEdge(edges, direction, planeGrid, u0Grid, v0Grid, u1Grid, v1Grid);
    }

    /**
     * Rounds a 0..1 coordinate to the nearest sixteenth and clamps it. For example, 0.3 becomes
     * 4.8, which rounds to 5, and 1.02 becomes 16.32, which clamps to 16.
     */
    private static int toGrid(double v01) {
        int g = (int) Math.round(v01 * SHAPE_GRID_RESOLUTION);
        return Mth.m_14045_(g, 0, SHAPE_GRID_RESOLUTION);
    }

    /**
     * Returns the state's boxes in grid units, cached per state. A cached full-cube flag
     * short-circuits to the shared full box. Otherwise the shape is evaluated, the flag is
     * recorded, and each box is quantized. A Throwable caches an empty array, so that block adds
     * nothing to the outline.
     */
    private static QuantizedBox[] getQuantizedBoxesCached(Level level, BlockPos pos, BlockState state) {
        QuantizedBox[] cached = QUANTIZED_BOX_CACHE.get(state);
        if (cached != null) return cached;

        Boolean full = FULL_CUBE_STATE_CACHE.get(state);
        if (Boolean.TRUE.equals(full)) {
            QUANTIZED_BOX_CACHE.put(state, FULL_CUBE_QUANTIZED_BOXES);
            return FULL_CUBE_QUANTIZED_BOXES;
        }

        try {
            VoxelShape shape = state.m_60651_(level, pos, CollisionContext.m_82749_());
            boolean isFull = Block.m_49916_(shape);
            FULL_CUBE_STATE_CACHE.put(state, isFull);
            if (isFull) {
                QUANTIZED_BOX_CACHE.put(state, FULL_CUBE_QUANTIZED_BOXES);
                return FULL_CUBE_QUANTIZED_BOXES;
            }

            List<AABB> boxes = shape.m_83299_();
            if (boxes.isEmpty()) {
                cached = new QuantizedBox[0];
            } else {
                ArrayList<QuantizedBox> out = new ArrayList<>(boxes.size());
                for (AABB b : boxes) {
                    int minX = toGrid(b.f_82288_);
                    int maxX = toGrid(b.f_82291_);
                    int minY = toGrid(b.f_82289_);
                    int maxY = toGrid(b.f_82292_);
                    int minZ = toGrid(b.f_82290_);
                    int maxZ = toGrid(b.f_82293_);
                    // Boxes thinner than half a grid step can round to zero size and are dropped.
                    // A box spanning x 0.0 to 0.02 maps to 0 and 0.
                    if (maxX <= minX || maxY <= minY || maxZ <= minZ) continue;
                    out.add(new QuantizedBox(minX, maxX, minY, maxY, minZ, maxZ));
                }
                cached = out.toArray(new QuantizedBox[0]);
            }
        } catch (Throwable ignored) {
            FULL_CUBE_STATE_CACHE.put(state, false);
            cached = new QuantizedBox[0];
        }

        QUANTIZED_BOX_CACHE.put(state, cached);
        return cached;
    }

    /**
     * Adds [u0, u1) to every row v in [v0, v1). An empty or inverted rectangle is ignored.
     */
    private static void stampRectangle(Map<FacePlaneKey, FaceRowIntervals> faces, Direction direction, int plane, int u0, int v0, int u1, int v1) {
        if (u1 <= u0 || v1 <= v0) return;

        FacePlaneKey key = new FacePlaneKey(direction, plane);
        FaceRowIntervals faceRows = faces.get(key);
        if (faceRows == null) {
            faceRows = new FaceRowIntervals();
            faces.put(key, faceRows);
        }

        for (int y = v0; y < v1; y++) {
            IntArrayList arr = faceRows.rowIntervals.get(y);
            if (arr == null) {
                arr = new IntArrayList(8);
                faceRows.rowIntervals.put(y, arr);
            }
            arr.add(u0);
            arr.add(u1);
        }
    }

    // Sorts [start, end) pairs and merges overlapping or touching ones.
    private static void mergeIntervalsInPlace(IntArrayList srcPairs) {
        // Each pair is packed into one long, with the start in the high 32 bits and the end as
        // unsigned low bits. Sorting therefore orders by signed start. Ties in start are harmless
        // because the merge keeps the larger end.
        int n = srcPairs.size() >> 1;
        if (n <= 0) {
            srcPairs.clear();
            return;
        }
        // An odd leftover value makes n round down, so a single value counts as no pairs and is
        // cleared.
        if (n == 1) return;

        long[] tmp = new long[n];
        for (int i = 0; i < n; i++) {
            int a = srcPairs.getInt(i * 2);
            int b = srcPairs.getInt(i * 2 + 1);
            tmp[i] = ((long) a << 32) | (b & 0xFFFFFFFFL);
        }
        Arrays.sort(tmp);

        srcPairs.clear();

        int curA = (int) (tmp[0] >> 32);
        int curB = (int) tmp[0];

        for (int i = 1; i < n; i++) {
            int a = (int) (tmp[i] >> 32);
            int b = (int) tmp[i];

            // Touching pairs merge as well as overlapping ones. For example, [0,2) and [2,5)
            // become [0,5).
            if (a <= curB) {
                if (b > curB) curB = b;
                continue;
            }

            srcPairs.add(curA);
            srcPairs.add(curB);
            curA = a;
            curB = b;
        }

        srcPairs.add(curA);
        srcPairs.add(curB);
    }

    // Writes base minus cut into out; both inputs are sorted, merged interval pairs.
    private static void subtractIntervalsInto(IntArrayList out, IntArrayList base, IntArrayList cut) {
        // Walks both lists once. j skips cut pairs that end at or before the current start, and k
        // covers cut pairs overlapping [cur, a1), emitting the gaps between them. For example,
        // base [0,10) with cut [2,4) and [6,8) gives [0,2), [4,6) and [8,10).
        out.clear();
        if (base == null || base.isEmpty()) return;
        if (cut == null || cut.isEmpty()) {
            out.addAll(base);
            return;
        }

        int j = 0;

        for (int i = 0; i < base.size(); i += 2) {
            int a0 = base.getInt(i);
            int a1 = base.getInt(i + 1);

            int cur = a0;
            while (j < cut.size() && cut.getInt(j + 1) <= cur) j += 2;

            int k = j;
            while (k < cut.size()) {
                int b0 = cut.getInt(k);
                int b1 = cut.getInt(k + 1);
                if (b0 >= a1) break;

                if (b0 > cur) {
                    out.add(cur);
                    out.add(Math.min(b0, a1));
                }

                if (b1 > cur) cur = b1;
                if (cur >= a1) break;
                k += 2;
            }

            // The next base pair begins no earlier, so the scan resumes where this one stopped.
            j = k;

            if (cur < a1) {
                out.add(cur);
                out.add(a1);
            }
        }
    }

    /**
     * Sorts and merges every row in place, then drops empty rows and then empty planes.
     * subtractIntervalsInto needs rows in this form.
     */
    private static void mergeAllFaceRows(Map<FacePlaneKey, FaceRowIntervals> faces) {
        Iterator<Map.Entry<FacePlaneKey, FaceRowIntervals>> fit = faces.entrySet().iterator();
        while (fit.hasNext()) {
            Map.Entry<FacePlaneKey, FaceRowIntervals> fe = fit.next();
            FaceRowIntervals fr = fe.getValue();

            ObjectIterator<Int2ObjectMap.Entry<IntArrayList>> it = fr.rowIntervals.int2ObjectEntrySet().iterator();
            while (it.hasNext()) {
                Int2ObjectMap.Entry<IntArrayList> e = it.next();
                IntArrayList arr = e.getValue();
                mergeIntervalsInPlace(arr);
                if (arr.isEmpty()) it.remove();
            }

            if (fr.rowIntervals.isEmpty()) fit.remove();
        }
    }

    // Removes the overlap of opposite-facing faces on the same plane, where two shapes touch.
    private static void cancelInternalFacesIntervals(Map<FacePlaneKey, FaceRowIntervals> faces) {
        // The keys are copied because entries are removed while looping.
        ArrayList<FacePlaneKey> keys = new ArrayList<>(faces.keySet());

        IntArrayList tmpA = new IntArrayList();
        IntArrayList tmpB = new IntArrayList();

        for (FacePlaneKey key : keys) {
            Direction d = key.direction();
            // Only WEST, NORTH and DOWN keys start a pairing, so each opposite pair is handled
            // once.
            if (d != Direction.WEST && d != Direction.NORTH && d != Direction.DOWN) continue;

            FacePlaneKey opKey = new FacePlaneKey(d.m_122424_(), key.plane());

            FaceRowIntervals a = faces.get(key);
            FaceRowIntervals b = faces.get(opKey);
            if (a == null || b == null) continue;

            Int2ObjectOpenHashMap<IntArrayList> mapA = a.rowIntervals;
            Int2ObjectOpenHashMap<IntArrayList> mapB = b.rowIntervals;

            // Rows are iterated from the side with fewer rows, since only rows present on both
            // sides can overlap.
            boolean aIsSmaller = mapA.size() <= mapB.size();
            Int2ObjectOpenHashMap<IntArrayList> smallerRows = aIsSmaller ? mapA : mapB;
            Int2ObjectOpenHashMap<IntArrayList> largerRows = aIsSmaller ? mapB : mapA;

            ObjectIterator<Int2ObjectMap.Entry<IntArrayList>> it = smallerRows.int2ObjectEntrySet().iterator();
            while (it.hasNext()) {
                Int2ObjectMap.Entry<IntArrayList> eSmall = it.next();
                int y = eSmall.getIntKey();
                IntArrayList small = eSmall.getValue();

                IntArrayList big = largerRows.get(y);
                if (big == null) continue;

                tmpA.clear();
                tmpB.clear();

                // Both sides lose the shared part. For two slabs stacked flush, the lower one's UP
                // row and the upper one's DOWN row cancel, so no edge is drawn at the seam.
                subtractIntervalsInto(tmpA, small, big);
                subtractIntervalsInto(tmpB, big, small);

                small.clear();
                small.addAll(tmpA);

                big.clear();
                big.addAll(tmpB);

                if (small.isEmpty()) it.remove();
                if (big.isEmpty()) largerRows.remove(y);
            }

            if (mapA.isEmpty()) faces.remove(key);
            if (mapB.isEmpty()) faces.remove(opKey);
        }
    }

    /**
     * Builds the boundary of one plane's merged rows. Each interval end adds a one-row vertical
     * piece at that u. The parts of a row not covered by the row below form a horizontal edge at
     * its bottom, and the parts not covered by the row above form one at its top. Rows 0 and 1,
     * both [0,4), yield vertical [0,2) at u=0 and u=4, plus horizontal [0,4) at v=0 and v=2.
     */
    private static void addEdgesFromIntervals(Set<EdgeKey> edges, Direction direction, int plane, Int2ObjectOpenHashMap<IntArrayList> rows) {
        Int2ObjectOpenHashMap<IntArrayList> vertical = new Int2ObjectOpenHashMap<>();
        Int2ObjectOpenHashMap<IntArrayList> horizontal = new Int2ObjectOpenHashMap<>();
        IntArrayList tmp = new IntArrayList();

        ObjectIterator<Int2ObjectMap.Entry<IntArrayList>> it = rows.int2ObjectEntrySet().iterator();
        while (it.hasNext()) {
            Int2ObjectMap.Entry<IntArrayList> e = it.next();
            int y = e.getIntKey();
            IntArrayList cur = e.getValue();

            for (int i = 0; i < cur.size(); i += 2) {
                int x0 = cur.getInt(i);
                int x1 = cur.getInt(i + 1);

                IntArrayList vx0 = vertical.get(x0);
                if (vx0 == null) { vx0 = new IntArrayList(); vertical.put(x0, vx0); }
                vx0.add(y);

                IntArrayList vx1 = vertical.get(x1);
                if (vx1 == null) { vx1 = new IntArrayList(); vertical.put(x1, vx1); }
                vx1.add(y);
            }

            IntArrayList below = rows.get(y - 1);
            subtractIntervalsInto(tmp, cur, below);
            if (!tmp.isEmpty()) {
                IntArrayList h = horizontal.get(y);
                if (h == null) { h = new IntArrayList(); horizontal.put(y, h); }
                h.addAll(tmp);
            }

            IntArrayList above = rows.get(y + 1);
            subtractIntervalsInto(tmp, cur, above);
            if (!tmp.isEmpty()) {
                IntArrayList h = horizontal.get(y + 1);
                if (h == null) { h = new IntArrayList(); horizontal.put(y + 1, h); }
                h.addAll(tmp);
            }
        }

        ObjectIterator<Int2ObjectMap.Entry<IntArrayList>> vit = vertical.int2ObjectEntrySet().iterator();
        while (vit.hasNext()) {
            Int2ObjectMap.Entry<IntArrayList> ve = vit.next();
            int x = ve.getIntKey();
            IntArrayList ys = ve.getValue();
            if (ys.isEmpty()) continue;

            int[] arr = ys.toIntArray();
            Arrays.sort(arr);

            int start = arr[0];
            int last = start;

            for (int i = 1; i < arr.length; i++) {
                int y = arr[i];
                // Repeated v values are skipped, and consecutive values extend the run.
                if (y == last) continue;
                if (y == last + 1) { last = y; continue; }

                add3DEdge(edges, direction, plane, x, start, x, last + 1);
                start = y;
                last = y;
            }

            add3DEdge(edges, direction, plane, x, start, x, last + 1);
        }

        ObjectIterator<Int2ObjectMap.Entry<IntArrayList>> hit = horizontal.int2ObjectEntrySet().iterator();
        while (hit.hasNext()) {
            Int2ObjectMap.Entry<IntArrayList> he = hit.next();
            int y = he.getIntKey();
            IntArrayList pairs = he.getValue();
            if (pairs.isEmpty()) continue;

            // A horizontal line can receive pairs from the row above it and from the row below it,
            // and merging joins pieces that touch.
            mergeIntervalsInPlace(pairs);

            for (int i = 0; i < pairs.size(); i += 2) {
                int x0 = pairs.getInt(i);
                int x1 = pairs.getInt(i + 1);
                add3DEdge(edges, direction, plane, x0, y, x1, y);
            }
        }
    }

    /**
     * Box path. Every quantized box is offset by the block position times 16 and its six faces are
     * stamped onto their planes. Rows are merged, coplanar opposite faces are cancelled, and the
     * remaining regions are traced into edges. The merge must come before the cancel, because
     * interval subtraction needs sorted, merged input.
     */
    private static List<EdgeSegment> buildSilhouetteEdgesFromBoxesIntervals(Level level, Set<BlockPos> blocks, Palette palette) {
        if (blocks.isEmpty()) return List.of();

        Map<FacePlaneKey, FaceRowIntervals> faces = new HashMap<>();

        for (BlockPos pos : blocks) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;

            QuantizedBox[] qboxes = getQuantizedBoxesCached(level, pos, state);
            if (qboxes.length == 0) continue;

            int ox = pos.m_123341_() * SHAPE_GRID_RESOLUTION;
            int oy = pos.m_123342_() * SHAPE_GRID_RESOLUTION;
            int oz = pos.m_123343_() * SHAPE_GRID_RESOLUTION;

            for (QuantizedBox qb : qboxes) {
                int minX = ox + qb.minX();
                int maxX = ox + qb.maxX();
                int minY = oy + qb.minY();
                int maxY = oy + qb.maxY();
                int minZ = oz + qb.minZ();
                int maxZ = oz + qb.maxZ();

                if (maxX <= minX || maxY <= minY || maxZ <= minZ) continue;

                // The u and v order for each direction must match add3DEdge: WEST and EAST use z
                // then y, NORTH and SOUTH use x then y, and DOWN and UP use x then z.
                stampRectangle(faces, Direction.WEST,  minX, minZ, minY, maxZ, maxY);
                stampRectangle(faces, Direction.EAST,  maxX, minZ, minY, maxZ, maxY);
                stampRectangle(faces, Direction.NORTH, minZ, minX, minY, maxX, maxY);
                stampRectangle(faces, Direction.SOUTH, maxZ, minX, minY, maxX, maxY);
                stampRectangle(faces, Direction.DOWN,  minY, minX, minZ, maxX, maxZ);
                stampRectangle(faces, Direction.UP,    maxY, minX, minZ, maxX, maxZ);
            }
        }

        if (faces.isEmpty()) return List.of();

        mergeAllFaceRows(faces);
        if (faces.isEmpty()) return List.of();

        cancelInternalFacesIntervals(faces);
        if (faces.isEmpty()) return List.of();

        Set<EdgeKey> edges = new HashSet<>(8192);

        for (Map.Entry<FacePlaneKey, FaceRowIntervals> entry : faces.entrySet()) {
            FacePlaneKey key = entry.getKey();
            FaceRowIntervals faceRows = entry.getValue();
            if (faceRows.rowIntervals.isEmpty()) continue;

            addEdgesFromIntervals(edges, key.direction(), key.plane(), faceRows.rowIntervals);
        }

        if (edges.isEmpty()) return List.of();

        ArrayList<EdgeSegment> out = new ArrayList<>(edges.size());
        int seedSalt = palette.primaryRgb() ^ (palette.accentRgb() * 31);

        for (EdgeKey e : edges) {
            int seed = seedFromEdge(e.x0(), e.y0(), e.z0(), e.x1(), e.y1(), e.z1(), seedSalt);
            out.add(new EdgeSegment(e.x0(), e.y0(), e.z0(), e.x1(), e.y1(), e.z1(), seed));
        }
        return out;
    }

    /**
     * Maps a plane coordinate and u, v back to x, y, z for the face's axis, then adds an EdgeKey,
     * whose canonical order dedupes it.
     */
    private static void add3DEdge(Set<EdgeKey> edges, Direction direction, int plane, int u0, int v0, int u1, int v1) {
        int x0, y0, z0, x1, y1, z1;
        switch (direction) {
            case NORTH, SOUTH -> { x0 = u0; y0 = v0; z0 = plane; x1 = u1; y1 = v1; z1 = plane; }
            case WEST, EAST  -> { x0 = plane; y0 = v0; z0 = u0; x1 = plane; y1 = v1; z1 = u1; }
            case DOWN, UP    -> { x0 = u0; y0 = plane; z0 = v0; x1 = u1; y1 = plane; z1 = v1; }
            default -> { return; }
        }
        edges.add(new EdgeKey(x0, y0, z0, x1, y1, z1));
    }

    /**
     * Packs u into the high 32 bits and v into the low 32 bits. unpackU uses an arithmetic shift
     * and unpackV an int cast, so negative values come back intact. For example, u=-1, v=-2
     * round-trips.
     */
    private static long packUV(int u, int v) {
        return ((long) u << 32) | (v & 0xFFFFFFFFL);
    }

    private static int unpackU(long packed) {
        return (int) (packed >> 32);
    }

    private static int unpackV(long packed) {
        return (int) packed;
    }

    // Deterministic 8-bit seed per edge, mixed with the palette salt.
    private static int seedFromEdge(int x0, int y0, int z0, int x1, int y1, int z1, int salt) {
        // Each coordinate and the salt is multiplied by its own constant and xored in. Three
        // shift-xor and multiply rounds then spread the bits, and the low 8 bits are kept. Because
        // EdgeKey is canonical, an edge gets the same seed whichever side it came from.
        long h = 0x9E3779B97F4A7C15L;
        h ^= (long) x0 * -6752110988234923001L;
        h ^= (long) y0 * -6939452855193903323L;
        h ^= (long) z0 * -4417276706812531889L;
        h ^= (long) x1 * 1609587929392839161L;
        h ^= (long) y1 * -2960836687051489901L;
        h ^= (long) z1 * -7723592293110705685L;
        h ^= (long) salt * 2685821657736338717L;
        h ^= (h >>> 33);
        h *= 0xff51afd7ed558ccdL;
        h ^= (h >>> 33);
        h *= 0xc4ceb9fe1a85ec53L;
        h ^= (h >>> 33);
        return (int) (h & 0xFF);
    }

    /**
     * Only the first state seen for a block determines that block's palette.
     */
    private static Palette getPaletteForState(BlockState state) {
        Block block = state.m_60734_();
        Palette cached = PALETTE_CACHE.get(block);
        if (cached != null) return cached;

        Palette result = computePaletteFromModelSprites(state);
        PALETTE_CACHE.put(block, result);
        return result;
    }

    // Picks a dominant saturated color from the model's sprites and a contrasting accent.
    private static Palette computePaletteFromModelSprites(BlockState state) {
        // Collects the particle sprite and the sprites of the model's unculled and per-direction
        // quads. The random source is reseeded with the same value before each query so repeated
        // calls see the same quads. Any Throwable in this method returns the fixed fallback pair.
        Minecraft mc = Minecraft.m_91087_();

        try {
            BakedModel model = mc.m_91289_().m_110910_(state);
            Set<TextureAtlasSprite> sprites = new HashSet<>();

            TextureAtlasSprite particle = model.m_6160_();
            sprites.add(particle);

            RandomSource rs = RandomSource.m_216335_(42L);

            for (BakedQuad quad : model.m_213637_(state, null, rs)) {
                sprites.add(quad.m_173410_());
            }

            for (Direction direction : Direction.values()) {
                rs.m_188584_(42L);
                for (BakedQuad quad : model.m_213637_(state, direction, rs)) {
                    sprites.add(quad.m_173410_());
                }
            }

            if (sprites.isEmpty()) return new Palette(0x12F58C, 0x0E0E10);

            // 5 bits per channel color histogram.
            final int BIN_COUNT = 32768;

            // Per bin, this keeps the total weight and the weighted channel sums, so a bin's mean
            // color is each sum divided by the weight.
            double[] w = new double[BIN_COUNT];
            double[] rSum = new double[BIN_COUNT];
            double[] gSum = new double[BIN_COUNT];
            double[] bSum = new double[BIN_COUNT];

            long sumR = 0, sumG = 0, sumB = 0;
            int sumCount = 0;

            double wTotal = 0.0;

            for (TextureAtlasSprite sprite : sprites) {
                int w0 = sprite.m_245424_().m_246492_();
                int h0 = sprite.m_245424_().m_245330_();
                if (w0 <= 0 || h0 <= 0) continue;

                // Samples about 12 steps per axis. A 16-pixel sprite gets step 1 and every pixel
                // is read, while a 32-pixel sprite gets step 2, giving 16 x 16 samples.
                int spanX = Math.max(1, w0 / 12);
                int spanY = Math.max(1, h0 / 12);

                for (int y = 0; y < h0; y += spanY) {
                    for (int x = 0; x < w0; x += spanX) {
                        // Reads frame 0 only and splits the color with the ABGR32 accessors.
                        // Pixels with alpha below 16 are ignored.
                        int argb = sprite.getPixelRGBA(0, x, y);
                        int a = FastColor.ABGR32.m_266503_(argb);
                        if (a < 16) continue;

                        int r = FastColor.ABGR32.m_266313_(argb);
                        int g = FastColor.ABGR32.m_266446_(argb);
                        int b = FastColor.ABGR32.m_266247_(argb);

                        // An unweighted average of every pixel that passed the alpha check. It is
                        // used only as a fallback primary.
                        sumR += r;
                        sumG += g;
                        sumB += b;
                        sumCount++;

                        float rf = r / 255f;
                        float gf = g / 255f;
                        float bf = b / 255f;

                        float max = Math.max(rf, Math.max(gf, bf));
                        float min = Math.min(rf, Math.min(gf, bf));
                        float sat = max - min;

                        float alpha01 = a / 255f;

                        // Weight is saturation to the power 1.7, times a brightness factor, times
                        // an alpha factor. Grey pixels have saturation 0 and are skipped. Opaque
                        // pure red weighs 1, while opaque (128,128,64) weighs about 0.095 x 0.63,
                        // roughly 0.06.
                        double pixW = Math.pow(sat, 1.7) * (0.25 + 0.75 * max) * (0.35 + 0.65 * alpha01);
                        if (pixW < 1.0e-7) continue;

                        // 5 bits per channel form the bin index. For example, (200,100,50) gives
                        // 25, 12 and 6, so the index is 25x1024 + 12x32 + 6 = 25990.
                        int r5 = (r >> 3);
                        int g5 = (g >> 3);
                        int b5 = (b >> 3);
                        int hbin = (r5 << 10) | (g5 << 5) | b5;

                        w[hbin] += pixW;
                        rSum[hbin] += r * pixW;
                        gSum[hbin] += g * pixW;
                        bSum[hbin] += b * pixW;

                        wTotal += pixW;
                    }
                }
            }

            int primaryAvg = sumCount > 0
                    ? polishForGlow((int) (sumR / sumCount), (int) (sumG / sumCount), (int) (sumB / sumCount))
                    : 0xBFBFBF;

            // When every sampled pixel is grey or transparent, the palette comes from the average
            // color, with an accent at 60 percent of it.
            if (wTotal <= 1.0e-6) {
                return new Palette(primaryAvg, darkenRgb(primaryAvg, 0.6f));
            }

            int pBin = -1;
            double pW = 0.0;

            // Takes the heaviest bin. The strict comparison keeps the lowest index on ties.
            for (int i = 0; i < w.length; i++) {
                if (w[i] > pW) {
                    pW = w[i];
                    pBin = i;
                }
            }

            if (pBin < 0 || pW <= 1.0e-6) {
                return new Palette(primaryAvg, darkenRgb(primaryAvg, 0.6f));
            }

            int pR = (int) Math.round(rSum[pBin] / w[pBin]);
            int pG = (int) Math.round(gSum[pBin] / w[pBin]);
            int pB = (int) Math.round(bSum[pBin] / w[pBin]);

            int primary = polishForGlow(pR, pG, pB);

            float pr = ((primary >> 16) & 255) / 255f;
            float pg = ((primary >> 8) & 255) / 255f;
            float pb = (primary & 255) / 255f;

            int bestBin = -1;
            double bestScore = -1.0;

            // Accent candidates are other bins holding at least 0.6 percent of the total weight.
            // Each score is the RGB distance from the primary times (0.25 + 0.75 x sqrt(share)).
            // Distance 0.5 at share 0.04 scores 0.2 and beats distance 0.3 at share 0.25, which
            // scores about 0.19.
            for (int i = 0; i < w.length; i++) {
                if (i == pBin) continue;
                if (w[i] <= 1.0e-8) continue;

                double weightFrac = w[i] / wTotal;
                if (weightFrac < 0.006) continue;

                int cr = (int) Math.round(rSum[i] / w[i]);
                int cg = (int) Math.round(gSum[i] / w[i]);
                int cb = (int) Math.round(bSum[i] / w[i]);
                int cCand = polishForGlow(cr, cg, cb);

                float cmR = ((cCand >> 16) & 255) / 255f;
                float cmG = ((cCand >> 8) & 255) / 255f;
                float cmB = (cCand & 255) / 255f;

                float dist = (float) Math.sqrt(
                        (pr - cmR) * (pr - cmR) +
                        (pg - cmG) * (pg - cmG) +
                        (pb - cmB) * (pb - cmB)
                );

                double score = dist * (0.25 + 0.75 * Math.sqrt(weightFrac));
                if (score > bestScore) {
                    bestScore = score;
                    bestBin = i;
                }
            }

            int accentColor;

            if (bestBin >= 0) {
                int aR = (int) Math.round(rSum[bestBin] / w[bestBin]);
                int aG = (int) Math.round(gSum[bestBin] / w[bestBin]);
                int aB = (int) Math.round(bSum[bestBin] / w[bestBin]);

                accentColor = polishForGlow(aR, aG, aB);

                float d = rgbDistance(primary, accentColor);
                // An accent closer than 0.16 to the primary is replaced by the primary darkened to
                // 60 percent.
                if (d < 0.16f) {
                    accentColor = darkenRgb(primary, 0.60f);
                }
            } else {
                accentColor = darkenRgb(primary, 0.60f);
            }

            return new Palette(primary, accentColor);

        } catch (Throwable ignored) {
            return new Palette(0x12F58C, 0x0E0E10);
        }
    }

    /**
     * Euclidean distance between two 0xRRGGBB colors in normalized RGB, from 0 up to about 1.732.
     */
    private static float rgbDistance(int a, int b) {
        float ar = ((a >> 16) & 255) / 255f;
        float ag = ((a >> 8) & 255) / 255f;
        float ab = (a & 255) / 255f;

        float br = ((b >> 16) & 255) / 255f;
        float bg = ((b >> 8) & 255) / 255f;
        float bb = (b & 255) / 255f;

        return (float) Math.sqrt(
                (ar - br) * (ar - br) +
                (ag - bg) * (ag - bg) +
                (ab - bb) * (ab - bb)
        );
    }

    /**
     * Scales each channel by the factor clamped to 0..1 and truncates. 0xFF8040 at 0.6 becomes
     * 153, 76 and 38, which is 0x994C26.
     */
    private static int darkenRgb(int rgb, float factor) {
        factor = Mth.m_14036_(factor, 0f, 1f);

        int r = (rgb >> 16) & 255;
        int g = (rgb >> 8) & 255;
        int b = rgb & 255;

        r = (int)(r * factor);
        g = (int)(g * factor);
        b = (int)(b * factor);

        return (Mth.m_14045_(r, 0, 255) << 16)
                | (Mth.m_14045_(g, 0, 255) << 8)
                | Mth.m_14045_(b, 0, 255);
    }

    // Boosts saturation, then scales brightness toward a fixed luminance target.
    private static int polishForGlow(int r, int g, int b) {
        // Pushes each channel away from the channel mean by s. s is 2 x (1 + 0.85 x (1 - chroma)),
        // capped at 2.8, so grey input gets the cap and fully saturated input gets 2. The result
        // is then scaled toward Rec. 709 luminance 0.70, with the gain capped at 2.7. The 0.001
        // keeps black from dividing by zero, and black stays black. Input (200,100,50) comes out
        // at roughly (255,120,0).
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;

        float maxc = Math.max(rf, Math.max(gf, bf));
        float minc = Math.min(rf, Math.min(gf, bf));
        float chroma = maxc - minc;

        float lum = (rf + gf + bf) / 3f;

        float satBoost = 2.0f;
        float vibrance = 0.85f;

        float vibF = 1f + vibrance * (1f - chroma);
        float s = Math.min(2.8f, satBoost * vibF);

        rf = lum + (rf - lum) * s;
        gf = lum + (gf - lum) * s;
        bf = lum + (bf - lum) * s;

        rf = Mth.m_14036_(rf, 0f, 1f);
        gf = Mth.m_14036_(gf, 0f, 1f);
        bf = Mth.m_14036_(bf, 0f, 1f);

        float yNow = (0.2126f * rf + 0.7152f * gf + 0.0722f * bf);
        float yTarget = 0.70f;

        float gain = yTarget / (yNow + 0.001f);
        gain = Math.min(gain, 2.7f);

        rf = Mth.m_14036_(rf * gain, 0f, 1f);
        gf = Mth.m_14036_(gf * gain, 0f, 1f);
        bf = Mth.m_14036_(bf * gain, 0f, 1f);

        int rr = (int)(rf * 255f);
        int gg = (int)(gf * 255f);
        int bb = (int)(bf * 255f);

        return (rr << 16) | (gg << 8) | bb;
    }
}
