// Stand-in for Minecraft's DiggerItem: tier speed on blocks of its tag, correct tool by tier level (needs_*_tool tags), one damage per block mined.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;
    private final float speed;

    /**
     * attackDamage and attackSpeed are ignored, whereas Minecraft builds attack attribute
     * modifiers from them.
     */
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks; this.speed = tier.m_6624_();
    }

    @Override public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(blocks) ? speed : 1.0F; }
    @Override public boolean m_8096_(BlockState state) {
        int level = m_43314_().m_6604_();
        if (level < 3 && state.m_204336_(BlockTags.f_144284_)) return false;
        if (level < 2 && state.m_204336_(BlockTags.f_144285_)) return false;
        if (level < 1 && state.m_204336_(BlockTags.f_144286_)) return false;
        return state.m_204336_(blocks);
    }
    @Override public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // Damages the tool even on blocks that break instantly, whereas Minecraft skips
        // zero-hardness blocks.
        if (!level.f_46443_) stack.m_41622_(1, miner, e -> e.m_21190_(net.minecraft.world.InteractionHand.MAIN_HAND));
        return true;
    }
}
