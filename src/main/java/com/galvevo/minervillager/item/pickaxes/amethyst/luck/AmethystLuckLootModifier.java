/*
 * A global loot modifier that swaps out the loot of a broken amethyst-type block. When the broken
 * block passes RandomDrop.isAmethystTarget and a random roll falls under the effective chance, it
 * replaces the whole drop list with the drops of a randomly chosen block. The chance prefers the
 * ModConfiguration value and uses the codec value (default 0.2) only if the config cannot be read.
 * If no random block yields drops, the original loot is kept.
 */
package com.galvevo.minervillager.item.pickaxes.amethyst.luck;

import com.galvevo.minervillager.ModConfiguration;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AmethystLuckLootModifier extends LootModifier {
    /**
     * Both fields are optional, defaulting to 0.2 and 20; the loot conditions are decoded through
     * codecStart.
     */
    public static final Codec<AmethystLuckLootModifier> CODEC = RecordCodecBuilder.create(inst -> LootModifier.codecStart(inst).and(inst.group(
            Codec.DOUBLE.optionalFieldOf("chance", 0.2D).forGetter(modifier -> modifier.chance),
            Codec.INT.optionalFieldOf("max_attempts", 20).forGetter(modifier -> modifier.maxAttempts)
    )).apply(inst, AmethystLuckLootModifier::new));

    private final double chance;
    private final int maxAttempts;

    public AmethystLuckLootModifier(LootItemCondition[] conditionsIn, double chance, int maxAttempts) {
        super(conditionsIn);
        this.chance = chance;
        this.maxAttempts = maxAttempts;
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Loot generated without a block-state parameter passes through unchanged.
        if (!context.m_78936_(LootContextParams.f_81461_)) {
            return generatedLoot;
        }

        BlockState brokenState = context.m_78953_(LootContextParams.f_81461_);
        if (brokenState == null || !RandomDrop.isAmethystTarget(brokenState)) {
            return generatedLoot;
        }

        RandomSource rand = context.m_230907_();
        double chance = getEffectiveChance();
        // Example: with a chance of 0.2, a roll of 0.15 goes on, while a roll of 0.2 or above
        // returns the loot as it was.
        if (rand.m_188500_() >= chance) {
            return generatedLoot;
        }

        ServerLevel level = context.m_78952_();
        Vec3 origin = context.m_78953_(LootContextParams.f_81460_);
        // Without an origin, drops are computed at a fixed fallback position.
        BlockPos pos = origin != null ? BlockPos.m_274446_(origin) : BlockPos.f_121853_;

        // Pass the harvester and tool along when they are available.
        Entity harvester = context.m_78953_(LootContextParams.f_81455_);
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        // Falls back to the shared constant stack so rollRandomBlockDrops never receives a null
        // tool.
        if (tool == null) {
            tool = ItemStack.f_41583_;
        }

        List<ItemStack> replacement = RandomDrop.rollRandomBlockDrops(level, pos, harvester, tool, rand, this.maxAttempts);
        // The original drops are cleared only when a replacement exists, so a failed roll keeps
        // them.
        if (!replacement.isEmpty()) {
            generatedLoot.clear();
            generatedLoot.addAll(replacement);
        }

        return generatedLoot;
    }

    private double getEffectiveChance() {
        try {
            // Clamped to [0, 1], so a configured 1.5 applies on every qualifying break.
            return Mth.m_14008_(ModConfiguration.AMETHYST_LUCK_CHANCE.get(), 0.0D, 1.0D);
        } catch (Throwable ignored) {
            // If the config can't be read, fall back to the codec-configured chance.
            return Mth.m_14008_(this.chance, 0.0D, 1.0D);
        }
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
