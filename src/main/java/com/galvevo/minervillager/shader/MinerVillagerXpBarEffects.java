package com.galvevo.minervillager.shader;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;

/**
 * XP 바에 적용할 파티클 컨트롤러.
 *
 * - 포커스: 채워진 구간 우측의 “컷 엣지” 근처에서 반짝이 가루가 흩날린다.
 * - 진행도 변화량(delta)에 따라 컷 엣지 글로우와 가루 방출량을 조절한다.
 */
public final class MinerVillagerXpBarEffects {

    /**
     * Caps are enforced after each spawn batch by dropping the oldest entries, so a long fill
     * cannot grow the lists without bound.
     */
    private static final int MAX_XP_SPARKLES = 160;
    private static final int MAX_XP_EMBERS = 120;

    // XPBar Cut shader quad padding (should include spark radius + a bit of feather)
    private static final int CUT_GLOW_PAD_X = 8;
    private static final int CUT_GLOW_PAD_Y = 6;
    // Smooths the cut glow enable/disable so it doesn't "flash" on tiny progress updates.
    private static final float CUT_GLOW_SMOOTHING = 0.06f;

    // Slow down global shader time (without changing frame pacing) for more refined motion.
    private static final float SHADER_TIME_SCALE = 0.35f;

    private final RandomSource rng = RandomSource.m_216327_();

    private final List<XpSparkle> sparkles = new ArrayList<>();
    private final List<XpEmber> embers = new ArrayList<>();

    // Accumulate "how much to emit" when progress increases; emission is explicitly throttled.
    private float emberSpawnAccumulator = 0f;
    private float sparkleSpawnAccumulator = 0f;
    /**
     * Baseline for the next delta; reset() seeds it so the first update after a reset is not read
     * as a jump from 0.
     */
    private float lastProgress = 0f;

    // Smoothed "active-ness" driven by recent progress deltas (used to brighten sparkles).
    private float particleIntensity = 0f;

    // Most-recent edge velocity (px/60fps-ish), used for instant directional reactions.
    private float edgeVelocity = 0f;

    // Shader-driven edge glow enable (0..1). Only active when progress is increasing.
    private float edgeGlow = 0f;

    public void reset(float currentProgress) {
        sparkles.clear();
        embers.clear();
        emberSpawnAccumulator = 0f;
        sparkleSpawnAccumulator = 0f;
        // Starting from the current progress keeps the next onProgressUpdated from seeing a large
        // delta and treating it as a level-up.
        lastProgress = currentProgress;
        particleIntensity = 0f;
        edgeVelocity = 0f;
        edgeGlow = 0f;
    }

    /**
     * Advances only particle lifecycles.
     *
     * Spawning is done separately in {@link #spawnIfNeeded}.
     */
    public void tick() {
        // Walks backwards so remove(i) does not skip the element that shifts into slot i.
        for (int i = sparkles.size() - 1; i >= 0; i--) {
            XpSparkle s = sparkles.get(i);
            s.age++;
            // Age is bumped before the check, so a particle with life L is removed on its L-th
            // tick.
            if (s.age >= s.life) sparkles.remove(i);
        }
        for (int i = embers.size() - 1; i >= 0; i--) {
            XpEmber e = embers.get(i);
            e.age++;
            if (e.age >= e.life) embers.remove(i);
        }
    }

