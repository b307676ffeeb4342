// Stand-in for Minecraft's LootContextParams: the loot parameters a broken block hands over.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = p("this_entity");
    public static final LootContextParam<Vec3> f_81460_ = p("origin");
    public static final LootContextParam<BlockState> f_81461_ = p("block_state");
    public static final LootContextParam<BlockEntity> f_81462_ = p("block_entity");
    public static final LootContextParam<ItemStack> f_81463_ = p("tool");

    private static <T> LootContextParam<T> p(String id) { return new LootContextParam<>(new ResourceLocation("minecraft", id)); }
}
