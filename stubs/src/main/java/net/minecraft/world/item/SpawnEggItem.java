// Stand-in for Minecraft's SpawnEggItem: using it on a block spawns its entity type on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties); this.defaultType = type;
    }

    /**
     * Ignores the tag and always gives the egg's own type; Minecraft reads an entity id from the
     * stack's tag when one is set.
     */
    public EntityType<?> m_43228_(CompoundTag tag) { return defaultType; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        if (!(ctx.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = level.m_8055_(ctx.m_8083_()).m_60795_() ? ctx.m_8083_() : ctx.m_8083_().m_121945_(ctx.m_43719_());
        Entity e = m_43228_(ctx.m_43722_().m_41783_()).m_20615_(level);
        if (e == null) return InteractionResult.PASS;
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360F, 0F);
        if (e instanceof Mob mob) mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        if (level.m_7967_(e) && (ctx.m_43723_() == null || !ctx.m_43723_().m_7500_())) ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
