/*
 * Covers how the miner is placed and drawn. Using the spawn egg puts one miner above the clicked
 * block and uses up one egg. The renderer visits the arms bone, draws a carried torch only when it
 * should, and plays the idle or walk animation. Frames are rendered through the Launcher's client,
 * whose block dispatcher records each single block drawn, so the torch checks count entries in
 * that record.
 */
package com.galvevo.minervillager.entity.miner;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.entity.ModEntity;
import com.galvevo.minervillager.item.ModItems;
import java.util.List;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Job 12: the miner's renderer, carried torch, animation, and spawn egg. */
class MinerLooksTest {
    private final Launcher launcher = Launcher.get();

    /**
     * MinerVillagerEntity.miners is static, so it is cleared after every test to keep miners from
     * one world out of the next.
     */
    @org.junit.jupiter.api.AfterEach
    void forgetMiners() { MinerVillagerEntity.miners.clear(); }

    @Test
    void spawnEggSpawnsAMinerOnTheClickedFace() {
        var world = launcher.newWorld();
        // The stone block at y 63 gives the egg a face to click; the miner must land one block
        // above it.
        BlockPos floor = new BlockPos(0, 63, 2);
        world.level().m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        // Two eggs are held so that using one leaves a count of 1 to check.
        world.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MINER_VILLAGER_EGG.get(), 2));
        // The click hits the UP face at the block's centre.
        assertTrue(world.level().playerUseItemOn(world.player(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)).m_19077_());
        var miners = world.level().entities().stream().filter(e -> e instanceof MinerVillagerEntity).toList();
        assertEquals(1, miners.size());
        assertEquals(floor.m_7494_(), miners.get(0).m_20183_());
        assertEquals(1, world.player().m_21205_().m_41613_());
    }

    @Test
    void rendererScalesShadowsCarriesTorchAndAnimates() {
        var world = launcher.newWorld();
        MinerVillagerRenderer renderer = assertInstanceOf(MinerVillagerRenderer.class, EntityRenderers.rendererFor(ModEntity.MINER_VILLAGER.get()));
        // The renderer's field must hold 0.3, which the test name calls the shadow scale.
        assertEquals(0.3f, renderer.f_114477_);
        // This miner is added to the client-side level of the Launcher's Minecraft, the level the
        // frames below draw from.
        MinerVillagerEntity miner = ModEntity.MINER_VILLAGER.get().m_20615_(world.minecraft().f_91073_);
        miner.m_7678_(0, 64, 3, 0, 0);
        world.minecraft().f_91073_.m_7967_(miner);
        // The list is kept by reference, so every later frame appends to it and the counts below
        // are running totals.
        List<BlockRenderDispatcher.SingleBlock> blocks = world.minecraft().m_91289_().renderedSingleBlocks;
        // The controller named controller is looked up by the miner's numeric id.
        var controller = miner.getAnimatableInstanceCache().getManagerForId(miner.m_19879_()).getAnimationControllers().get("controller");

        world.minecraft().renderFrame(0, 0, 0);
        assertTrue(renderer.lastBonesVisited.contains("arms"));
        assertTrue(blocks.isEmpty(), "no torch while not carrying one");
        // Standing still without a torch gives the idle animation.
        assertEquals("idle", controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName());

        // Carrying is turned on and the position changes before the next frame, which must then
        // show walk.
        miner.setCarryingTorchForPlacement(true);
        miner.m_6034_(0.5, 64, 3);
        world.minecraft().renderFrame(0, 0, 0);
        assertEquals(1, blocks.size(), "one torch, on the arms bone");
        assertSame(Blocks.f_50081_, blocks.get(0).state().m_60734_());
        // The torch's scale is the product of three factors, 0.95 x 1.35 x 0.5 = 0.64125, compared
        // within 1e-4.
        assertEquals(0.95f * 1.35f * 0.5f, blocks.get(0).pose().getScale(new Vector3f()).x, 1e-4, "renderer 0.95 x held 1.35 x block 0.5");
        assertEquals("walk", controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName());
        assertTrue(renderer.missingAnimations.isEmpty(), "walk and idle are in the animation file");

        // Because the list only grows, a size still at 1 after this frame means no torch was drawn
        // while invisible.
        miner.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0));
        world.minecraft().renderFrame(0, 0, 0);
        assertEquals(1, blocks.size(), "hidden while invisible");
        miner.m_21195_(MobEffects.f_19609_);
        // A TorchStock of 0 is loaded through the save tag; carrying stays on, yet the next frame
        // adds no torch.
        CompoundTag noStock = new CompoundTag();
        noStock.m_128405_("TorchStock", 0);
        miner.m_7378_(noStock);
        world.minecraft().renderFrame(0, 0, 0);
        assertEquals(1, blocks.size(), "no torch without stock");
    }
}
