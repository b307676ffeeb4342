/*
 * A merchant mob for mine rooms keeps its own trader level and XP. It builds offers level by level
 * from the miner profession's trade table, and it restocks every offer except the scroll offers
 * once a delay ends, driven from m_8107_. It also keeps a small torch budget: positions of torches
 * it placed are held oldest-first in a deque, trimmed against torchStock, checked again at
 * intervals, and mirrored as torch items in its inventory. Spawn keys restrict it to the centre of
 * its room, and the room's bounding box is counted in a shared per-room map, which goes down in
 * m_142687_ and up again in m_7378_. An invisibility cast clears the targets of nearby mobs, a
 * static list holds the miners added to a world, and GeckoLib switches between walk and idle.
 */
package com.galvevo.minervillager.entity.miner;

import com.galvevo.minervillager.ModConfiguration;
import com.galvevo.minervillager.entity.miner.proprities.MinerVillagerSpawn;
import com.galvevo.minervillager.entity.miner.proprities.goals.MinerCastInvisibilityGoal;
import com.galvevo.minervillager.entity.miner.proprities.goals.PlaceTorchInDarkGoal;
import com.galvevo.minervillager.entity.miner.proprities.spawn.MinerSpawnData;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.MinerRoomKey;
import com.galvevo.minervillager.entity.miner.proprities.spawn.key.MineshaftStartKey;
import com.galvevo.minervillager.entity.profession.ModVillagers;
import com.galvevo.minervillager.item.ModItems;
import com.galvevo.minervillager.menu.MinerMerchantMenu;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.InteractGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

public class MinerVillagerEntity extends AbstractVillager implements GeoEntity {

    /**
     * Radius passed with the room centre to m_21446_ in applyHomeRestriction.
     */
    private static final int HOME_RESTRICTION_RADIUS = 28;

    /**
     * Loop bound in tryLevelUpFromXp and upper clamp when loading, so traderLevel stops at 5
     * however much XP builds up.
     */
    private static final int MAX_TRADER_LEVEL = 5;

    /**
     * Count passed to m_35277_ for each level's listings, so a level-3 miner rebuilt by m_7604_
     * gets two picks from each of levels 1, 2 and 3.
     */
    private static final int OFFERS_PER_LEVEL = 2;

    /**
     * Resolved once at class initialisation and used as the key into VillagerTrades.f_35627_ in
     * addTradesForLevel.
     */
    private static final VillagerProfession MINER_PROFESSION = ModVillagers.MINER.get();

    /**
     * Defined in m_8097_ with default false, and set and read here only through the two
     * carrying-torch accessors.
     */
    private static final EntityDataAccessor<Boolean> DATA_CARRYING_TORCH =
            SynchedEntityData.m_135353_(MinerVillagerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Delay between a non-scroll offer reaching m_45382_ and the restock; tickRestockTimer adds it
     * to the current game time.
     */
    private static final long RESTOCK_DELAY_TICKS = 12000L;

    /**
     * Saved as MerchantLevel and MerchantXp; on load the level is clamped to 1..5 and the XP to at
     * least 0.
     */
    private int traderLevel = 1;
    private int traderXp = 0;

    /**
     * -1 means no restock is scheduled; any other value is the absolute game time at which
     * tickRestockTimer calls restock.
     */
    private long nextRestockAtGameTime = -1L;

    /**
     * This value and the two below go unchanged into MinerCastInvisibilityGoal; 20 * 120 and the
     * cooldown both equal 2400 ticks.
     */
    public static final float PANIC_INVIS_TRIGGER_FRACTION = 0.75f; // 75%

    public static final int PANIC_INVIS_DURATION_TICKS = 20 * 120; // 2 minuti

    public static final long PANIC_INVIS_COOLDOWN_TICKS = 2400;

    // SetVanished
    private boolean panicInvisibilityUsed = false;

    // Settings
    private static final double INVISIBILITY_FORGET_RADIUS = 32.0;
    /**
     * While f_19609_ is active on this miner, m_8107_ repeats clearAggroFromNearbyTargeters
     * whenever f_19797_ is a multiple of 10.
     */
    private static final int INVISIBILITY_FORGET_INTERVAL_TICKS = 10;

    // =========================
    // Stack torce
    // =========================
    private static final int INITIAL_TORCH_STOCK = 3;
    /**
     * Upper clamp for torchStock wherever it is recomputed, and for the torch count mirrored into
     * the inventory; it equals the initial stock, so a fresh miner starts at the top.
     */
    private static final int MAX_TORCH_STOCK = 3;

    /**
     * validateOwnedTorches runs from m_8107_ when f_19797_ is a multiple of 200.
     */
    private static final int TORCH_VALIDATE_INTERVAL_TICKS = 200;

    // Torce gestite dal miner
    private int torchStock = INITIAL_TORCH_STOCK;
    /**
     * Set by m_7378_ so that a later setSpawnKeys keeps the loaded torch stock and positions
     * instead of resetting them to 3 and empty.
     */
    private boolean torchDataLoadedFromNbt = false;
    /**
     * Head is the oldest torch and is polled first whenever the deque is longer than torchStock;
     * it is saved as packed longs in the same order.
     */
    private final ArrayDeque<BlockPos> placedTorchPositions = new ArrayDeque<>();

    /**
     * Created for this entity and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache animCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Either key may be null; the room key sets the home restriction, and either one being present
     * makes m_142687_ report a kill or discard to MinerSpawnData.
     */
    private MinerRoomKey homeRoomKey;
    private MineshaftStartKey homeMineshaftKey;

    /**
     * Static and shared by every miner: onAddedToWorld adds to it and onRemovedFromWorld removes
     * from it; a copy-on-write list lets other code iterate it while those calls change it.
     */
    public static List<MinerVillagerEntity> miners = new CopyOnWriteArrayList<>();
    /**
     * Key of this miner's entry in roomCounts, set by setRoomBoundingBox or rebuilt from
     * RoomBoundingBox in m_7378_.
     */
    private BoundingBox roomBoundingBox;
    /**
     * Starts as the map of the current MinerVillagerSpawn; setRoomBoundingBox or m_7378_ can point
     * it at the map of the same-named class in the minervillager package, so the decrement in
     * m_142687_ lands in the map that counted the room.
     */
    private Map<BoundingBox, AtomicInteger> roomCounts = MinerVillagerSpawn.minerCountPerRoom;
    /**
     * Only stored and handed back through getLastTorchPos and setLastTorchPos.
     */
    private BlockPos lastTorchPos;

    public MinerVillagerEntity(EntityType<? extends MinerVillagerEntity> entityType, Level level) {
        super(entityType, level);

        // m_21530_ runs only when level.f_46443_ is false, the same guard used by every
        // world-changing method here; setSpawnKeys calls it again after the home restriction is
        // applied.
        if (!level.f_46443_) {
            this.m_21530_();
        }

        // The door flag is set only when navigation is a GroundPathNavigation, while the float
        // flag is set on whatever navigation m_21573_ returns.
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true); // canOpenDoors
        }
        this.m_21573_().m_7008_(true); // canFloat

