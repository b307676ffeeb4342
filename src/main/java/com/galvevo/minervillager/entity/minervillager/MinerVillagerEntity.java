/*
 * Defines a villager that always takes the ModVillagers.MINER profession, animates through
 * GeckoLib and restocks traded offers on its own timer. Each instance adds itself to the static
 * miners list when added to a world and leaves it when removed. A trade records its offer index in
 * tradeCounters. m_8119_ advances every recorded counter once per call and resets that offer after
 * 24000 calls, and m_7380_ and m_7378_ save and restore those counters along with lastTorchPos. On
 * m_142687_ the instance lowers the per-room count held by MinerVillagerSpawn for the box given to
 * setRoomBoundingBox.
 */
package com.galvevo.minervillager.entity.minervillager;

import com.galvevo.minervillager.entity.minervillager.proprities.MinerVillagerSpawn;
import com.galvevo.minervillager.entity.minervillager.proprities.goals.PanicGoal;
import com.galvevo.minervillager.entity.minervillager.proprities.goals.PlaceTorchOnWallGoal;
import com.galvevo.minervillager.entity.profession.ModVillagers;
import com.galvevo.minervillager.util.villager.IMinerVillagerLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MinerVillagerEntity extends Villager implements GeoEntity, IMinerVillagerLogic {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Shared by all instances, and other code streams it while entities join or leave; a
     * CopyOnWriteArrayList gives each iteration its own snapshot, so those changes never disturb a
     * loop in progress.
     */
    public static List<MinerVillagerEntity> miners = new CopyOnWriteArrayList<>();
    /**
     * Maps an offer's index in f_35261_ to the number of m_8119_ calls since it was last traded or
     * reset. Entries are added on trade and never removed, so once an index has been traded it
     * keeps cycling.
     */
    private final Map<Integer, Integer> tradeCounters = new HashMap<>();
    private static final int TICKS_BEFORE_RESET = 24000;
    /**
     * Set only through setRoomBoundingBox and not written by m_7380_, so an instance restored from
     * a save has it null until it is set again.
     */
    private BoundingBox roomBoundingBox;
    public BlockPos lastTorchPos;

    public MinerVillagerEntity(EntityType<? extends Villager> entityType, Level level) {
        super(entityType, level);

        // m_35504_ is overridden below to return true, so this branch runs for every instance and
        // applies ModVillagers.MINER over whatever villager data super set up.
        if (this.m_35504_()){
            this.m_34375_(this.m_7141_().m_35565_(ModVillagers.MINER.get()));
        }
    }

    public static AttributeSupplier.Builder setAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 45.0D)
                .m_22268_(Attributes.f_22279_, 0.4D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PanicGoal(this, 0.6D));
        this.f_21345_.m_25352_(2, new TradeWithPlayerGoal(this));
        this.f_21345_.m_25352_(2, new LookAtTradingPlayerGoal(this));
        this.f_21345_.m_25352_(3, new TemptGoal(this, 0.4D, TEMPTATION_ITEMS, false));
        this.f_21345_.m_25352_(4, new PlaceTorchOnWallGoal(this));
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.4D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.5D));
    }

    @Override
    public int m_213860_() {
        return 3 + this.m_9236_().f_46441_.m_188503_(3);
    }

    @Override
    public boolean m_35506_() {
        return false;
    }

    @Override
    protected void m_7355_(@NotNull BlockPos pos, @NotNull BlockState state) {
        this.m_5496_(SoundEvents.f_12624_, 1.0F, 1.0F);
    }

    public void setRoomBoundingBox(BoundingBox boundingBox) {
        roomBoundingBox = boundingBox;
    }

    @Override
    public @NotNull InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        // The super result is computed first and returned unchanged, so the extra sound never
        // alters how the interaction is handled.
        InteractionResult actionResult = super.m_6071_(player, hand);

        // The sound plays only when the level's f_46443_ flag is false and the player's m_6144_()
        // is false.
        if (!this.m_9236_().f_46443_ && !player.m_6144_()) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11678_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }

        return actionResult;
    }

    @Override
    public boolean CustomInitBrain() {
        return true;
    }
    @Override
    public boolean m_35504_() {
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Restock each used trade once its counter reaches the reset interval
        for (Map.Entry<Integer, Integer> tradeEntry : tradeCounters.entrySet()) {
            int tradeIndex = tradeEntry.getKey();
            int counter = tradeEntry.getValue();

            // Each call adds one. For example, a trade made at counter 0 reaches 24000 after 24000
            // calls; its offer is then reset and the counter restarts at 0 for the next cycle.
            counter++;
            if (counter >= TICKS_BEFORE_RESET) {
                resetTradeStock(tradeIndex);
                counter = 0;
            }

            // Writing back through the entry is allowed while iterating a HashMap, whereas adding
            // or removing keys inside this loop would make the iterator throw.
            tradeEntry.setValue(counter);
        }
    }

    @Override
    public void m_6996_(@NotNull MerchantOffer offer) {
        // The counter is keyed by the offer's position as found by indexOf, so trading the same
        // offer again restarts its counter at 0. An offer not in the list yields the key -1.
        super.m_6996_(offer);

        if (this.f_35261_ != null) {
            int tradeIndex = this.f_35261_.indexOf(offer);
            tradeCounters.put(tradeIndex, 0);
        }
    }

    private void resetTradeStock(int tradeIndex) {
        // The bounds check skips keys that match no offer, such as -1 or an index past the end of
        // a list that has since shrunk.
        if (this.f_35261_ != null && tradeIndex >= 0 && tradeIndex < this.f_35261_.size()) {
            MerchantOffer offer = this.f_35261_.get(tradeIndex);
            offer.m_45372_();
        }
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        miners.add(this);
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        miners.remove(this);
    }

    @Override
    public void m_142687_(Entity.@NotNull RemovalReason reason) {
        super.m_142687_(reason);

        // An unset box is looked up as a null key, which a HashMap accepts. When no counter exists
        // for the key, no room count changes.
        AtomicInteger minerCount = MinerVillagerSpawn.minerCountPerRoom.get(roomBoundingBox);
        if (minerCount != null) {
            minerCount.decrementAndGet();
        }
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);

        // Packed into one long by m_121878_ and unpacked with BlockPos.m_122022_ on load. The key
        // is omitted when the value is null, so a load without it keeps the current value.
        if (lastTorchPos != null) {
            tag.m_128356_("lastTorchPos", lastTorchPos.m_121878_());
        }

        // Saved as a list with one compound per map entry, each holding TradeIndex and Counter
        // ints, so the timers resume where they stopped after a reload.
        ListTag tradeCountersList = new ListTag();
        for (Map.Entry<Integer, Integer> entry : tradeCounters.entrySet()) {
            CompoundTag tradeTag = new CompoundTag();
            tradeTag.m_128405_("TradeIndex", entry.getKey());
            tradeTag.m_128405_("Counter", entry.getValue());
            tradeCountersList.add(tradeTag);
        }
        tag.m_128365_("TradeCounters", tradeCountersList);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);

        if (tag.m_128441_("lastTorchPos")) {
            lastTorchPos = BlockPos.m_122022_(tag.m_128454_("lastTorchPos"));
        }

        // 9 = list tag, 10 = compound tag
        if (tag.m_128425_("TradeCounters", 9)) {
            ListTag tradeCountersList = tag.m_128437_("TradeCounters", 10);
            // Reached only when TradeCounters exists; otherwise the current map is kept. When
            // present, the saved list replaces the map entirely, and a later duplicate TradeIndex
            // overwrites an earlier one.
            tradeCounters.clear();
            for (int i = 0; i < tradeCountersList.size(); i++) {
                CompoundTag tradeTag = tradeCountersList.m_128728_(i);
                int tradeIndex = tradeTag.m_128451_("TradeIndex");
                int counter = tradeTag.m_128451_("Counter");
                tradeCounters.put(tradeIndex, counter);
            }
        }
    }

    /**
     * Static, so it is set when the class initializes, before any instance exists, even though
     * m_8099_ above reads it.
     */
    private static final Ingredient TEMPTATION_ITEMS = Ingredient.m_43929_(Items.f_42616_, Items.f_42415_, Items.f_42414_);

    /**
     * Picks the looping walk animation while the entity moves and the looping idle animation
     * otherwise. Returning CONTINUE in both cases keeps the controller playing.
     */
    private  <T extends GeoAnimatable> PlayState predicate(AnimationState<T> event) {

        if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar manager) {
        // A single controller with a transition time of 0, so the switch between walk and idle is
        // immediate.
        manager.add(new AnimationController<>(this, "controller", 0, this::predicate ));

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
