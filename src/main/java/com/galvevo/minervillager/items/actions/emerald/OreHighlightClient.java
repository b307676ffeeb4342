/*
 * Client-side ore outline effect. startScan collects ore-tagged block positions in a sphere around
 * a player, groups them by a two-colour palette taken from each block's model textures, and turns
 * each group into merged silhouette edge segments. The client tick handler counts down a 100-tick
 * lifetime, re-reads the level every few ticks to drop or regroup positions, and clears everything
 * at zero or when no level or player is present. The render handler draws every group's edges as
 * camera-facing quads, fading them over the last 40 ticks. All state is static and shared by these
 * three entry points.
 */
package com.galvevo.minervillager.items.actions.emerald;

import com.galvevo.minervillager.MinerVillagerClient;
import com.galvevo.minervillager.screen.miner.MinerVillagerRenderTypes;
import com.galvevo.minervillager.screen.miner.MinerVillagerShaders;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Registered on the Forge bus for the client dist only, so every handler and all state here are
 * static and shared across scans.
 */
@Mod.EventBusSubscriber(modid = "minervillager", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OreHighlightClient {

    // ---- Visual tuning ----
    public static float OUTLINE_HALF_WIDTH = 0.044f;

    // ---- Lifetime (3s hold + 2s fade) ----
    private static final int HOLD_TICKS  = 3 * 20;
    /**
     * Strength stays at 1 until ticksLeft drops to this many ticks, then fades to 0.
     */
    private static final int FADE_TICKS  = 2 * 20;
    /**
     * 60 + 40 = 100 ticks; startScan resets the countdown to this value.
     */
    private static final int TOTAL_TICKS = HOLD_TICKS + FADE_TICKS;

    // ---- Radius ----
    private static final int DEFAULT_RADIUS_BLOCKS = 32;

    // ---- Safety caps / perf ----
    private static final int MAX_HIGHLIGHTS = 2048;

    /**
     * Remaining lifetime. Zero or less means the effect is inactive, and both handlers return
     * early.
     */
    private static int ticksLeft = 0;

    /**
     * Primary colour drives the vertex RGB, and accent is sent as a per-group shader uniform.
     */
    private record Palette(int primaryRgb, int accentRgb) {
        /**
         * Packs the two 24-bit colours into 48 bits, primary high and accent low. Equal colour
         * pairs give equal keys, so different ore blocks with identical palettes share one group.
         */
        long key() { return ((long)(primaryRgb & 0xFFFFFF) << 24) | (long)(accentRgb & 0xFFFFFF); }
    }

    /**
     * Keyed by Block, not BlockState, so every state of a block reuses the palette computed for
     * the first state seen. Entries are only ever added.
     */
    private static final Map<Block, Palette> PALETTE_CACHE = new HashMap<>();

    /**
     * One colour group. The edges list is rebuilt from blocks whenever membership changes.
     */
    private static final class ActiveGroup {
        final Palette palette;
        final HashSet<BlockPos> blocks = new HashSet<>();
        /**
         * Starts empty; rebuildAllEdges drops any group whose list is still empty.
         */
        List<EdgeSegment> edges = List.of();
        ActiveGroup(Palette palette) { this.palette = palette; }
    }

    /**
     * Groups keyed by Palette.key(). Rendering, pruning and edge building all iterate this map.
     */
    private static final Map<Long, ActiveGroup> ACTIVE_GROUPS = new HashMap<>();

    /**
     * Replaces any previous scan: collects ore positions, builds edges, then arms the lifetime.
     * The Y range is clamped to the level's height bounds, so only X and Z can run the full
     * radius.
     */
    public static void startScan(Player player) {
        Level level = player.m_9236_();

        // Cleared first so a repeated scan never merges with positions from an older one.
        ACTIVE_GROUPS.clear();

        BlockPos center = player.m_20183_();
        int radius = DEFAULT_RADIUS_BLOCKS;
        // Squared radius (1024), so the sphere test needs no square root.
        int r2 = radius * radius;

        // clamp the Y range to the level's build height
        int minY = Math.max(level.m_141937_(), center.m_123342_() - radius);
        // The upper bound is one below the value returned by m_151558_, keeping y within the
        // level's height range.
        int maxY = Math.min(level.m_151558_() - 1, center.m_123342_() + radius);

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int found = 0;

        // Simple cube-with-spherical-filter scan
        for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
            int dx = x - center.m_123341_();
            for (int y = minY; y <= maxY; y++) {
                int dy = y - center.m_123342_();
                for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                    int dz = z - center.m_123343_();
                    // Cube corners fall outside the sphere. For example, dx=dy=dz=20 gives 1200 >
                    // 1024 and is skipped.
                    if (dx*dx + dy*dy + dz*dz > r2) continue;

                    cursor.m_122178_(x, y, z);
                    // Positions where m_46805_ is false are skipped before the state is read.
                    if (!level.m_46805_(cursor)) continue;

                    BlockState state = level.m_8055_(cursor);
                    // Keeps only states that fail m_60795_ and are in Tags.Blocks.ORES.
                    // pruneAndRegroupFromWorld uses the same test later.
                    if (state.m_60795_() || !state.m_204336_(Tags.Blocks.ORES)) continue;

                    Palette p = getPaletteForState(state);
                    long key = p.key();
                    // Each block is filed under its palette key, creating the group lazily on
                    // first use.
                    ActiveGroup g = ACTIVE_GROUPS.computeIfAbsent(key, k -> new ActiveGroup(p));
                    // The cursor itself is mutated on every iteration, so the value from m_7949_
                    // is stored instead.
                    g.blocks.add(cursor.m_7949_());

                    // Stops after 2048 positions. Pushing x and y past their bounds makes both
                    // outer loops exit once the inner break runs.
                    if (++found >= MAX_HIGHLIGHTS) {
                        x = center.m_123341_() + radius + 1; // break outer
                        y = maxY + 1; // and the y loop
                        break;
                    }
                }
            }
        }

        // Edges must exist before ticksLeft is set, because rendering starts as soon as ticksLeft
        // is positive.
        rebuildAllEdges();
        // Restarting the ticker makes the first live update land exactly LIVE_UPDATE_EVERY_TICKS
        // ticks after the scan.
        ticksLeft = TOTAL_TICKS;
        liveUpdateTicker = 0;
    }
    /**
     * Values below 1 are treated as 1 by onClientTick, which avoids a modulo by zero.
     */
    public static int LIVE_UPDATE_EVERY_TICKS = 2; // lower = faster updates, higher = cheaper
    private static int liveUpdateTicker = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, on the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no level or player, state is dropped immediately, so nothing survives into the next
        // world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            ticksLeft = 0;
            ACTIVE_GROUPS.clear();
            return;
        }

        if (ticksLeft <= 0) return;
        ticksLeft--;

        // The tick that reaches zero frees the groups and skips the live update.
        if (ticksLeft == 0) {
            ACTIVE_GROUPS.clear();
            return;
        }

        // live update the highlight positions based on current level contents
        liveUpdateTicker++;
        // With the default 2, pruning runs on every second tick of the lifetime.
        int interval = Math.max(1, LIVE_UPDATE_EVERY_TICKS);
        if (liveUpdateTicker % interval == 0) {
            // Edges are recomputed only when membership actually changed, since silhouette
            // building is the expensive step.
            boolean changed = pruneAndRegroupFromWorld(mc.f_91073_);
            if (changed) rebuildAllEdges();
        }
    }
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Draws once per frame, at the AFTER_TRIPWIRE_BLOCKS stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        // ticksLeft is checked as well as the map, because groups can outlive the countdown for
        // part of a tick.
        if (ticksLeft <= 0 || ACTIVE_GROUPS.isEmpty()) return;

        ShaderInstance shader = MinerVillagerClient.ORE_OUTLINE_SHADER;
        // The shader field is read on every call and may still be null, in which case nothing is
        // drawn.
        if (shader == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        // A whole-block point built from the camera coordinates. Edge vertices are expressed
        // relative to it so the float coordinates stay small.
        BlockPos origin = BlockPos.m_274561_(camPos.f_82479_, camPos.f_82480_, camPos.f_82481_);
        int ox = origin.m_123341_(), oy = origin.m_123342_(), oz = origin.m_123343_();
        // Camera position in the same origin-relative space as the edge vertices, as billboardEdge
        // requires.
        Vec3 camLocal = camPos.m_82492_(ox, oy, oz);

        float partial = event.getPartialTick();
        float timeSeconds = (mc.f_91073_.m_46467_() + partial) / 20.0f;
        // Interpolates between ticks so the fade is smooth across frames. For example, ticksLeft
        // 30 at partial 0.5 gives 29.5.
        float ticksLeftF = ticksLeft - partial;

        // full strength while holding, smoothstep fade over the last FADE_TICKS
        float strength;
        if (ticksLeftF > FADE_TICKS) {
            strength = 1.0f;
        } else {
            // Smoothstep of the remaining fraction. For example, 20 ticks left gives t=0.5 and
            // strength 0.5, while 10 left gives t=0.25 and strength 0.15625.
            float t = Mth.m_14036_(ticksLeftF / FADE_TICKS, 0.0f, 1.0f);
            strength = t * t * (3.0f - 2.0f * t);
        }

        // Time and strength are shared by all groups. Only the accent uniform changes per group.
        MinerVillagerShaders.applyOreOutlineBaseUniforms(shader, timeSeconds, strength);

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // The pose is offset by origin minus camera while vertices are given relative to origin.
        // Their sum places each vertex relative to the camera.
        poseStack.m_85837_(ox - camPos.f_82479_, oy - camPos.f_82480_, oz - camPos.f_82481_);

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        // Depth test and depth writes are turned off for the outline draws and restored at the end
        // of the method, along with the pose push.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        final float halfWidth = OUTLINE_HALF_WIDTH;

        for (ActiveGroup group : ACTIVE_GROUPS.values()) {
            if (group.edges.isEmpty()) continue;

            // The accent is set just before this group's vertices are written and before the
            // m_109912_ call below, tying the uniform to this group's batch.
            MinerVillagerShaders.applyOreOutlineAccentUniform(shader, group.palette.accentRgb);

            int primary = group.palette.primaryRgb;
            int pr = (primary >> 16) & 0xFF;
            int pg = (primary >> 8) & 0xFF;
            int pb = primary & 0xFF;

            // The consumer is fetched inside the loop because each group's batch ends within its
            // own iteration.
            VertexConsumer vc = bufferSource.m_6299_(MinerVillagerRenderTypes.ORE_OUTLINE_RENDER_TYPE);
            Matrix4f m = poseStack.m_85850_().m_252922_();

            for (EdgeSegment e : group.edges) {
                float ax = BlockPos.m_121983_(e.a) - ox;
                float ay = BlockPos.m_122008_(e.a) - oy;
                float az = BlockPos.m_122015_(e.a) - oz;
                float bx = BlockPos.m_121983_(e.b) - ox;
                float by = BlockPos.m_122008_(e.b) - oy;
                float bz = BlockPos.m_122015_(e.b) - oz;

                // The primary colour fills the RGB channels, and the per-edge seed byte travels in
                // the alpha channel.
                billboardEdge(vc, m, ax, ay, az, bx, by, bz, camLocal, halfWidth, e.seedByte, pr, pg, pb);
            }

            // Ending the batch per group keeps the next group's accent uniform from applying to
            // these vertices.
            bufferSource.m_109912_(MinerVillagerRenderTypes.ORE_OUTLINE_RENDER_TYPE);
        }

        // Restores the state changed above in reverse order, then pops the pose pushed earlier.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        poseStack.m_85849_();
    }
    /**
     * Rebuilds the grouping from the level's current states and reports whether anything differs.
     * Positions that fail the load or ore test are dropped. Survivors are regrouped under their
     * current palette, so a block that turned into a different ore moves to another group.
     */
    private static boolean pruneAndRegroupFromWorld(Level level) {
        if (ACTIVE_GROUPS.isEmpty()) return false;

        boolean changed = false;
        Map<Long, ActiveGroup> newGroups = new HashMap<>();

        for (ActiveGroup oldGroup : ACTIVE_GROUPS.values()) {
            for (BlockPos pos : oldGroup.blocks) {
                // A position that fails m_46805_ is dropped from the highlight for the rest of the
                // effect's lifetime.
                if (!level.m_46805_(pos)) { changed = true; continue; }

                BlockState state = level.m_8055_(pos);
                // Mined or replaced blocks disappear here, which is what makes the outlines track
                // the level live.
                if (state.m_60795_() || !state.m_204336_(Tags.Blocks.ORES)) { changed = true; continue; }

                Palette p = getPaletteForState(state);
                long key = p.key();

                ActiveGroup ng = newGroups.get(key);
                if (ng == null) {
                    ng = new ActiveGroup(p);
                    newGroups.put(key, ng);
                }
                // The same BlockPos instance is reused; nothing is re-scanned, so no new positions
                // are ever added.
                ng.blocks.add(pos);

                // palette switched => group membership changed => must rebuild
                if (key != oldGroup.palette.key()) changed = true;
            }
        }

        // group count change => rebuild
        if (newGroups.size() != ACTIVE_GROUPS.size()) changed = true;

        // When nothing changed, the old groups and their already-built edges are kept untouched.
        if (changed) {
            ACTIVE_GROUPS.clear();
            ACTIVE_GROUPS.putAll(newGroups);
        }

        // Callers rebuild edges only on true, because newly created groups have empty edge lists.
        return changed;
    }
    // -------------------------------------------------------------------------
    // Silhouette edges
    // -------------------------------------------------------------------------
    private static void rebuildAllEdges() {
        // Each group's edges are rebuilt, even for groups whose blocks did not change.
        for (ActiveGroup g : ACTIVE_GROUPS.values()) {
            g.edges = buildSilhouetteEdges(g.blocks, g.palette);
        }
        // Groups that end up with no blocks or no edges are dropped, so the render loop only sees
        // drawable groups.
        ACTIVE_GROUPS.values().removeIf(g -> g.blocks.isEmpty() || g.edges.isEmpty());
    }

    /**
     * Finds the outline of a block set. First, every exposed face is collected into a 2D cell grid
     * per (direction, plane). Next, the boundary of each grid's region is traced and collinear
     * unit edges are merged into runs. Finally, runs are mapped back to 3D and deduplicated with
     * an order-independent key. A single block yields 6 faces, each with 4 boundary segments,
     * giving 24 adds; each cube edge is shared by two faces, leaving 12 segments.
     */
    private static List<EdgeSegment> buildSilhouetteEdges(Set<BlockPos> blocks, Palette palette) {
        if (blocks.isEmpty()) return List.of();

        // Faces are split by direction as well as plane, so two opposite faces on the same plane
        // stay in separate grids.
        Map<FacePlaneKey, HashSet<Long>> faceCells = new HashMap<>();

        for (BlockPos p : blocks) {
            for (Direction dir : Direction.values()) {
                BlockPos n = p.m_121945_(dir);
                // Faces touching another block of the same group are interior and are not
                // outlined.
                if (blocks.contains(n)) continue;

                int plane;
                int u;
                int v;

                // plane is the coordinate of the face along its normal; +1 for SOUTH, EAST and UP
                // because those faces sit on the far side of the block. (u, v) are the other two
                // coordinates.
                switch (dir) {
                    case NORTH -> { plane = p.m_123343_();     u = p.m_123341_(); v = p.m_123342_(); }
                    case SOUTH -> { plane = p.m_123343_() + 1; u = p.m_123341_(); v = p.m_123342_(); }
                    case WEST  -> { plane = p.m_123341_();     u = p.m_123343_(); v = p.m_123342_(); }
                    case EAST  -> { plane = p.m_123341_() + 1; u = p.m_123343_(); v = p.m_123342_(); }
                    case DOWN  -> { plane = p.m_123342_();     u = p.m_123341_(); v = p.m_123343_(); }
                    case UP    -> { plane = p.m_123342_() + 1; u = p.m_123341_(); v = p.m_123343_(); }
                    default -> { continue; }
                }

                // Each face becomes one unit cell in its plane's grid. worldPoint reverses this
                // mapping.
                FacePlaneKey key = new FacePlaneKey(dir, plane);
                faceCells.computeIfAbsent(key, k -> new HashSet<>()).add(packUV(u, v));
            }
        }

        // A set, so a 3D segment contributed by two adjacent face planes is kept only once;
        // EdgeKey's ordering makes (a,b) equal (b,a).
        HashSet<EdgeKey> edges = new HashSet<>(4096);

        for (var entry : faceCells.entrySet()) {
            FacePlaneKey key = entry.getKey();
            HashSet<Long> cells = entry.getValue();

            // vertical maps a u line to the v cells bordering it, and horizontal maps a v line to
            // the u cells bordering it.
            Map<Integer, ArrayList<Integer>> vertical = new HashMap<>();
            Map<Integer, ArrayList<Integer>> horizontal = new HashMap<>();

            // A cell side is a boundary when the neighbouring cell is missing. The left side lies
            // on line u and the right side on line u+1; the same holds for v.
            for (long cell : cells) {
                int u = unpackU(cell);
                int v = unpackV(cell);

                if (!cells.contains(packUV(u - 1, v))) vertical.computeIfAbsent(u, k -> new ArrayList<>()).add(v);
                if (!cells.contains(packUV(u + 1, v))) vertical.computeIfAbsent(u + 1, k -> new ArrayList<>()).add(v);

                if (!cells.contains(packUV(u, v - 1))) horizontal.computeIfAbsent(v, k -> new ArrayList<>()).add(u);
                if (!cells.contains(packUV(u, v + 1))) horizontal.computeIfAbsent(v + 1, k -> new ArrayList<>()).add(u);
            }

            // Sorted runs of consecutive v values merge into one segment. For example, v = 3,4,5,8
            // on line u gives segments v 3→6 and v 8→9.
            for (var ve : vertical.entrySet()) {
                int uConst = ve.getKey();
                ArrayList<Integer> vs = ve.getValue();
                vs.sort(Integer::compareTo);
                // Each list holds at least one value, because it was created by an add.
                int start = vs.get(0), prev = start;
                for (int i = 1; i < vs.size(); i++) {
                    int cur = vs.get(i);
                    // Extends the current run while values are consecutive; a gap closes the run
                    // and starts a new one.
                    if (cur == prev + 1) prev = cur;
                    else {
                        add3DEdge(edges, key.dir, key.plane, uConst, start, uConst, prev + 1);
                        start = cur; prev = cur;
                    }
                }
                // Emits the final open run, which the loop never closes.
                add3DEdge(edges, key.dir, key.plane, uConst, start, uConst, prev + 1);
            }

            // Same run merging as above, along lines of constant v.
            for (var he : horizontal.entrySet()) {
                int vConst = he.getKey();
                ArrayList<Integer> us = he.getValue();
                us.sort(Integer::compareTo);
                int start = us.get(0), prev = start;
                for (int i = 1; i < us.size(); i++) {
                    int cur = us.get(i);
                    if (cur == prev + 1) prev = cur;
                    else {
                        add3DEdge(edges, key.dir, key.plane, start, vConst, prev + 1, vConst);
                        start = cur; prev = cur;
                    }
                }
                add3DEdge(edges, key.dir, key.plane, start, vConst, prev + 1, vConst);
            }
        }

        // Every unique edge gets a seed, so each drawn quad carries its own byte.
        ArrayList<EdgeSegment> out = new ArrayList<>(edges.size());
        // Mixing both colours into the salt gives edges at the same position different seeds under
        // different palettes.
        int salt = palette.primaryRgb ^ (palette.accentRgb * 31);
        for (EdgeKey e : edges) {
            // Seeds depend only on endpoints and palette, so rebuilding the same edges reproduces
            // the same bytes.
            int seed = seedFromEdge(e.a, e.b, salt);
            out.add(new EdgeSegment(e.a, e.b, seed));
        }
        return out;
    }

    /**
     * Converts a 2D segment in a face plane to two packed 3D points and adds them as one
     * deduplicated key.
     */
    private static void add3DEdge(Set<EdgeKey> edges, Direction dir, int plane, int u0, int v0, int u1, int v1) {
        long from = worldPoint(dir, plane, u0, v0);
        long to   = worldPoint(dir, plane, u1, v1);
        edges.add(new EdgeKey(from, to));
    }

    /**
     * Inverts the face-to-grid mapping used in buildSilhouetteEdges. The result is packed with
     * BlockPos.m_121882_, and the renderer reads it back as x, y, z.
     */
    private static long worldPoint(Direction dir, int plane, int u, int v) {
        return switch (dir) {
            case NORTH, SOUTH -> BlockPos.m_121882_(u, v, plane);
            case WEST,  EAST  -> BlockPos.m_121882_(plane, v, u);
            case DOWN,  UP    -> BlockPos.m_121882_(u, plane, v);
        };
    }

    /**
     * u goes in the high 32 bits and v in the low 32 bits. Masking v keeps a negative v from
     * filling the high half. For example, u=-1, v=2 gives 0xFFFFFFFF00000002.
     */
    private static long packUV(int u, int v) { return (((long) u) << 32) | (v & 0xFFFFFFFFL); }
    /**
     * An arithmetic shift restores the sign of u; in the example above this yields -1.
     */
    private static int unpackU(long uv) { return (int) (uv >> 32); }
    /**
     * Narrowing keeps the low 32 bits, which brings back v together with its sign.
     */
    private static int unpackV(long uv) { return (int) uv; }

    /**
     * Combines both endpoints and the salt by multiplication, then applies xor-shift and multiply
     * rounds. Only the low 8 bits are kept, giving 0–255.
     */
    private static int seedFromEdge(long a, long b, int salt) {
        long h = (a * 0x9E3779B97F4A7C15L) ^ (b * 0xC2B2AE3D27D4EB4FL) ^ ((long) salt * 1609587929392839161L);
        h ^= (h >>> 33);
        h *= 0xFF51AFD7ED558CCDL;
        h ^= (h >>> 33);
        h *= 0xC4CEB9FE1A85EC53L;
        h ^= (h >>> 33);
        return (int) (h & 0xFF);
    }

    // -------------------------------------------------------------------------
    // Drawing
    // -------------------------------------------------------------------------
    private static void billboardEdge(VertexConsumer vc, Matrix4f m,
                                      float ax, float ay, float az,
                                      float bx, float by, float bz,
                                      Vec3 camPos, float halfWidth,
                                      int seedByte, int cr, int cg, int cb) {

        // Unit edge direction. Zero-length edges draw nothing.
        float edx = bx - ax, edy = by - ay, edz = bz - az;
        float el = Mth.m_14116_(edx * edx + edy * edy + edz * edz);
        if (el < 1e-6f) return;
        edx /= el; edy /= el; edz /= el;

        // Direction from the camera to the edge midpoint. When the camera sits on the midpoint, +Z
        // is used instead.
        float mx = (ax + bx) * 0.5f - (float) camPos.f_82479_;
        float my = (ay + by) * 0.5f - (float) camPos.f_82480_;
        float mz = (az + bz) * 0.5f - (float) camPos.f_82481_;
        float vl = Mth.m_14116_(mx * mx + my * my + mz * mz);

        if (vl < 1e-6f) { mx = 0; my = 0; mz = 1; vl = 1; }
        mx /= vl; my /= vl; mz /= vl;

        // The cross product of edge direction and view direction gives the quad's width axis,
        // perpendicular to both, so the strip faces the camera.
        float sx = edy * mz - edz * my;
        float sy = edz * mx - edx * mz;
        float sz = edx * my - edy * mx;

        float sl = Mth.m_14116_(sx * sx + sy * sy + sz * sz);
        // When the view is almost parallel to the edge, the cross product collapses. The code
        // falls back to the edge crossed with fixed axes, and gives up only if all three attempts
        // are degenerate.
        if (sl < 1e-4f) {
            sx = edz; sy = 0; sz = -edx;
            sl = Mth.m_14116_(sx * sx + sy * sy + sz * sz);
            if (sl < 1e-4f) {
                sx = 0; sy = edz; sz = -edy;
                sl = Mth.m_14116_(sx * sx + sy * sy + sz * sz);
                if (sl < 1e-4f) return;
            }
        }

        // Scaled to halfWidth, so the default 0.044 gives strips 0.088 blocks wide.
        sx = sx / sl * halfWidth;
        sy = sy / sl * halfWidth;
        sz = sz / sl * halfWidth;

        // Corners run a−s, a+s, b+s, b−s, forming one quad around the segment.
        float x0 = ax - sx, y0 = ay - sy, z0 = az - sz;
        float x1 = ax + sx, y1 = ay + sy, z1 = az + sz;
        float x2 = bx + sx, y2 = by + sy, z2 = bz + sz;
        float x3 = bx - sx, y3 = by - sy, z3 = bz - sz;

        // UV u runs 0 to 1 along the edge and v runs 0 to 1 across it, which the outline shader
        // can use.
        vc.m_252986_(m, x0, y0, z0).m_6122_(cr, cg, cb, seedByte).m_7421_(0f, 0f).m_5752_();
        vc.m_252986_(m, x1, y1, z1).m_6122_(cr, cg, cb, seedByte).m_7421_(0f, 1f).m_5752_();
        vc.m_252986_(m, x2, y2, z2).m_6122_(cr, cg, cb, seedByte).m_7421_(1f, 1f).m_5752_();
        vc.m_252986_(m, x3, y3, z3).m_6122_(cr, cg, cb, seedByte).m_7421_(1f, 0f).m_5752_();
    }

    // -------------------------------------------------------------------------
    // Palette computation (cached per block)
    // -------------------------------------------------------------------------
    private static Palette getPaletteForState(BlockState state) {
        // The lookup is by Block, so the state passed later does not affect a cached result.
        Block b = state.m_60734_();
        Palette cached = PALETTE_CACHE.get(b);
        if (cached != null) return cached;

        // Failures inside the computation return a fixed fallback palette, and that fallback is
        // cached like any other.
        Palette p = computePaletteFromModelSprites(state);
        PALETTE_CACHE.put(b, p);
        return p;
    }

    /**
     * Builds a palette from the textures of the state's model. Sampled pixels are binned into a
     * 32×32×32 colour histogram weighted toward saturated, bright, opaque pixels. The heaviest bin
     * becomes the primary colour. The accent is the bin scoring highest on distance from the
     * primary, scaled by its weight share.
     */
    private static Palette computePaletteFromModelSprites(BlockState state) {
        Minecraft mc = Minecraft.m_91087_();
        try {
            BakedModel model = mc.m_91289_().m_110910_(state);

            // Collect sprites (particle + all quads + all face dirs)
            Set<TextureAtlasSprite> sprites = new HashSet<>();
            // The particle sprite is always included, alongside the general and per-direction
            // quads.
            TextureAtlasSprite particle = model.m_6160_();
            sprites.add(particle);

            // A fixed seed keeps model variant selection reproducible, so the same state always
            // samples the same sprites.
            RandomSource rand = RandomSource.m_216335_(42L);
            for (BakedQuad q : model.m_213637_(state, null, rand)) sprites.add(q.m_173410_());
            for (Direction dir : Direction.values()) {
                // The random source is reset before each direction so every query starts from the
                // same seed.
                rand.m_188584_(42L);
                for (BakedQuad q : model.m_213637_(state, dir, rand)) sprites.add(q.m_173410_());
            }
            if (sprites.isEmpty()) return new Palette(0x12F58C, 0x0E0E10);

            // --- score-based palette extraction ---
            final int BIN_COUNT = 32 * 32 * 32;

            // Per bin: total weight and weighted channel sums, later divided to give the bin's
            // mean colour.
            double[] w  = new double[BIN_COUNT];
            double[] sr = new double[BIN_COUNT];
            double[] sg = new double[BIN_COUNT];
            double[] sb = new double[BIN_COUNT];

            long ar = 0, ag = 0, ab = 0;
            int aCount = 0;

            double totalW = 0.0;

            for (TextureAtlasSprite s : sprites) {
                int tw = s.m_245424_().m_246492_();
                int th = s.m_245424_().m_245330_();
                if (tw <= 0 || th <= 0) continue;

                // Roughly 12 samples per axis. A 16-pixel side gives step 1 and samples every
                // pixel, while 32 gives step 2.
                int stepX = Math.max(1, tw / 12);
                int stepY = Math.max(1, th / 12);

                for (int y = 0; y < th; y += stepY) {
                    for (int x = 0; x < tw; x += stepX) {
                        // Pixels are read from frame 0 of the sprite only.
                        int px = s.getPixelRGBA(0, x, y);
                        int alpha = FastColor.ABGR32.m_266503_(px);
                        // Nearly transparent pixels are ignored entirely.
                        if (alpha < 16) continue;

                        int r = FastColor.ABGR32.m_266313_(px);
                        int g = FastColor.ABGR32.m_266446_(px);
                        int b = FastColor.ABGR32.m_266247_(px);

                        // The plain average covers every opaque sample, including grey ones that
                        // get no histogram weight, and serves as the fallback primary.
                        ar += r; ag += g; ab += b;
                        aCount++;

                        float rf = r / 255f, gf = g / 255f, bf = b / 255f;

                        float maxc = Math.max(rf, Math.max(gf, bf));
                        float minc = Math.min(rf, Math.min(gf, bf));
                        float chroma = maxc - minc;

                        float aNorm = alpha / 255f;

                        // Chroma dominates: a grey pixel has chroma 0 and weight 0. The brightness
                        // and alpha terms scale it by at least 0.25 and 0.35.
                        double weight =
                                Math.pow(chroma, 1.7) *
                                        (0.25 + 0.75 * maxc) *
                                        (0.35 + 0.65 * aNorm);

                        if (weight < 1e-7) continue;

                        // Five bits per channel. For example, (200,100,50) maps to bins 25, 12, 6,
                        // giving idx 25·1024 + 12·32 + 6 = 25990.
                        int rb = r >> 3, gb = g >> 3, bb = b >> 3;
                        int idx = (rb << 10) | (gb << 5) | bb;

                        w[idx]  += weight;
                        sr[idx] += r * weight;
                        sg[idx] += g * weight;
                        sb[idx] += b * weight;
                        totalW  += weight;
                    }
                }
            }

            // Used when no pixel carried weight. It falls back to a fixed grey when there were no
            // opaque samples at all.
            int fallbackPrimary = (aCount > 0) ? polishForGlow((int)(ar / aCount), (int)(ag / aCount), (int)(ab / aCount)) : 0xBFBFBF;
            if (totalW <= 1e-6) {
                return new Palette(fallbackPrimary, darkenRgb(fallbackPrimary, 0.60f));
            }

            // The primary colour is the single heaviest bin, and ties keep the lower index.
            int pIdx = -1;
            double pW = 0.0;
            for (int i = 0; i < BIN_COUNT; i++) {
                if (w[i] > pW) { pW = w[i]; pIdx = i; }
            }
            if (pIdx < 0 || pW <= 1e-6) {
                return new Palette(fallbackPrimary, darkenRgb(fallbackPrimary, 0.60f));
            }

            // The bin's weighted mean colour, not its corner value, so colours keep their full
            // 8-bit precision.
            int pR = (int) Math.round(sr[pIdx] / w[pIdx]);
            int pG = (int) Math.round(sg[pIdx] / w[pIdx]);
            int pB = (int) Math.round(sb[pIdx] / w[pIdx]);
            int primary = polishForGlow(pR, pG, pB);

            float pr = ((primary >> 16) & 0xFF) / 255f;
            float pg = ((primary >> 8) & 0xFF) / 255f;
            float pb = (primary & 0xFF) / 255f;

            // Accent search skips the primary bin and any bin holding under 0.6% of the total
            // weight.
            int aIdx = -1;
            double bestScore = -1.0;

            for (int i = 0; i < BIN_COUNT; i++) {
                if (i == pIdx) continue;
                if (w[i] <= 1e-8) continue;

                double wNorm = w[i] / totalW;
                if (wNorm < 0.006) continue;

                int cR = (int) Math.round(sr[i] / w[i]);
                int cG = (int) Math.round(sg[i] / w[i]);
                int cB = (int) Math.round(sb[i] / w[i]);

                int cand = polishForGlow(cR, cG, cB);
                float cr = ((cand >> 16) & 0xFF) / 255f;
                float cg = ((cand >> 8) & 0xFF) / 255f;
                float cb = (cand & 0xFF) / 255f;

                // Euclidean distance in 0–1 RGB units, from 0 up to about 1.732.
                float dist = (float) Math.sqrt(
                        (pr - cr) * (pr - cr) +
                                (pg - cg) * (pg - cg) +
                                (pb - cb) * (pb - cb)
                );

                // Distance is scaled by 0.25 + 0.75·√share. For example, distance 0.5 with share
                // 0.04 gives 0.5 × 0.4 = 0.2.
                double score = dist * (0.25 + 0.75 * Math.sqrt(wNorm));

                if (score > bestScore) {
                    bestScore = score;
                    aIdx = i;
                }
            }

            int accent;
            if (aIdx >= 0) {
                int cR = (int) Math.round(sr[aIdx] / w[aIdx]);
                int cG = (int) Math.round(sg[aIdx] / w[aIdx]);
                int cB = (int) Math.round(sb[aIdx] / w[aIdx]);
                accent = polishForGlow(cR, cG, cB);

                // An accent too close to the primary (distance below 0.16) is replaced by the
                // primary at 60% brightness.
                if (rgbDistance(primary, accent) < 0.16f) {
                    accent = darkenRgb(primary, 0.60f);
                }
            } else {
                accent = darkenRgb(primary, 0.60f);
            }

            return new Palette(primary, accent);
        } catch (Throwable t) {
            // Any failure while reading the model or sprites returns this fixed palette.
            return new Palette(0x12F58C, 0x0E0E10);
        }
    }

    // helpers for palette building:
    private static float rgbDistance(int a, int b) {
        // Channels are scaled to 0–1 before the Euclidean distance is taken.
        float ar = ((a >> 16) & 0xFF) / 255f;
        float ag = ((a >> 8) & 0xFF) / 255f;
        float ab = (a & 0xFF) / 255f;

        float br = ((b >> 16) & 0xFF) / 255f;
        float bg = ((b >> 8) & 0xFF) / 255f;
        float bb = (b & 0xFF) / 255f;

        return (float) Math.sqrt((ar - br) * (ar - br) + (ag - bg) * (ag - bg) + (ab - bb) * (ab - bb));
    }
    /**
     * Scales each channel by factor, clamped to 0–1, with truncation. For example, 0xFF8040 at 0.6
     * becomes (153, 76, 38).
     */
    private static int darkenRgb(int rgb, float factor) {
        factor = Mth.m_14036_(factor, 0f, 1f);
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        r = (int)(r * factor);
        g = (int)(g * factor);
        b = (int)(b * factor);
        return (Mth.m_14045_(r,0,255) << 16) | (Mth.m_14045_(g,0,255) << 8) | Mth.m_14045_(b,0,255);
    }
    /**
     * Pushes a colour away from its grey mean to raise saturation, then scales it toward a
     * luminance of 0.70. For example, (128,128,128) has no chroma, so it stays grey, gets gain
     * ≈1.39 and becomes (178,178,178).
     */
    private static int polishForGlow(int r, int g, int b) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;

        float maxc = Math.max(rf, Math.max(gf, bf));
        float minc = Math.min(rf, Math.min(gf, bf));
        float chroma = maxc - minc;

        float gray = (rf + gf + bf) / 3f;

        float saturationBoost = 2.0f;

        float vibrance = 0.85f;
        // Duller colours get a larger boost: chroma 1 gives factor 1, chroma 0 gives 1.85.
        float vibFactor = 1.0f + vibrance * (1.0f - chroma);

        // Results range from 2.0 for fully saturated colours up to the 2.8 cap (uncapped a grey
        // would reach 3.7).
        float satFactor = Math.min(2.8f, saturationBoost * vibFactor);

        rf = gray + (rf - gray) * satFactor;
        gf = gray + (gf - gray) * satFactor;
        bf = gray + (bf - gray) * satFactor;

        rf = Mth.m_14036_(rf, 0f, 1f);
        gf = Mth.m_14036_(gf, 0f, 1f);
        bf = Mth.m_14036_(bf, 0f, 1f);

        // Rec. 709 luma weights.
        float lum = 0.2126f * rf + 0.7152f * gf + 0.0722f * bf;
        float target = 0.70f;
        // The +0.001 avoids division by zero for black. The gain is capped at 2.7, and it falls
        // below 1 for colours brighter than the target.
        float gain = target / (lum + 0.001f);
        gain = Math.min(gain, 2.7f);

        rf = Mth.m_14036_(rf * gain, 0f, 1f);
        gf = Mth.m_14036_(gf * gain, 0f, 1f);
        bf = Mth.m_14036_(bf * gain, 0f, 1f);

        // Truncation, not rounding, so 0.698 × 255 becomes 178.
        int rr = (int)(rf * 255f);
        int gg = (int)(gf * 255f);
        int bb = (int)(bf * 255f);

        return (rr << 16) | (gg << 8) | bb;
    }
    // -------------------------------------------------------------------------
    // Types
    // -------------------------------------------------------------------------
    private record FacePlaneKey(Direction dir, int plane) {}
    /**
     * Canonical endpoint order, so the same segment found from either direction or from two face
     * planes counts once.
     */
    private record EdgeKey(long a, long b) {
        EdgeKey {
            if (b < a) { long t = a; a = b; b = t; }
        }
    }
    /**
     * Packed endpoints plus the 0–255 seed written into each vertex's alpha.
     */
    private record EdgeSegment(long a, long b, int seedByte) {}
}
