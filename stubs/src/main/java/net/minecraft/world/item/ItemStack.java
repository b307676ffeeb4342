// Stand-in for Minecraft's ItemStack: item, count and tag (damage and enchantments kept in the tag as vanilla does); copy, split, grow/shrink, damage-and-break.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    /**
     * Reads and writes only id and Count. Unlike Minecraft, the codec has no tag field, so NBT is
     * lost.
     */
    public static final Codec<ItemStack> f_41582_ = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.f_257033_.m_194605_().fieldOf("id").forGetter(ItemStack::m_41720_),
            Codec.INT.optionalFieldOf("Count", 1).forGetter(ItemStack::m_41613_)
    ).apply(i, ItemStack::new));
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41769_(-n); }
    public ItemStack m_41620_(int n) { int k = Math.min(n, m_41613_()); ItemStack out = m_255036_(k); m_41774_(k); return out; }
    public ItemStack m_41777_() { return m_255036_(count); }
    public ItemStack m_255036_(int n) { if (m_41619_()) return f_41583_; ItemStack s = new ItemStack(item, n); if (tag != null) s.tag = tag.m_6426_(); return s; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> key) { return BuiltInRegistries.f_257033_.isIn(key, m_41720_()); }
    public int m_41741_() { return m_41720_().m_41459_(); }
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    public CompoundTag m_41783_() { return tag; }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }
    public CompoundTag m_41698_(String key) { if (m_41784_().m_128425_(key, 10)) return tag.m_128469_(key); CompoundTag c = new CompoundTag(); tag.m_128365_(key, c); return c; }

    public int m_41776_() { return m_41720_().getMaxDamage(this); }
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    // Returns true when the damage reached the max damage (the stack breaks).
    public boolean hurt(int amount) {
        if (!m_41763_() || amount <= 0) return false;
        // There is no Unbreaking roll, so every point of damage is applied, unlike Minecraft.
        int d = m_41773_() + amount;
        m_41721_(d);
        return d >= m_41776_();
    }
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        // Unlike Minecraft, no item-broken stat is awarded when the stack breaks.
        if (hurt(amount)) { onBroken.accept(entity); m_41774_(1); m_41721_(0); }
    }

    public InteractionResult m_41661_(UseOnContext ctx) {
        Player p = ctx.m_43723_();
        int before = m_41613_();
        InteractionResult r = m_41720_().m_6225_(ctx);
        // Unlike Minecraft, no adventure-mode CanPlaceOn check runs first and no item-used stat is
        // awarded.
        if (p != null && p.m_7500_() && !m_41619_()) m_41764_(before);
        return r;
    }
    /**
     * The result is discarded, whereas Minecraft awards the item-used stat when mineBlock returns
     * true.
     */
    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) { m_41720_().m_6813_(this, level, state, pos, player); }
    public boolean m_41735_(BlockState state) { return m_41720_().m_8096_(state); }
    public void m_6883_(Level level, Entity entity, int slot, boolean selected) { if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected); }

    public boolean m_41793_() { return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty(); }
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        // Count is stored as an int, whereas Minecraft stores it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack s = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) s.tag = in.m_128469_("tag").m_6426_();
        return s;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()) && java.util.Objects.equals(a.m_41619_() ? null : a.tag, b.m_41619_() ? null : b.tag); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