        this.m_21553_(false); // canPickUpLoot
    }

    /**
     * Starts from Mob.m_21552_ and sets f_22276_ to 45.0 and f_22279_ to 0.5.
     */
    public static AttributeSupplier.Builder setAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 45.0)
                .m_22268_(Attributes.f_22279_, 0.5);
    }

    /**
     * Goals go into f_21345_ by priority, and lower numbers are picked first; two config flags and
     * the temptation list decide whether three of these goals are added at all.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // Panic invisibilità (ONE-SHOT)
        if (ModConfiguration.MINER_ENABLE_PANIC_INVISIBILITY_GOAL.get()) {
            // Shares priority 0 with FloatGoal and receives the three PANIC_INVIS constants.
            this.f_21345_.m_25352_(0, new MinerCastInvisibilityGoal(
                    this,
                    PANIC_INVIS_TRIGGER_FRACTION,
                    PANIC_INVIS_DURATION_TICKS,
                    PANIC_INVIS_COOLDOWN_TICKS
            ));
        }

        this.f_21345_.m_25352_(1, new TradeWithPlayerGoal(this));
        this.f_21345_.m_25352_(1, new LookAtTradingPlayerGoal(this));

        // Priorità 1: terrori
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Zombie.class, 8.0F, 0.5D, 0.5D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Evoker.class, 12.0F, 0.5D, 0.5D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Vindicator.class, 8.0F, 0.5D, 0.5D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Vex.class, 8.0F, 0.5D, 0.5D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Pillager.class, 15.0F, 0.5D, 0.5D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Illusioner.class, 12.0F, 0.5D, 0.5D));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Zoglin.class, 10.0F, 0.5D, 0.5D));

        // Priorità 1: Panico semplice
        this.f_21345_.m_25352_(1, new PanicGoal(this, 0.65D));

        // Priorità 2: torce
        if (ModConfiguration.MINER_ENABLE_TORCH_PLACEMENT_GOAL.get()) {
            this.f_21345_.m_25352_(2, new PlaceTorchInDarkGoal(this, 0.55D));
        }

        // Priorità 3: tentazione
        // An empty ingredient matches an empty hand: with no temptation items, nothing tempts.
        Ingredient temptation = buildTemptationIngredientFromConfig();
        // The TemptGoal is added only when m_43947_ is false for the built ingredient;
        // buildTemptationIngredientFromConfig returns Ingredient.f_43901_ for a null or empty
        // config list.
        if (!temptation.m_43947_()) {
            this.f_21345_.m_25352_(3, new TemptGoal(
                    this,
                    0.65D,
                    temptation,
                    false
            ));
        }

        // From priority 4 to 8: walk back toward the restriction set by applyHomeRestriction, then
        // stroll, interact with players within 3, look at mobs within 8, and look around.
        this.f_21345_.m_25352_(4, new MoveTowardsRestrictionGoal(this, 0.35D));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.65D));
        this.f_21345_.m_25352_(6, new InteractGoal(this, Player.class, 3.0F, 1.0F));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    /**
     * super.m_8097_ runs first, then DATA_CARRYING_TORCH is defined with false; the carrying-torch
     * getters depend on this definition.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CARRYING_TORCH, false);
    }

    public boolean isCarryingTorchForPlacement() {
        return this.f_19804_.m_135370_(DATA_CARRYING_TORCH);
    }

    public void setCarryingTorchForPlacement(boolean carrying) {
        this.f_19804_.m_135381_(DATA_CARRYING_TORCH, carrying);
    }

    /**
     * Only stored here and saved as PanicInvisUsed; castInvisibilityPotion neither reads nor sets
     * it, so callers have to check hasUsedPanicInvis and call markPanicInvisUsed themselves.
     */
    public boolean hasUsedPanicInvis() {
        return this.panicInvisibilityUsed;
    }

    public void markPanicInvisUsed() {
        this.panicInvisibilityUsed = true;
    }

    /**
     * Returns early when f_46443_ is true, when m_6084_ is false or when m_21224_ is true;
     * otherwise it stops navigation, applies f_19609_ for durationTicks at amplifier 0 with the
     * flags false, true, false, puffs smoke, plays f_12584_ and clears aggro.
     */
    public void castInvisibilityPotion(int durationTicks) {
        if (this.m_9236_().f_46443_) return;

        if (!this.m_6084_() || this.m_21224_()) return;

        this.m_21573_().m_26573_();

        this.m_7292_(new MobEffectInstance(
                MobEffects.f_19609_,
                durationTicks,
                0,
                false,
                true,
                false
        ));

        // Smoke is spawned only when the level is a ServerLevel; the sound and the aggro clearing
        // run either way.
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            spawnInvisibilitySmoke(serverLevel);
        }

        this.m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_12584_,
                SoundSource.NEUTRAL,
                1.0F,
                1.0F
        );

        this.clearAggroFromNearbyTargeters();
    }

    /**
     * Sends 30 particles of f_123796_ centred on x and z, at m_20186_ plus 0.55 times m_20206_ (a
     * value of 2.0 puts them 1.1 higher), spread 0.35, 0.45 and 0.35 with speed 0.02.
     */
    private void spawnInvisibilitySmoke(net.minecraft.server.level.ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_() + this.m_20206_() * 0.55;
        double z = this.m_20189_();

        level.m_8767_(
                net.minecraft.core.particles.ParticleTypes.f_123796_,
                x, y, z,
                30,
                0.35, 0.45, 0.35,
                0.02
        );
    }

    /**
     * The scan box is this miner's m_20191_ inflated by 32 on x and z and by 8 on y. Only mobs
     * whose m_5448_ is this miner are listed, so a mob that has only m_21188_ pointing here is not
     * reached. Every listed mob also has its navigation stopped.
     */
    private void clearAggroFromNearbyTargeters() {
        if (this.m_9236_().f_46443_) return;

        AABB scan = this.m_20191_().m_82377_(
                INVISIBILITY_FORGET_RADIUS,
                8.0,
                INVISIBILITY_FORGET_RADIUS
        );

        List<Mob> mobs = this.m_9236_().m_6443_(
                Mob.class,
                scan,
                m -> m.m_5448_() == this
        );

        for (Mob mob : mobs) {
            if (mob.m_5448_() == this) {
                mob.m_6710_(null); // clear target
            }
            if (mob.m_21188_() == this) {
                mob.m_6703_(null); // clear last hurt by mob
            }
            mob.m_21573_().m_26573_(); // smette di inseguire
        }
    }

    /**
     * There are three outcomes. Any Throwable while reading the config gives a fixed three-item
     * ingredient. A null or empty list gives f_43901_, which turns the TemptGoal off. Otherwise
     * each id is parsed, and blank entries, ids for which m_135820_ returns null, and ids
     * resolving to null or f_41852_ are skipped. For ["", "a:unknown"] nothing survives, so the
     * same three items are used; duplicate ids are kept.
     */
    private static Ingredient buildTemptationIngredientFromConfig() {
        final List<? extends String> ids;
        try {
            ids = ModConfiguration.MINER_TEMPTATION_ITEM_IDS.get();
        } catch (Throwable ignored) {
            return Ingredient.m_43929_(Items.f_42616_, Items.f_42415_, Items.f_42414_);
        }

        if (ids == null || ids.isEmpty()) {
            return Ingredient.f_43901_;
        }

        ArrayList<Item> parsed = new ArrayList<>();
        for (String raw : ids) {
            if (raw == null || raw.isBlank()) continue;

            ResourceLocation rl = ResourceLocation.m_135820_(raw);
            if (rl == null) continue;

            Item item = ForgeRegistries.ITEMS.getValue(rl);
            if (item == null || item == Items.f_41852_) continue;
            parsed.add(item);
        }

        if (parsed.isEmpty()) {
            parsed.add(Items.f_42616_);
            parsed.add(Items.f_42415_);
            parsed.add(Items.f_42414_);
        }

        return Ingredient.m_43929_(parsed.toArray(new Item[0]));
    }

    /**
     * Returns false for every distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean m_8023_() {
        return true;
    }

    /**
     * Returns true unconditionally; the same value is passed as the last argument of m_7662_ when
     * offers are sent.
     */
    @Override
    public boolean m_7862_() {
        return true;
    }

    /**
     * Stores the keys, restricts the miner to its room, runs m_21530_ again, and then on the
     * server resets torches to 3 with no positions, unless the data came from NBT, before
     * mirroring the stock into the inventory.
     */
    public void setSpawnKeys(MinerRoomKey roomKey, MineshaftStartKey mineshaftKey) {
        this.homeRoomKey = roomKey;
        this.homeMineshaftKey = mineshaftKey;

        applyHomeRestriction();
        m_21530_();

        if (!this.m_9236_().f_46443_) {
            if (!this.torchDataLoadedFromNbt) {
                this.torchStock = INITIAL_TORCH_STOCK;
                this.placedTorchPositions.clear();
            }
            this.syncTorchItemsInInventory();
        }
    }

    /**
     * Without a room key the previous restriction stays. The centre uses integer division, which
     * truncates toward zero: minX -5 and maxX 2 give (-5 + 2) / 2 = -1.
     */
    private void applyHomeRestriction() {
        if (this.homeRoomKey == null) return;

        int cx = (homeRoomKey.minX() + homeRoomKey.maxX()) / 2;
        int cy = (homeRoomKey.minY() + homeRoomKey.maxY()) / 2;
        int cz = (homeRoomKey.minZ() + homeRoomKey.maxZ()) / 2;

        this.m_21446_(new BlockPos(cx, cy, cz), HOME_RESTRICTION_RADIUS);
    }

    public int getMerchantLevel() { return this.traderLevel; }

    public int getMerchantXp() { return this.traderXp; }

    /**
     * The level argument is ignored and traderLevel is sent instead. m_7189_ runs before
     * MinerMerchantMenu is opened, and the offers are sent only when m_5893_ returns a container
     * id and m_6616_ is not empty.
     */
    @Override
    public void m_45301_(Player player, Component displayName, int ignoredLevelParam) {
        if (this.m_9236_().f_46443_) return;

        this.m_7189_(player);

        OptionalInt contId = player.m_5893_(new SimpleMenuProvider(
                (containerId, inv, p) -> new MinerMerchantMenu(containerId, inv, this),
                displayName
        ));

        if (contId.isPresent()) {
            MerchantOffers offers = this.m_6616_();
            if (!offers.isEmpty()) {
                player.m_7662_(contId.getAsInt(), offers, this.traderLevel, this.traderXp, this.m_7826_(), this.m_7862_());
            }
        }
    }

    /**
     * Rebuilds from scratch: f_35261_ is created if missing, cleared, and refilled by calling
     * addTradesForLevel for levels 1 through traderLevel in order.
     */
    @Override
    protected void m_7604_() {
        if (this.f_35261_ == null) {
            this.f_35261_ = new MerchantOffers();
        }
        this.f_35261_.clear();

        for (int l = 1; l <= this.traderLevel; l++) {
            this.addTradesForLevel(l);
        }
    }

    /**
     * Adds nothing when the profession has no entry in VillagerTrades.f_35627_, or when the entry
     * has no listings for this level; no error is raised for a missing level.
     */
    private void addTradesForLevel(int level) {
        Int2ObjectMap<VillagerTrades.ItemListing[]> data = VillagerTrades.f_35627_.get(MINER_PROFESSION);
        if (data == null || data.isEmpty()) return;

        VillagerTrades.ItemListing[] listings = data.get(level);
        if (listings == null || listings.length == 0) return;

        m_35277_(this.f_35261_, listings, OFFERS_PER_LEVEL);
    }

    /**
     * XP is never subtracted, so each threshold from VillagerData.m_35577_ is compared with the
     * total XP. If one trade's XP passes the thresholds for levels 1 and 2, the miner moves from 1
     * to 3 in one call, adding the level-2 and then the level-3 trades and resending twice.
     */
    private void tryLevelUpFromXp() {
        while (this.traderLevel < MAX_TRADER_LEVEL) {
            int needed = VillagerData.m_35577_(this.traderLevel);
            if (this.traderXp >= needed) {
                this.traderLevel++;
                this.addTradesForLevel(this.traderLevel);
                this.resendOffersToTradingPlayer();
            } else break;
        }
    }

    /**
     * Sends only when m_7962_ is a ServerPlayer, m_35306_ is true and the offers are not empty,
     * and it uses the player's open container id f_36096_.f_38840_.
     */
    private void resendOffersToTradingPlayer() {
        Player player = this.m_7962_();
        if (!(player instanceof ServerPlayer sp)) return;
        if (!this.m_35306_()) return;

        MerchantOffers offers = this.m_6616_();
        if (offers.isEmpty()) return;

        sp.m_7662_(sp.f_36096_.f_38840_, offers, this.traderLevel, this.traderXp, this.m_7826_(), this.m_7862_());
    }

    /**
     * When m_45383_ is true, an orb worth 3 + nextInt(4), that is 3 to 6, drops half a block above
     * the miner. A non-scroll offer that is now m_45382_ schedules a restock only if none is
     * pending. The offer's m_45379_ then adds to traderXp before the level check.
     */
    @Override
    protected void m_8058_(MerchantOffer offer) {
        if (offer.m_45383_()) {
            int xp = 3 + this.f_19796_.m_188503_(4);
            this.m_9236_().m_7967_(new ExperienceOrb(this.m_9236_(), this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), xp));
        }

        if (!isScrollOffer(offer)) {
            if (offer.m_45382_() && this.nextRestockAtGameTime < 0L) {
                this.nextRestockAtGameTime = this.m_9236_().m_46467_() + RESTOCK_DELAY_TICKS;
            }
        }

        this.traderXp += offer.m_45379_();
        this.tryLevelUpFromXp();
    }

    /**
     * Handles a player's interaction: stacks of Items.f_42601_ go to the parent behaviour, and so
     * does the case where the miner is not m_6084_, already m_35306_, m_6162_, or the player is
     * m_36341_.
     */
    @Override
    @NotNull
    public InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        if (itemstack.m_150930_(Items.f_42601_)) {
            return super.m_6071_(player, hand);
        }

        if (!this.m_6084_() || this.m_35306_() || this.m_6162_() || player.m_36341_()) {
            return super.m_6071_(player, hand);
        }

        // The stat f_12940_ is counted only for the main hand.
        if (hand == InteractionHand.MAIN_HAND) {
            player.m_36220_(Stats.f_12940_);
        }

        // With no offers nothing opens; the same m_19078_ result is returned as after opening.
        if (this.m_6616_().isEmpty()) {
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Only the server side opens the trade screen through m_45301_ and plays f_11678_.
        if (!this.m_9236_().f_46443_) {
            this.m_7189_(player);
            this.m_45301_(player, this.m_5446_(), this.traderLevel);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11678_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }

        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * The six scroll results are skipped by updateDemand, restock, needsToRestock and restock
     * scheduling, so this class never resets their uses.
     */
    private boolean isScrollOffer(MerchantOffer offer) {
        ItemStack result = offer.m_45368_();
        var item = result.m_41720_();
        return item == ModItems.SCROLL_BUFF.get()
                || item == ModItems.SCROLL_INFECTION.get()
                || item == ModItems.SCROLL_EXPLOSION.get()
                || item == ModItems.SCROLL_LUCK.get()
                || item == ModItems.SCROLL_SPOT.get()
                || item == ModItems.SCROLL_MAGNET.get();
    }

    /**
     * True as soon as any non-scroll offer reports m_45382_; an empty offer list gives false.
     */
    private boolean needsToRestock() {
        for (MerchantOffer offer : this.m_6616_()) {
            if (isScrollOffer(offer)) continue;
            if (offer.m_45382_()) return true;
        }
        return false;
    }

    /**
     * While m_35306_ is true the timer does not change. With nothing to restock it resets to -1.
     * Otherwise the first tick schedules now + 12000, and the first tick at or after that time
     * restocks. For example, an offer used up at game time 1000 schedules 13000, and the restock
     * happens on the first tick from 13000 on with no trading player.
     */
    private void tickRestockTimer() {
        if (this.m_35306_()) return;

        if (!this.needsToRestock()) {
            this.nextRestockAtGameTime = -1L;
            return;
        }

        long now = this.m_9236_().m_46467_();

        if (this.nextRestockAtGameTime < 0L) {
            this.nextRestockAtGameTime = now + RESTOCK_DELAY_TICKS;
            return;
        }

        if (now >= this.nextRestockAtGameTime) {
            this.restock();
            this.nextRestockAtGameTime = -1L;
        }
    }

    /**
     * m_45369_ runs on each non-scroll offer and is called by restock before the uses are reset.
     */
    private void updateDemand() {
        for (MerchantOffer offer : this.m_6616_()) {
            if (isScrollOffer(offer)) continue;
            offer.m_45369_();
        }
    }

    /**
     * Resets only the non-scroll offers that report m_45382_, after updating demand, and then
     * tries to push the new offers to a trading player.
     */
    private void restock() {
        this.updateDemand();
        for (MerchantOffer offer : this.m_6616_()) {
            if (isScrollOffer(offer)) continue;
            if (offer.m_45382_()) offer.m_45372_();
        }
        this.resendOffersToTradingPlayer();
    }

    /**
     * super.m_8107_ runs on both sides; the torch check, the aggro clearing and the restock timer
     * below run only on the server.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.m_9236_().f_46443_) return;

        // Torce: validazione periodica
        if (this.f_19797_ % TORCH_VALIDATE_INTERVAL_TICKS == 0) {
            validateOwnedTorches();
        }

        // SetVanished
        if (this.m_21023_(MobEffects.f_19609_)) {
            if (this.f_19797_ % INVISIBILITY_FORGET_INTERVAL_TICKS == 0) {
                this.clearAggroFromNearbyTargeters();
            }
        }

        this.tickRestockTimer();
    }

    /* =========================
       Torce: stock + tracking
       ========================= */

    public int getTorchStock() {
        return torchStock;
    }

    /**
     * Number of tracked positions; it can be below getTorchStock but is trimmed back whenever it
     * goes above it.
     */
    public int getOwnedPlacedTorchCount() {
        return placedTorchPositions.size();
    }

    public boolean hasAnyTorchesLeft() {
        return torchStock > 0;
    }

    /**
     * Chiamata quando il miner piazza una nuova torcia (da sua scorta).
     */
    public void onTorchPlaced(BlockPos newTorchPos) {
        // A placement on the client side, or with a stock of 0, is ignored and not tracked.
        if (this.m_9236_().f_46443_) return;
        if (torchStock <= 0) return;

        // Removing the position first keeps a torch placed again at the same spot from being
        // listed twice; the value from m_7949_ is what gets stored.
        placedTorchPositions.remove(newTorchPos);
        placedTorchPositions.addLast(newTorchPos.m_7949_());

        // Passing true lets the oldest torch be taken out of the world. With stock 3 and [A, B,
        // C], placing D polls A, and if A is still a torch it is removed with stock kept at 3. If
        // A is loaded but no longer a torch, stock drops to 2, so B is polled too and removed.
        trimExcessTorches(true);
        syncTorchItemsInInventory();
    }

    /**
     * Returns false unless the position was tracked. Otherwise the stock drops by one, with a
     * floor of 0, and trimming only forgets positions: stock 3 with three tracked becomes stock 2
     * with two tracked.
     */
    public boolean onOwnedTorchBroken(BlockPos torchPos) {
        if (this.m_9236_().f_46443_) return false;

        boolean removed = placedTorchPositions.remove(torchPos);
        if (!removed) return false;

        torchStock = Math.max(0, torchStock - 1);
        trimExcessTorches(false);
        syncTorchItemsInInventory();
        return true;
    }

    private void trimExcessTorches(boolean allowCurrentWorldRemovalIfExceeded) {
        Level level = this.m_9236_();

        // Polls from the head while there are more positions than stock. With the flag false, or
        // when m_46805_ is false for a position, the surplus is just forgotten and no block is
        // changed.
        while (placedTorchPositions.size() > torchStock) {
            BlockPos oldest = placedTorchPositions.pollFirst();
            if (oldest == null) break;

            if (allowCurrentWorldRemovalIfExceeded && level.m_46805_(oldest)) {
                BlockState state = level.m_8055_(oldest);
                if (isTorchBlock(state)) {
                    level.m_7471_(oldest, false);
                    continue;
                } else {
                    torchStock = Math.max(0, torchStock - 1);
                }
            }
        }

        // Final clamp to 0..3, whatever path the loop took.
        torchStock = Mth.m_14045_(torchStock, 0, MAX_TORCH_STOCK);
    }

    private static boolean isTorchBlock(BlockState state) {
        return state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_);
    }

    /**
     * Rotates the deque exactly size times so the order is kept. Positions where m_46805_ is
     * false, or that still hold a torch, go back to the tail; loaded non-torch positions are
     * dropped, and each one costs one stock. [A, B, C] at stock 3 with B gone ends as [A, C] at
     * stock 2.
     */
    private void validateOwnedTorches() {
        if (this.m_9236_().f_46443_) return;

        Level level = this.m_9236_();
        if (placedTorchPositions.isEmpty()) return;

        int removedCount = 0;

        int size = placedTorchPositions.size();
        for (int i = 0; i < size; i++) {
            BlockPos pos = placedTorchPositions.pollFirst();
            if (pos == null) break;

            if (!level.m_46805_(pos)) {
                placedTorchPositions.addLast(pos);
                continue;
            }

            BlockState state = level.m_8055_(pos);
            if (isTorchBlock(state)) {
                placedTorchPositions.addLast(pos);
            } else {
                removedCount++;
            }
        }

        if (removedCount > 0) {
            torchStock = Math.max(0, torchStock - removedCount);
            torchStock = Mth.m_14045_(torchStock, 0, MAX_TORCH_STOCK);
            trimExcessTorches(false);
            syncTorchItemsInInventory();
        }
    }

    /**
     * The number of f_42000_ items in the inventory is moved toward the clamped stock, so torches
     * put into that inventory beyond the stock are taken out again.
     */
    private void syncTorchItemsInInventory() {
        SimpleContainer inv = this.m_35311_();
        int inInv = countTorches(inv);
        int desired = Mth.m_14045_(torchStock, 0, MAX_TORCH_STOCK);

        if (inInv > desired) {
            removeTorches(inv, inInv - desired);
        } else if (inInv < desired) {
            addTorches(inv, desired - inInv);
        }
    }

    /**
     * Sums the counts of every f_42000_ stack across all slots.
     */
    private static int countTorches(SimpleContainer inv) {
        int total = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack st = inv.m_8020_(i);
            if (st.m_41619_()) continue;
            if (st.m_150930_(Items.f_42000_)) {
                total += st.m_41613_();
            }
        }
        return total;
    }

    /**
     * Takes from the earliest slots first, puts f_41583_ in any slot it empties, and calls m_6596_
     * once at the end.
     */
    private static void removeTorches(SimpleContainer inv, int amount) {
        int remaining = amount;
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack st = inv.m_8020_(i);
            if (st.m_41619_()) continue;
            if (!st.m_150930_(Items.f_42000_)) continue;

            int take = Math.min(remaining, st.m_41613_());
            st.m_41774_(take);
            remaining -= take;

            inv.m_6836_(i, st.m_41619_() ? ItemStack.f_41583_ : st);
        }
        inv.m_6596_();
    }

    /**
     * First tops up existing torch stacks to m_41741_, then fills empty slots with up to 64 each;
     * any amount that fits nowhere is not added.
     */
    private static void addTorches(SimpleContainer inv, int amount) {
        int remaining = amount;

        // Prima prova merge negli stack esistenti
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack st = inv.m_8020_(i);
            if (st.m_41619_()) continue;
            if (!st.m_150930_(Items.f_42000_)) continue;

            int space = st.m_41741_() - st.m_41613_();
            if (space <= 0) continue;

            int add = Math.min(space, remaining);
            st.m_41769_(add);
            remaining -= add;
            inv.m_6836_(i, st);
        }

        // Poi crea nuovi stack negli slot vuoti
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack st = inv.m_8020_(i);
            if (!st.m_41619_()) continue;

            int add = Math.min(64, remaining);
            inv.m_6836_(i, new ItemStack(Items.f_42000_, add));
            remaining -= add;
        }

        inv.m_6596_();
    }

    /**
     * Only the direct caller's class decides which map is used: calls from any other class leave
     * roomCounts unchanged. No count is added here.
     */
    public void setRoomBoundingBox(BoundingBox boundingBox) {
        roomBoundingBox = boundingBox;
        // each older spawner counts its rooms in its own map: free the room in the map of the spawner that placed this miner
        if (StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass() == com.galvevo.minervillager.entity.minervillager.proprities.MinerVillagerSpawn.class)
            roomCounts = com.galvevo.minervillager.entity.minervillager.proprities.MinerVillagerSpawn.minerCountPerRoom;
    }

    public BlockPos getLastTorchPos() {
        return lastTorchPos;
    }

    public void setLastTorchPos(BlockPos pos) {
        lastTorchPos = pos;
    }

    /**
     * Returns 3 + nextInt(3), that is 3 to 5.
     */
    @Override
    public int m_213860_() {
        return 3 + this.m_9236_().f_46441_.m_188503_(3);
    }

    /**
     * Plays f_12624_ at volume and pitch 1 for each step.
     */
    @Override
    protected void m_7355_(@NotNull BlockPos pos, @NotNull BlockState state) {
        this.m_5496_(SoundEvents.f_12624_, 1.0F, 1.0F);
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

    /**
     * The room count is decremented before the f_46443_ check, in whichever map roomCounts points
     * at, and the entry is removed once it reaches zero or less. Only KILLED or DISCARDED, with at
     * least one key present, report to MinerSpawnData with the current game time and 12000; other
     * removal reasons do not.
     */
    @Override
    public void m_142687_(@NotNull RemovalReason reason) {
        super.m_142687_(reason);

        AtomicInteger minerCount = roomCounts.get(roomBoundingBox);
        if (minerCount != null && minerCount.decrementAndGet() <= 0) {
            roomCounts.remove(roomBoundingBox);
        }

        if (this.m_9236_().f_46443_) return;

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (reason == RemovalReason.KILLED || reason == RemovalReason.DISCARDED) {
            if (this.homeMineshaftKey != null || this.homeRoomKey != null) {
                MinerSpawnData data = MinerSpawnData.get(serverLevel);
                data.onMinerRemoved(this.homeRoomKey, this.homeMineshaftKey, serverLevel.m_46467_(), 12000L);
            }
        }
    }

    /* =========================
       NBT
       ========================= */

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        // On the server, positions are checked, trimmed and mirrored before writing, so the saved
        // stock, positions and inventory agree.
        if (!this.m_9236_().f_46443_) {
            validateOwnedTorches();
            trimExcessTorches(false);
            syncTorchItemsInInventory();
        }

        super.m_7380_(tag);

        tag.m_128405_("MerchantLevel", this.traderLevel);
        tag.m_128405_("MerchantXp", this.traderXp);
        // Saved as -1 when no restock is pending, and read back the same way.
        tag.m_128356_("NextRestockGameTime", this.nextRestockAtGameTime);

        if (this.homeRoomKey != null) tag.m_128365_("ClaimedRoomKey", this.homeRoomKey.save());
        if (this.homeMineshaftKey != null) tag.m_128365_("ClaimedMineshaftKey", this.homeMineshaftKey.save());

        // The OlderSpawnerRoom flag is true when roomCounts is not the current spawner's map, so
        // loading counts the room in the same map again.
        if (this.roomBoundingBox != null) {
            tag.m_128365_("RoomBoundingBox", MinerRoomKey.of(roomBoundingBox).save());
            tag.m_128379_("OlderSpawnerRoom", roomCounts != MinerVillagerSpawn.minerCountPerRoom);
        }

        tag.m_128405_("TorchStock", torchStock);

        // Each position is packed with m_121878_ from head to tail, so after loading the oldest is
        // still first.
        long[] torchArr = placedTorchPositions.stream().mapToLong(BlockPos::m_121878_).toArray();
        tag.m_128388_("OwnedTorchPositions", torchArr);

        tag.m_128379_("PanicInvisUsed", this.panicInvisibilityUsed);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);

        // A missing or zero MerchantLevel becomes 1, and a negative MerchantXp becomes 0.
        this.traderLevel = Mth.m_14045_(tag.m_128451_("MerchantLevel"), 1, MAX_TRADER_LEVEL);
        this.traderXp = Math.max(0, tag.m_128451_("MerchantXp"));
        // A missing NextRestockGameTime leaves no restock pending.
        this.nextRestockAtGameTime = tag.m_128425_("NextRestockGameTime", 4) ? tag.m_128454_("NextRestockGameTime") : -1L;

        if (tag.m_128425_("ClaimedRoomKey", 10)) this.homeRoomKey = MinerRoomKey.load(tag.m_128469_("ClaimedRoomKey"));
        if (tag.m_128425_("ClaimedMineshaftKey", 10)) this.homeMineshaftKey = MineshaftStartKey.load(tag.m_128469_("ClaimedMineshaftKey"));

        // the room counts live only in memory: the miner's room counts it again once it is loaded
        if (tag.m_128425_("RoomBoundingBox", 10)) {
            MinerRoomKey room = MinerRoomKey.load(tag.m_128469_("RoomBoundingBox"));
            // The flag chooses the map before counting, which keeps the increment here paired with
            // the decrement in m_142687_.
            if (tag.m_128471_("OlderSpawnerRoom")) roomCounts = com.galvevo.minervillager.entity.minervillager.proprities.MinerVillagerSpawn.minerCountPerRoom;
            this.roomBoundingBox = new BoundingBox(room.minX(), room.minY(), room.minZ(), room.maxX(), room.maxY(), room.maxZ());
            // computeIfAbsent starts at 0, so the first miner loaded for a room makes its count 1
            // and each later one adds 1.
            roomCounts.computeIfAbsent(roomBoundingBox, k -> new AtomicInteger(0)).incrementAndGet();
        }

        applyHomeRestriction();

        // Set before the positions are cleared so a later setSpawnKeys keeps what this method
        // loads.
        this.torchDataLoadedFromNbt = true;

        this.placedTorchPositions.clear();

        if (tag.m_128425_("OwnedTorchPositions", 12)) {
            long[] arr = tag.m_128467_("OwnedTorchPositions");
            for (long v : arr) {
                this.placedTorchPositions.addLast(BlockPos.m_122022_(v));
            }
        }

        // A missing TorchStock gives 3, and a saved value is clamped to 0..3.
        this.torchStock = tag.m_128425_("TorchStock", 3)
                ? Mth.m_14045_(tag.m_128451_("TorchStock"), 0, MAX_TORCH_STOCK)
                : INITIAL_TORCH_STOCK;

        this.panicInvisibilityUsed = tag.m_128471_("PanicInvisUsed");

        // Trimming with false only forgets surplus positions: five saved positions with stock 3
        // keep the newest three, and the stock mirrored just before stays valid.
        if (!this.m_9236_().f_46443_) {
            this.syncTorchItemsInInventory();
            trimExcessTorches(false);
        }
    }

    /* ---------------- GeckoLib ---------------- */
    private <T extends GeoAnimatable> PlayState predicate(AnimationState<T> event) {
        // Plays walk on loop while moving, otherwise idle on loop; both branches return CONTINUE.
        if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
        event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar manager) {
        // A single controller named controller with a transition time of 0, driven by predicate.
        manager.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animCache;
    }

    /**
     * Returns null for every partner.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(@NotNull ServerLevel serverLevel, @NotNull AgeableMob ageableMob) {
        return null;
    }
}
