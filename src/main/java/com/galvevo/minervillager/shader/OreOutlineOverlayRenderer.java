/*
 * Draws ore outlines as flat ribbons that always face the camera, built from packed grid-space
 * edges, and puts them over the world. onRenderLevelStage has to run each frame before
 * renderOverlayIfNeeded. It caches the projection and view matrices and advances a frame counter.
 * renderOverlayIfNeeded draws at most once per counter value. It swaps in the cached matrices,
 * turns off depth testing and depth writes, draws, and then restores the earlier state.
 * renderOreOutlines works out a fade strength and shifts the geometry to sit around the camera.
 * billboardEdge then emits one quad per edge.
 */
package com.galvevo.minervillager.shader;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class OreOutlineOverlayRenderer {

    /**
     * packedEdges holds seven ints per edge: start x, y, z, then end x, y, z in grid units, then a
     * seed that is written as the vertex alpha. A trailing run shorter than seven ints is ignored.
     * The low 24 bits of primaryRgb become the vertex colour, and accentRgb goes to a shader
     * uniform.
     */
    public record RenderGroup(int primaryRgb, int accentRgb, int[] packedEdges) {
    }

    /**
     * These are copies taken from the most recent level-stage event, so the overlay can draw with
     * the world's matrices later in the frame.
     */
    private final Matrix4f cachedProjectionMatrix = new Matrix4f();
    private final Matrix4f cachedViewMatrix = new Matrix4f();
    private float cachedPartialTick = 0.0f;
    /**
     * This stays false until a cache succeeds, and it is reset whenever caching throws, so drawing
     * stops until the next good cache.
     */
    private boolean haveCachedMatrices = false;

    private long worldRenderFrameIndex = 0;
    /**
     * It starts at Long.MIN_VALUE so that it can never equal the counter on the first call, which
     * lets the first frame draw.
     */
    private long lastRenderedOverlayFrameIndex = Long.MIN_VALUE;

    /**
     * The matrices are cached before the counter goes up, so a draw for the new counter value
     * always finds matrices from this same event.
     */
    public void onRenderLevelStage(RenderLevelStageEvent event) {
        cacheWorldMatrices(event);
        worldRenderFrameIndex++;
    }

    /**
     * Each precondition fails silently. This covers a finished timer, no groups, no world or
     * player, no shader, or no cached matrices yet.
     */
    public void renderOverlayIfNeeded(
            int ticksLeft,
            int fadeTicks,
            List<RenderGroup> groups,
            float outlineHalfWidth,
            int gridResolution,
            ShaderInstance shader) {
        if (ticksLeft <= 0) {
            return;
        }
        if (groups == null || groups.isEmpty()) {
            return;
        }
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }
        if (shader == null) {
            return;
        }
        if (!haveCachedMatrices) {
            return;
        }

        // Repeated calls within one counted frame stop here, so the outlines are not drawn twice
        // on top of each other.
        if (worldRenderFrameIndex == lastRenderedOverlayFrameIndex) {
            return;
        }
        lastRenderedOverlayFrameIndex = worldRenderFrameIndex;

        Camera camera = minecraft.f_91063_.m_109153_();

        // The current projection is copied so it can be put back once the overlay is drawn.
        Matrix4f previousProjectionMatrix = new Matrix4f(RenderSystem.getProjectionMatrix());

        PoseStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.m_85836_();

        // A copy is handed over so the cached matrix itself is never changed by the render system.
        RenderSystem.setProjectionMatrix(new Matrix4f(cachedProjectionMatrix), VertexSorting.f_276450_);

        Matrix4f viewMatrix = new Matrix4f(cachedViewMatrix);
        // Both matrices of the top entry are reset to identity, so the view that ends up applied
        // is only the cached one.
        modelViewStack.m_85850_().m_252922_().identity();
        modelViewStack.m_85850_().m_252943_().identity();
        modelViewStack.m_252931_(viewMatrix);
        RenderSystem.applyModelViewMatrix();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // With depth testing and depth writes off, the outlines show through terrain. Both are
        // switched back on straight after drawing.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        PoseStack drawPoseStack = new PoseStack();
        renderOreOutlines(
                drawPoseStack,
                camera,
                cachedPartialTick,
                ticksLeft,
                fadeTicks,
                groups,
                outlineHalfWidth,
                gridResolution,
                shader);

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();

        // This undoes the entry pushed before drawing and restores the saved projection. Without
        // it, later rendering would inherit the overlay's matrices.
        modelViewStack.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(previousProjectionMatrix, VertexSorting.f_276633_);
    }

    /**
     * Cache the projection/view matrices in a safe, recoverable way.
     * We attempt to sanitize the translation of the resulting view matrix.
     */
    private void cacheWorldMatrices(RenderLevelStageEvent event) {
        // The check compares the pose translation with -(R·camera), where R is the pose's 3x3
        // part. If they are within 2 units, that camera part is removed. For example, with
        // identity rotation and the camera at (100, 64, -30), the expected translation is (-100,
        // -64, 30). An equal actual translation leaves (0, 0, 0). A far-off translation longer
        // than 4 is zeroed, and a small unrelated one such as (0.1, 0, 0) is kept. Geometry is
        // already placed relative to the camera, so a full camera translation here would shift it
        // twice.
        try {
            cachedProjectionMatrix.set(event.getProjectionMatrix());

            Matrix4f levelPoseMatrix = event.getPoseStack().m_85850_().m_252922_();
            cachedViewMatrix.set(levelPoseMatrix);

            Vec3 cameraPositionDouble = event.getCamera().m_90583_();
            Matrix3f rotationMatrix = new Matrix3f();
            cachedViewMatrix.get3x3(rotationMatrix);
            Vector3f cameraPosition = new Vector3f(
                    (float) cameraPositionDouble.f_82479_,
                    (float) cameraPositionDouble.f_82480_,
                    (float) cameraPositionDouble.f_82481_);
            Vector3f rotatedCameraPosition = rotationMatrix.transform(cameraPosition, new Vector3f());
            Vector3f expectedTranslation = new Vector3f(rotatedCameraPosition).negate();

            Vector3f actualTranslation = new Vector3f(cachedViewMatrix.m30(), cachedViewMatrix.m31(),
                    cachedViewMatrix.m32());
            float difference = actualTranslation.distance(expectedTranslation);

            if (difference < 2.0f) {
                actualTranslation.sub(expectedTranslation);
                cachedViewMatrix.m30(actualTranslation.x);
                cachedViewMatrix.m31(actualTranslation.y);
                cachedViewMatrix.m32(actualTranslation.z);
            } else if (actualTranslation.length() > 4.0f) {
                cachedViewMatrix.m30(0.0f);
                cachedViewMatrix.m31(0.0f);
                cachedViewMatrix.m32(0.0f);
            }

            cachedPartialTick = event.getPartialTick();
            haveCachedMatrices = true;
        } catch (Throwable throwable) {
            haveCachedMatrices = false;
        }
    }

    private static void renderOreOutlines(
            PoseStack poseStack,
            Camera camera,
            float partialTick,
            int ticksLeft,
            int fadeTicks,
            List<RenderGroup> groups,
            float outlineHalfWidth,
            int gridResolution,
            ShaderInstance shader) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }
        if (groups.isEmpty()) {
            return;
        }

        Vec3 cameraPosition = camera.m_90583_();
        // The camera's block position serves as an integer origin, so the large world coordinates
        // cancel in integer maths before any float division.
        BlockPos cameraBlockOrigin = BlockPos.m_274561_(cameraPosition.f_82479_, cameraPosition.f_82480_,
                cameraPosition.f_82481_);

        int originBlockX = cameraBlockOrigin.m_123341_();
        int originBlockY = cameraBlockOrigin.m_123342_();
        int originBlockZ = cameraBlockOrigin.m_123343_();
        // Edges are stored in grid units, which is block times gridResolution.
        int originGridX = originBlockX * gridResolution;
        int originGridY = originBlockY * gridResolution;
        int originGridZ = originBlockZ * gridResolution;

        // This gives the camera position in the same origin-relative space as the edge vertices,
        // and billboarding uses it.
        Vec3 cameraLocalPosition = cameraPosition.m_82492_(originBlockX, originBlockY, originBlockZ);

        // Game time in ticks plus the partial tick is divided by 20 ticks per second to give
        // smooth seconds for the shader.
        float timeSeconds = (minecraft.f_91073_.m_46467_() + partialTick) / 20.0f;

        float ticksLeftFloat = ticksLeft - partialTick;

        final float strength;
        // The fade is a smoothstep over the last fadeTicks ticks. For example, with fadeTicks 10,
        // ticksLeft 5 and partial tick 0, t = 0.5 and the strength is 0.25 × 2 = 0.5.
        if (ticksLeftFloat > fadeTicks) {
            strength = 1.0f;
        } else {
            float fadeT = Mth.m_14036_(ticksLeftFloat / (float) fadeTicks, 0.0f, 1.0f);
            strength = fadeT * fadeT * (3.0f - 2.0f * fadeT);
        }

        ModShader.applyOreOutlineBaseUniforms(shader, timeSeconds, strength);

        poseStack.m_85836_();
        // This translation moves origin-relative vertices to camera-relative positions.
        poseStack.m_85837_(
                originBlockX - cameraPosition.f_82479_,
                originBlockY - cameraPosition.f_82480_,
                originBlockZ - cameraPosition.f_82481_);

        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();

        for (RenderGroup group : groups) {
            int[] edgesPacked = group.packedEdges();
            if (edgesPacked == null || edgesPacked.length == 0) {
                continue;
            }

            // The accent uniform changes per group. The batch is flushed after each group, so each
            // group's vertices draw with its own accent.
            ModShader.applyOreOutlineAccentUniform(shader, group.accentRgb());

            int primary = group.primaryRgb();
            int primaryRed = (primary >> 16) & 0xFF;
            int primaryGreen = (primary >> 8) & 0xFF;
            int primaryBlue = primary & 0xFF;

            VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderTypes.ORE_OUTLINE_RENDER_TYPE);
            Matrix4f poseMatrix = poseStack.m_85850_().m_252922_();

            // The loop steps by seven ints per edge, and the check i + 6 < length skips an
            // incomplete tail.
            for (int i = 0; i + 6 < edgesPacked.length; i += 7) {
                int startGX = edgesPacked[i];
                int startGY = edgesPacked[i + 1];
                int startGZ = edgesPacked[i + 2];
                int endGX = edgesPacked[i + 3];
                int endGY = edgesPacked[i + 4];
                int endGZ = edgesPacked[i + 5];
                int seed = edgesPacked[i + 6];

                // For example, with resolution 4 and origin block x 1000, the origin grid x is
                // 4000. A start at grid x 4002 then becomes (4002 − 4000) / 4 = 0.5 blocks.
                float startX = (float) (startGX - originGridX) / gridResolution;
                float startY = (float) (startGY - originGridY) / gridResolution;
                float startZ = (float) (startGZ - originGridZ) / gridResolution;
                float endX = (float) (endGX - originGridX) / gridResolution;
                float endY = (float) (endGY - originGridY) / gridResolution;
                float endZ = (float) (endGZ - originGridZ) / gridResolution;

                billboardEdge(vertexConsumer, poseMatrix,
                        startX, startY, startZ,
                        endX, endY, endZ,
                        cameraLocalPosition,
                        outlineHalfWidth,
                        seed,
                        primaryRed, primaryGreen, primaryBlue);
            }

            bufferSource.m_109912_(RenderTypes.ORE_OUTLINE_RENDER_TYPE);
        }

        poseStack.m_85849_();
    }

    /**
     * The quad is 2 × halfWidth wide and spans the edge. Its side vector is the cross product of
     * the edge direction and the direction from the camera to the edge midpoint, so the ribbon
     * faces the viewer. Edges of zero length emit nothing.
     */
    private static void billboardEdge(
            VertexConsumer vertexConsumer,
            Matrix4f poseMatrix,
            float startX, float startY, float startZ,
            float endX, float endY, float endZ,
            Vec3 cameraLocalPosition,
            float halfWidth,
            int seedByte,
            int red, int green, int blue) {
        float edgeDirectionX = endX - startX;
        float edgeDirectionY = endY - startY;
        float edgeDirectionZ = endZ - startZ;
        float edgeLength = Mth.m_14116_(edgeDirectionX * edgeDirectionX + edgeDirectionY * edgeDirectionY
                + edgeDirectionZ * edgeDirectionZ);
        if (edgeLength < 1.0e-6f) {
            return;
        }
        edgeDirectionX /= edgeLength;
        edgeDirectionY /= edgeLength;
        edgeDirectionZ /= edgeLength;

        float midpointX = (startX + endX) * 0.5f - (float) cameraLocalPosition.f_82479_;
        float midpointY = (startY + endY) * 0.5f - (float) cameraLocalPosition.f_82480_;
        float midpointZ = (startZ + endZ) * 0.5f - (float) cameraLocalPosition.f_82481_;
        float viewLength = Mth.m_14116_(midpointX * midpointX + midpointY * midpointY + midpointZ * midpointZ);
        // When the camera sits exactly on the midpoint, +Z is used as the view direction so that
        // normalising does not divide by zero.
        if (viewLength < 1.0e-6f) {
            midpointX = 0.0f;
            midpointY = 0.0f;
            midpointZ = 1.0f;
            viewLength = 1.0f;
        }
        midpointX /= viewLength;
        midpointY /= viewLength;
        midpointZ /= viewLength;

        float sideX = edgeDirectionY * midpointZ - edgeDirectionZ * midpointY;
        float sideY = edgeDirectionZ * midpointX - edgeDirectionX * midpointZ;
        float sideZ = edgeDirectionX * midpointY - edgeDirectionY * midpointX;
        float sideLength = Mth.m_14116_(sideX * sideX + sideY * sideY + sideZ * sideZ);
        // When the edge points along the view, the cross product vanishes. The code first falls
        // back to a vector perpendicular to both the edge and +Y, and then to one perpendicular to
        // both the edge and +X.
        if (sideLength < 0.0001f) {
            sideX = edgeDirectionZ;
            sideY = 0.0f;
            sideZ = -edgeDirectionX;
            sideLength = Mth.m_14116_(sideX * sideX + sideY * sideY + sideZ * sideZ);
            if (sideLength < 0.0001f) {
                sideX = 0.0f;
                sideY = edgeDirectionZ;
                sideZ = -edgeDirectionY;
                sideLength = Mth.m_14116_(sideX * sideX + sideY * sideY + sideZ * sideZ);
                if (sideLength < 0.0001f) {
                    return;
                }
            }
        }
        sideX = (sideX / sideLength) * halfWidth;
        sideY = (sideY / sideLength) * halfWidth;
        sideZ = (sideZ / sideLength) * halfWidth;

        float x0 = startX - sideX;
        float y0 = startY - sideY;
        float z0 = startZ - sideZ;
        float x1 = startX + sideX;
        float y1 = startY + sideY;
        float z1 = startZ + sideZ;
        float x2 = endX + sideX;
        float y2 = endY + sideY;
        float z2 = endZ + sideZ;
        float x3 = endX - sideX;
        float y3 = endY - sideY;
        float z3 = endZ - sideZ;

        // The UVs run u from 0 to 1 along the edge from start to end, and v from 0 to 1 across it
        // from the minus side to the plus side. The seed goes in the alpha channel.
        vertexConsumer.m_252986_(poseMatrix, x0, y0, z0).m_6122_(red, green, blue, seedByte).m_7421_(0.0f, 0.0f)
                .m_5752_();
        vertexConsumer.m_252986_(poseMatrix, x1, y1, z1).m_6122_(red, green, blue, seedByte).m_7421_(0.0f, 1.0f)
                .m_5752_();
        vertexConsumer.m_252986_(poseMatrix, x2, y2, z2).m_6122_(red, green, blue, seedByte).m_7421_(1.0f, 1.0f)
                .m_5752_();
        vertexConsumer.m_252986_(poseMatrix, x3, y3, z3).m_6122_(red, green, blue, seedByte).m_7421_(1.0f, 0.0f)
                .m_5752_();
    }
}
