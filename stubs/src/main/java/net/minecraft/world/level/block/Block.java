// Stand-in for Minecraft's Block: a block type with its states, item, name, drops (its own loot, then Forge's global loot modifiers) and break hooks.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        defaultState = stateFor(Map.of());
    }

    public synchronized BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Collections.unmodifiableMap(new LinkedHashMap<>(values)), v -> {
            BlockState s = new BlockState(this, v, STATE_IDS.size());
            STATE_IDS.add(s);
            return s;
        });
    }

    protected final <T extends Comparable<T>> void defineProperty(Property<T> property, T defaultValue) {
        Map<Property<?>, Comparable<?>> v = new LinkedHashMap<>(defaultState.m_61148_());
        v.put(property, defaultValue);
        defaultState = stateFor(v);
    }

    public final BlockState m_49966_() { return defaultState; }
    public static int m_49956_(BlockState state) { return state == null ? 0 : state.id(); }
    public static BlockState m_49803_(int id) { return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.f_50016_.m_49966_(); }
    /**
     * Counts a shape as full when its bounding box covers the cube; Minecraft requires the shape
     * itself to equal the full cube, so an L-shaped shape spanning the cube is full here but not
     * there.
     */
    public static boolean m_49916_(VoxelShape shape) {
        if (shape.m_83281_()) return false;
        AABB b = shape.m_83215_();
        return b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1;
    }
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }

    public ResourceLocation key() { return BuiltInRegistries.f_256975_.m_7981_(this); }
    public String m_7705_() { ResourceLocation k = key(); return k == null ? "block.unregistered" : "block." + k.m_135827_() + "." + k.m_135815_(); }
    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); }
    public SoundType m_49962_(BlockState state) { return f_60439_.soundType; }
    @Override public String toString() { return "Block{" + key() + "}"; }

    @Override
    public Item m_5456_() {
        if (item == null) {
            if (f_60439_.isAir) return net.minecraft.world.item.Items.f_41852_;
            if (f_60439_.dropsLike != null) return f_60439_.dropsLike.m_5456_();
            Item found = itemFor(key(), this);
            if (found == net.minecraft.world.item.Items.f_41852_) return found;
            item = found;
        }
        return item;
    }

    // The item registered under this id; for a vanilla id the item stand-in lacks, a plain one registered now; else air.
    public static Item itemFor(ResourceLocation id, Block block) {
        try { Class.forName("net.minecraft.world.item.Items"); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        if (id == null) return net.minecraft.world.item.Items.f_41852_;
        Item it = BuiltInRegistries.f_257033_.m_7745_(id);
        if (it != null && id.equals(BuiltInRegistries.f_257033_.m_7981_(it))) return it;
        Block b = block == null ? BuiltInRegistries.f_256975_.m_7745_(id) : null;
        if (b != null && id.equals(b.key())) return b.m_5456_();
        if (!id.m_135827_().equals("minecraft")) return net.minecraft.world.item.Items.f_41852_;
        // Minecraft's block-to-item lookup goes through the BlockItem that names the block and
        // gives air when there is none; this stub matches by id and registers a new item for any
        // vanilla id that lacks one, such as water or redstone_wire.
        Item made = block != null ? new BlockItem(block, new Item.Properties()) : new Item(new Item.Properties());
        BuiltInRegistries.f_257033_.register(id, made);
        return made;
    }

    // ---- loot: this block's own table, then the global loot modifiers
    public ResourceLocation lootTableId() { ResourceLocation k = key(); return k == null ? null : new ResourceLocation(k.m_135827_(), "blocks/" + k.m_135815_()); }

    protected List<ItemStack> lootItems(BlockState state, LootContext ctx) {
        if (f_60439_.dropsNothing) return List.of();
        if (f_60439_.dropsLike != null) return f_60439_.dropsLike.lootItems(f_60439_.dropsLike.m_49966_(), ctx);
        if (f_60439_.dropItem != null) {
            int n = f_60439_.dropMin + (f_60439_.dropMax > f_60439_.dropMin ? ctx.m_230907_().m_188503_(f_60439_.dropMax - f_60439_.dropMin + 1) : 0);
            return List.of(new ItemStack(itemFor(f_60439_.dropItem, null), n));
        }
        // Without drop rules in its properties, the block drops one of its own item whatever the
        // tool; Minecraft reads the block's loot table, so stone gives cobblestone there but stone
        // here.
        ItemStack s = new ItemStack(m_5456_());
        return s.m_41619_() ? List.of() : List.of(s);
    }

    public List<ItemStack> getLootDrops(BlockState state, LootParams params) {
        if (f_60439_.noLoot || (f_60439_.dropsLike != null && f_60439_.dropsLike.f_60439_.noLoot)) return List.of();
        LootContext ctx = new LootContext(params, params.m_287258_().m_213780_(), lootTableId());
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (ItemStack s : lootItems(state, ctx)) if (!s.m_41619_()) out.add(s);
        return LootContext.GLOBAL_LOOT_MODIFIER_HOOK.apply(out, ctx);
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity entity, ItemStack tool) {
        Map<Object, Object> p = new HashMap<>();
        p.put(LootContextParams.f_81461_, state);
        p.put(LootContextParams.f_81460_, Vec3.m_82512_(pos));
        p.put(LootContextParams.f_81463_, tool == null ? ItemStack.f_41583_ : tool);
        if (entity != null) p.put(LootContextParams.f_81455_, entity);
        if (be != null) p.put(LootContextParams.f_81462_, be);
        return state.m_60734_().getLootDrops(state, new LootParams(level, p));
    }

    public static void m_49892_(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity be) {
        if (level instanceof ServerLevel sl) for (ItemStack s : m_49874_(state, sl, pos, be, null, ItemStack.f_41583_)) m_49840_(sl, pos, s);
    }

    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel sl) for (ItemStack s : m_49874_(state, sl, pos, be, entity, tool)) m_49840_(sl, pos, s);
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_() || !level.m_46469_().m_46207_(GameRules.f_46136_)) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        // Minecraft also subtracts half the item entity's height, 0.125, from y, so drops spawn
        // that much higher in this stub.
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        ItemEntity e = new ItemEntity(level, x, y, z, stack);
        e.m_32010_(10);
        level.m_7967_(e);
    }

    // ---- breaking
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { m_142387_(level, player, pos, state); }
    protected void m_142387_(Level level, Player player, BlockPos pos, BlockState state) { level.m_5898_(player, 2001, pos, m_49956_(state)); }
    /**
     * Only drops the loot; Minecraft also counts the mined-block stat and adds 0.005 food
     * exhaustion to the player.
     */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, ItemStack tool) { m_49881_(state, level, pos, be, player, tool); }
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) { return !state.m_60834_() || player.m_36298_(state); }
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        m_5707_(level, pos, state, player);
        return level.m_7731_(pos, fluid.m_76188_(), level.f_46443_ ? 11 : 3);
    }
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity) { return m_49962_(state); }
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) { return m_7325_(); }
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60791_(); }
}