    /**
     * Called when the xp bar progress changes.
     *
     * This is where we "charge" particle emission based on movement amount/direction.
     */
    public void onProgressUpdated(float progress, int barWidthPx) {
        float delta = progress - lastProgress;
        lastProgress = progress;

        // Instant edge velocity for shader (strong signal, leveling spikes might be large).
        float vel = Mth.m_14036_(delta * 60f, -1f, 1f);
        // A drop of more than a quarter bar is treated as a level-up or reset, not as normal
        // drain.
        if (delta < -0.25f) {
            // Big jump usually means level-up or bar reset; don't apply insane directional burst for one frame.
            vel = 0f;
        }
        edgeVelocity = vel;

        // Drive edge glow on only when actually increasing.
        if (delta < -0.25f) {
            edgeGlow = 0f;
        } else {
            // Tiny positive deltas below this threshold count as standing still, so float noise
            // does not keep the glow on.
            boolean movingForward = delta > 0.00005f;
            float targetGlow = movingForward ? 1f : 0f;
            // The glow only eases when an update arrives, so how fast it fades depends on how
            // often progress updates are reported.
            edgeGlow = Mth.m_14179_(CUT_GLOW_SMOOTHING, edgeGlow, targetGlow);
            // Snaps to exactly zero instead of approaching it forever, so the render check can
            // switch the cut pass off.
            if (!movingForward && edgeGlow < 0.001f) edgeGlow = 0f;
        }

        float targetIntensity = 0f;

        if (delta > 0.00005f) {
            // Example: a delta of 0.01 on a 180 px bar is 1.8 px, adding 1.35 to the sparkle
            // budget and 0.99 to the ember budget.
            float movedPixels = delta * (float) barWidthPx;
            // sparkles: faster + "energetic"
            sparkleSpawnAccumulator += movedPixels * 0.75f;
            // The cap keeps a large single jump from queuing a long trailing burst of spawns.
            sparkleSpawnAccumulator = Math.min(sparkleSpawnAccumulator, 12f);
            // embers: slower, more sustained
            emberSpawnAccumulator += movedPixels * 0.55f;
            emberSpawnAccumulator = Math.min(emberSpawnAccumulator, 10f);

            // Normalize so "filling speed" has a clear visual effect
            targetIntensity = Mth.m_14036_(movedPixels / 2.0f, 0.2f, 1f);
        } else if (delta < -0.25f) {
            // Level-up / reset: drop pending emission so we don't get a sudden burst when progress jumps.
            sparkleSpawnAccumulator = 0f;
            emberSpawnAccumulator = 0f;
        }

        // Small drains between the level-up threshold and zero leave the spawn budgets untouched;
        // only the intensity eases toward 0.
        particleIntensity = Mth.m_14179_(0.12f, particleIntensity, targetIntensity);
    }

    /**
     * Spawn sparkles/embers (purely CPU-side state).
     */
    public void spawnIfNeeded(int barX, int barY, int barWidth, int barHeight, float progress, int traderLevel) {
        // Effects only apply to trader levels that still have a bar to fill.
        if (traderLevel <= 0 || traderLevel >= 5) return;

        spawnSparklesIfNeeded(barX, barY, barWidth, barHeight, progress);
        spawnEmbersIfNeeded(barX, barY, barWidth, barHeight, progress);
    }

