// Stand-in for Minecraft's Player: inventory-backed hands, abilities, item cooldowns, open menu, stats, and the messages it was shown (kept for reading back).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;

/**
 * Unlike Minecraft, messages shown to the player are recorded in clientMessages and
 * systemMessages, and awarded stats are counted in the stats map, so they can be read back.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final AbstractContainerMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public final List<Component> clientMessages = new ArrayList<>();
    public final List<Component> systemMessages = new ArrayList<>();
    public final Map<ResourceLocation, Integer> stats = new HashMap<>();

    public Player(Level level) {
        super(EntityType.f_20532_, level);
        this.f_36095_ = new AbstractContainerMenu(null, 0) {
            public boolean m_6875_(Player p) { return true; }
            public ItemStack m_7648_(Player p, int i) { return ItemStack.f_41583_; }
        };
        this.f_36096_ = f_36095_;
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public void setCreative(boolean creative) { abilities.f_35937_ = abilities.f_35936_ = abilities.f_35934_ = creative; }
    public boolean m_36341_() { return m_6144_(); }
    /**
     * Returns the build ability alone and ignores position, face and stack, so Minecraft's
     * adventure-mode CanPlaceOn check never applies.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.f_35938_; }
    /**
     * The actionBar flag is ignored, so action-bar and chat messages go into the same list.
     */
    public void m_5661_(Component message, boolean actionBar) { clientMessages.add(message); }
    @Override public void m_213846_(Component message) { systemMessages.add(message); }
    public void m_36220_(ResourceLocation stat) { stats.merge(stat, 1, Integer::sum); }

    private List<ItemStack> listFor(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.f_35974_ : slot == EquipmentSlot.OFFHAND ? inventory.f_35976_ : inventory.f_35975_; }
    private int indexFor(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.f_35977_ : slot == EquipmentSlot.OFFHAND ? 0 : slot.ordinal() - 2; }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return listFor(slot).get(indexFor(slot)); }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { listFor(slot).set(indexFor(slot), stack); }

    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    public void m_7662_(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {}
    public void m_6915_() { f_36096_.m_6877_(this); f_36096_ = f_36095_; }

    public boolean m_36298_(BlockState state) { return !state.m_60834_() || inventory.m_36056_().m_41735_(state); }
    /**
     * The randomly argument is ignored and no velocity or pickup delay is set, unlike Minecraft.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(e);
        return e;
    }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        cooldowns.m_41518_();
        inventory.m_35988_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // Right-click with the item in a hand, as the game does it (cooldown, Item.use, hand updated, break event).
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || cooldowns.m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        ItemStack before = stack.m_41777_();
        InteractionResultHolder<ItemStack> r = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        ItemStack after = r.m_19095_();
        if (after != stack || after.m_41619_()) m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        if (after.m_41619_() && !before.m_41619_() && !m_7500_()) MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(this, before, hand));
        return r.m_19089_();
    }
    // Right-click on an entity.
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) { return entity.m_6096_(this, hand); }
}
