// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in use, registered under their vanilla ids.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/**
 * Unlike Minecraft's Blocks, drops are set on the stub's Properties rather than taken from loot
 * tables, and the ores are plain Blocks rather than Minecraft's experience-dropping ore classes.
 */
public class Blocks {
    public static final Block f_50016_ = reg("air", new Block(p().air()));
    public static final Block f_50627_ = reg("cave_air", new Block(p().air()));
    public static final Block f_50626_ = reg("void_air", new Block(p().air()));
    public static final Block f_50069_ = reg("stone", new Block(p().m_60999_().m_60913_(1.5F, 6.0F).drops("minecraft:cobblestone", 1, 1)));
    public static final Block f_50652_ = reg("cobblestone", new Block(p().m_60999_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50493_ = reg("dirt", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50440_ = reg("grass_block", new Block(p().m_60978_(0.6F).m_60918_(SoundType.f_56740_).drops("minecraft:dirt", 1, 1)));
    public static final Block f_49992_ = reg("sand", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56746_)));
    public static final Block f_49994_ = reg("gravel", new Block(p().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50752_ = reg("bedrock", new Block(p().m_60913_(-1.0F, 3600000.0F).m_222994_()));
    public static final Block f_50080_ = reg("obsidian", new Block(p().m_60999_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_50134_ = reg("netherrack", new Block(p().m_60999_().m_60978_(0.4F)));
    public static final Block f_50705_ = reg("oak_planks", new Block(p().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_49990_ = reg("water", new LiquidBlock(Fluids.f_76193_, p().m_60910_().m_60978_(100.0F).m_222994_().m_280170_()));
    public static final Block f_49991_ = reg("lava", new LiquidBlock(Fluids.f_76195_, p().m_60910_().m_60978_(100.0F).m_222994_().m_280170_().m_60953_(s -> 15)));
    public static final Block f_50081_ = reg("torch", new TorchBlock(p().m_60910_().m_60966_().m_60953_(s -> 14).m_60918_(SoundType.f_56736_)));
    public static final Block f_50082_ = reg("wall_torch", new WallTorchBlock(p().m_60910_().m_60966_().m_60953_(s -> 14).m_60918_(SoundType.f_56736_).m_60916_(f_50081_)));
    public static final Block f_49997_ = reg("coal_ore", new Block(ore(3.0F).drops("minecraft:coal", 1, 1)));
    public static final Block f_49996_ = reg("iron_ore", new Block(ore(3.0F).drops("minecraft:raw_iron", 1, 1)));
    public static final Block f_49995_ = reg("gold_ore", new Block(ore(3.0F).drops("minecraft:raw_gold", 1, 1)));
    public static final Block f_152505_ = reg("copper_ore", new Block(ore(3.0F).drops("minecraft:raw_copper", 2, 5)));
    public static final Block f_50059_ = reg("lapis_ore", new Block(ore(3.0F).drops("minecraft:lapis_lazuli", 4, 9)));
    public static final Block f_50173_ = reg("redstone_ore", new Block(ore(3.0F).drops("minecraft:redstone", 4, 5)));
    public static final Block f_50089_ = reg("diamond_ore", new Block(ore(3.0F).drops("minecraft:diamond", 1, 1)));
    public static final Block f_50264_ = reg("emerald_ore", new Block(ore(3.0F).drops("minecraft:emerald", 1, 1)));
    public static final Block f_50075_ = reg("iron_block", new Block(p().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50268_ = reg("emerald_block", new Block(p().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_152490_ = reg("amethyst_block", new AmethystBlock(amethyst().m_60918_(SoundType.f_154654_)));
    /**
     * Minecraft uses separate classes for budding amethyst, which grows buds on random ticks, and
     * for the clusters and buds, which face a direction; here all of them are plain
     * AmethystBlocks.
     */
    public static final Block f_152491_ = reg("budding_amethyst", new AmethystBlock(amethyst().m_60918_(SoundType.f_154654_).m_222994_()));
    public static final Block f_152492_ = reg("amethyst_cluster", new AmethystBlock(bud(5).drops("minecraft:amethyst_shard", 4, 4)));
    public static final Block f_152493_ = reg("large_amethyst_bud", new AmethystBlock(bud(4).dropsNothing()));
    public static final Block f_152494_ = reg("medium_amethyst_bud", new AmethystBlock(bud(2).dropsNothing()));
    public static final Block f_152495_ = reg("small_amethyst_bud", new AmethystBlock(bud(1).dropsNothing()));

    // Vanilla's (and Forge's) own block tag data for these blocks; merged with whatever is already bound.
    static {
        Block[] ores = {f_49997_, f_49996_, f_49995_, f_152505_, f_50059_, f_50173_, f_50089_, f_50264_};
        tag("minecraft", "mineable/pickaxe", f_50069_, f_50652_, f_50080_, f_50134_, f_50075_, f_50268_, f_152490_, f_152491_, f_152492_, f_152493_, f_152494_, f_152495_);
        tag("minecraft", "mineable/pickaxe", ores);
        tag("forge", "ores", ores);
        tag("minecraft", "needs_stone_tool", f_49996_, f_152505_, f_50059_, f_50075_);
        tag("minecraft", "needs_iron_tool", f_49995_, f_50089_, f_50264_, f_50173_, f_50268_);
        tag("minecraft", "needs_diamond_tool", f_50080_);
    }

    /**
     * Minecraft fills block tags from data packs on reload, but this stub binds them straight into
     * the registry when the class loads, appending to any list already bound.
     */
    private static void tag(String ns, String path, Block... blocks) {
        TagKey<Block> key = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(ns, path));
        List<Block> all = new ArrayList<>(BuiltInRegistries.f_256975_.getTagValues(key));
        all.addAll(List.of(blocks));
        BuiltInRegistries.f_256975_.bindTag(key, all);
    }

    private static Properties p() { return Properties.m_284310_(); }
    private static Properties ore(float strength) { return p().m_60999_().m_60913_(strength, 3.0F); }
    private static Properties amethyst() { return p().m_60999_().m_60978_(1.5F); }
    private static Properties bud(int light) { return p().m_60999_().m_60978_(1.5F).m_60955_().m_60953_(s -> light).m_60918_(SoundType.f_154655_); }

    private static Block reg(String id, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