    /**
     * Renders the cut edge glow and sparkles/embers on top of the XP bar.
     */
    public void render(
        GuiGraphics gui,
        Minecraft minecraft,
        float partialTicks,
        int barX,
        int barY,
        int barWidth,
        int barHeight,
        float progress,
        int traderLevel,
        ShaderInstance cutShader,
        ShaderInstance sparkleShader
    ) {
        if (minecraft == null) return;
        if (traderLevel <= 0 || traderLevel >= 5) return;

        // Falls back to time 0 when no level is loaded; world time is in ticks, 20 per second.
        long gameTime = minecraft.f_91073_ != null ? minecraft.f_91073_.m_46467_() : 0L;
        float timeSec = (gameTime + partialTicks) / 20.0f;
        float shaderTimeSec = timeSec * SHADER_TIME_SCALE;

        boolean wroteVertices = false;

        // --- 1) Cut edge glow ---
        if (cutShader != null && edgeGlow > 0.01f) {
            ModShader.applyXpBarCutUniforms(cutShader, shaderTimeSec, progress, edgeVelocity, edgeGlow);

            // Quad covers the whole bar plus padding around it.
            float padX = (float) CUT_GLOW_PAD_X;
            float padY = (float) CUT_GLOW_PAD_Y;
            // The +1 matches the cut X used for spawning, so the glow and the particles share one
            // edge.
            float x0 = (barX + 1) - padX;
            float x1 = (barX + 1 + barWidth) + padX;
            float y0 = barY - padY;
            float y1 = (barY + barHeight) + padY;

            // Map the mask from the (unpadded) bar region coordinates to UV [0..1].
            float u0 = (-padX) / (float) barWidth;
            float u1 = 1f + padX / (float) barWidth;
            float v0 = (-padY) / (float) barHeight;
            float v1 = 1f + padY / (float) barHeight;

            gui.m_280168_().m_85836_();
            // Glow is pushed to z 480 and particles to z 500 so particles stay above the glow;
            // each push here is paired with the pop below.
            gui.m_280168_().m_252880_(0.0f, 0.0f, 480.0f);
            Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
            VertexConsumer vertices = gui.m_280091_().m_6299_(RenderTypes.XP_BAR_CUT);

            int alpha = 255;
            vertices.m_252986_(matrix, x0, y1, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(u0, v1).m_5752_();
            vertices.m_252986_(matrix, x1, y1, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(u1, v1).m_5752_();
            vertices.m_252986_(matrix, x1, y0, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(u1, v0).m_5752_();
            vertices.m_252986_(matrix, x0, y0, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(u0, v0).m_5752_();

            gui.m_280168_().m_85849_();
            wroteVertices = true;
        }

        // --- 2) Sparkle + ember particles ---
        if (sparkleShader != null && (!sparkles.isEmpty() || !embers.isEmpty())) {
            ModShader.applyXpSparkleUniforms(sparkleShader, shaderTimeSec, 1.0f);

            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(0.0f, 0.0f, 500.0f);
            Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
            VertexConsumer vertices = gui.m_280091_().m_6299_(RenderTypes.XP_SPARKLE);

            // Make the sparkles react to whether progress is currently increasing.
            float sparkleBoost = 0.35f + 0.65f * Mth.m_14036_(particleIntensity, 0f, 1f);

            for (XpSparkle p : sparkles) {
                float ageF = (float) p.age + partialTicks;
                float t = ageF / (float) p.life;
                // Guards against a partialTicks value that pushes the age past the particle's
                // life.
                if (t < 0.0f || t > 1.0f) continue;

                float fade = 1.0f - t;
                // Squared fade: at half life the particle is at a quarter of its brightness.
                fade = fade * fade;

                // Position is the spawn point extrapolated by per-tick velocity, so particles need
                // no per-tick position updates.
                float x = p.x + p.vx * ageF;
                float y = p.y + p.vy * ageF;

                // Size pulses between 85% and 100% of the base size; the seed offsets the phase so
                // particles do not pulse together.
                float size = p.size * (0.85f + 0.15f * (float) Math.sin(p.seed + shaderTimeSec * 6.0f));
                int alpha = Mth.m_14045_((int) (255.0f * fade * sparkleBoost), 0, 255);
                int r = 255;
                int g = 255;
                int b = 255;

                float x0 = x;
                float y0 = y;
                float x1 = x + size;
                float y1 = y + size;

                vertices.m_252986_(matrix, x0, y1, 0.0f).m_6122_(r, g, b, alpha).m_7421_(0.0f, 1.0f).m_5752_();
                vertices.m_252986_(matrix, x1, y1, 0.0f).m_6122_(r, g, b, alpha).m_7421_(1.0f, 1.0f).m_5752_();
                vertices.m_252986_(matrix, x1, y0, 0.0f).m_6122_(r, g, b, alpha).m_7421_(1.0f, 0.0f).m_5752_();
                vertices.m_252986_(matrix, x0, y0, 0.0f).m_6122_(r, g, b, alpha).m_7421_(0.0f, 0.0f).m_5752_();

                wroteVertices = true;
            }

            // Orange-red embers, brightened by the edge glow.
            float emberBoost = 0.55f + 0.45f * Mth.m_14036_(edgeGlow, 0f, 1f);
            for (XpEmber p : embers) {
                float ageF = (float) p.age + partialTicks;
                float t = ageF / (float) p.life;
                if (t < 0.0f || t > 1.0f) continue;

                float fade = 1.0f - t;
                fade = fade * fade;
                float flick = 0.8f + 0.2f * (float) Math.sin(p.seed + shaderTimeSec * 12.0f);

                int alpha = Mth.m_14045_((int) (255.0f * fade * flick * emberBoost), 0, 255);
                float x = p.x + p.vx * ageF;
                float y = p.y + p.vy * ageF;
                float size = p.size * (0.85f + 0.15f * (float) Math.sin(p.seed + shaderTimeSec * 7.0f));

                float x0 = x;
                float y0 = y;
                float x1 = x + size;
                float y1 = y + size;

                vertices.m_252986_(matrix, x0, y1, 0.0f).m_6122_(p.r, p.g, p.b, alpha).m_7421_(0.0f, 1.0f).m_5752_();
                vertices.m_252986_(matrix, x1, y1, 0.0f).m_6122_(p.r, p.g, p.b, alpha).m_7421_(1.0f, 1.0f).m_5752_();
                vertices.m_252986_(matrix, x1, y0, 0.0f).m_6122_(p.r, p.g, p.b, alpha).m_7421_(1.0f, 0.0f).m_5752_();
                vertices.m_252986_(matrix, x0, y0, 0.0f).m_6122_(p.r, p.g, p.b, alpha).m_7421_(0.0f, 0.0f).m_5752_();

                wroteVertices = true;
            }

            gui.m_280168_().m_85849_();
        }

        // One flush for the whole effect pass.
        if (wroteVertices) {
            gui.m_280262_();
        }
    }

    private void spawnSparklesIfNeeded(int barX, int barY, int barWidth, int barHeight, float progress) {
        if (sparkleSpawnAccumulator < 1.0f) return;
        // Spawn a bounded number per call, and keep the remainder to smooth cadence.
        int toSpawn = Mth.m_14045_((int) sparkleSpawnAccumulator, 0, 6);
        if (toSpawn <= 0) return;
        // The fractional remainder is kept, e.g. a budget of 7.4 spawns 6 and leaves 1.4 for the
        // next call.
        sparkleSpawnAccumulator -= (float) toSpawn;

        // Progress is not bounded here; values outside 0..1 put the spawn point off the bar.
        float cutX = barX + 1 + progress * barWidth;

        for (int i = 0; i < toSpawn; i++) {
            // Spawn slightly behind the cut edge, inside the filled region.
            float x = cutX - rng.m_188501_() * 3.0f;
            float y = (barY - 1) + rng.m_188501_() * ((float) barHeight + 2.0f);

            // small horizontal jitter, slow upward drift
            float vx = (rng.m_188501_() - 0.5f) * 0.08f;
            float vy = -0.02f - rng.m_188501_() * 0.07f;

            int life = 18 + rng.m_188503_(18);
            float size = 4.5f + rng.m_188501_() * 6.0f;
            float seed = rng.m_188501_() * 1000.0f;
            sparkles.add(new XpSparkle(x, y, vx, vy, life, size, seed));
        }

        if (sparkles.size() > MAX_XP_SPARKLES) {
            int extra = sparkles.size() - MAX_XP_SPARKLES;
            // New particles are appended, so clearing from the front removes the oldest first.
            sparkles.subList(0, extra).clear();
        }
    }

    private void spawnEmbersIfNeeded(int barX, int barY, int barWidth, int barHeight, float progress) {
        if (emberSpawnAccumulator < 1.0f) return;
        // Same idea as sparkles: avoid bursty spawns that read as popping artifacts.
        int toSpawn = Mth.m_14045_((int) emberSpawnAccumulator, 0, 4);
        if (toSpawn <= 0) return;
        emberSpawnAccumulator -= (float) toSpawn;

        float cutX = barX + 1 + progress * barWidth;

        for (int i = 0; i < toSpawn; i++) {
            // Embers should originate around the cut edge (the "leading" part), so they look like they are falling off it.
            float x = cutX + 1.0f + rng.m_188501_() * 5.0f;
            float y = (barY - 3) + rng.m_188501_() * ((float) barHeight + 6.0f);

            float vx = 0.08f + rng.m_188501_() * 0.22f;
            float vy = -0.12f + rng.m_188501_() * 0.2f;

            int life = 14 + rng.m_188503_(18);
            float size = 3.0f + rng.m_188501_() * 4.5f;
            float seed = rng.m_188501_() * 1000.0f;

            int r = 255;
            int g = 120 + rng.m_188503_(90);
            int b = 20 + rng.m_188503_(40);

            embers.add(new XpEmber(x, y, vx, vy, life, size, seed, r, g, b));
        }

        if (embers.size() > MAX_XP_EMBERS) {
            int extra = embers.size() - MAX_XP_EMBERS;
            embers.subList(0, extra).clear();
        }
    }

    /**
     * Only age changes after spawn; render derives position and fade from the spawn values and
     * age.
     */
    private static final class XpSparkle {
        final float x;
        final float y;
        final float vx;
        final float vy;
        final int life;
        int age = 0;
        final float size;
        final float seed;

        XpSparkle(float x, float y, float vx, float vy, int life, float size, float seed) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.life = life;
            this.size = size;
            this.seed = seed;
        }
    }

    private static final class XpEmber {
        final float x;
        final float y;
        final float vx;
        final float vy;
        final int life;
        int age = 0;
        final float size;
        final float seed;
        final int r;
        final int g;
        final int b;

        XpEmber(float x, float y, float vx, float vy, int life, float size, float seed, int r, int g, int b) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.life = life;
            this.size = size;
            this.seed = seed;
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
