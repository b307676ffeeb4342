// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in name, distinct objects registered under their vanilla ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    /**
     * Every id given here without an item, block ones such as sand, the ores, tnt, obsidian and
     * conduit included, gets a plain Item; Minecraft makes those BlockItems that place their
     * block.
     */
    public static final Item f_41830_ = reg("sand");
    public static final Item f_41832_ = reg("gravel");
    public static final Item f_41833_ = reg("gold_ore");
    public static final Item f_41834_ = reg("iron_ore");
    public static final Item f_41913_ = reg("iron_block");
    public static final Item f_41996_ = reg("tnt");
    public static final Item f_41998_ = reg("mossy_cobblestone");
    public static final Item f_41999_ = reg("obsidian");
    public static final Item f_42000_ = reg("torch", new BlockItem(Blocks.f_50081_, new Item.Properties()));
    public static final Item f_42110_ = reg("emerald_block");
    public static final Item f_42170_ = reg("andesite");
    public static final Item f_42200_ = reg("coal_block");
    public static final Item f_42364_ = reg("conduit");
    public static final Item f_42594_ = reg("cobblestone");
    public static final Item f_42403_ = reg("gunpowder");
    public static final Item f_42413_ = reg("coal");
    public static final Item f_42414_ = reg("charcoal");
    public static final Item f_42415_ = reg("diamond");
    public static final Item f_42416_ = reg("iron_ingot");
    public static final Item f_42417_ = reg("gold_ingot");
    public static final Item f_42418_ = reg("netherite_ingot");
    public static final Item f_42419_ = reg("netherite_scrap");
    public static final Item f_42385_ = reg("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42390_ = reg("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties()));
    /**
     * A plain Item with no food properties, unlike Minecraft, where this apple can be eaten.
     */
    public static final Item f_42437_ = reg("enchanted_golden_apple");
    public static final Item f_42451_ = reg("redstone");
    public static final Item f_42518_ = reg("slime_ball");
    public static final Item f_42532_ = reg("ink_sac");
    public static final Item f_42534_ = reg("lapis_lazuli");
    public static final Item f_42593_ = reg("blaze_powder");
    /**
     * A plain Item, unlike Minecraft's SpawnEggItem for villagers, so using it spawns nothing.
     */
    public static final Item f_42601_ = reg("villager_spawn_egg");
    public static final Item f_42616_ = reg("emerald");
    public static final Item f_42677_ = reg("golden_carrot");
    public static final Item f_42690_ = reg("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42695_ = reg("prismarine_shard");
    public static final Item f_42735_ = reg("dragon_breath");
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42749_ = reg("iron_nugget");
    public static final Item f_151049_ = reg("amethyst_shard");

    // Plain stand-in: initializes the vanilla item, enchantment, menu and recipe constants so their registries are filled.
    public static void bootstrap() {
        java.util.Objects.hash(f_41852_, net.minecraft.world.item.enchantment.Enchantments.f_44984_, net.minecraft.world.inventory.MenuType.MERCHANT,
                net.minecraft.world.item.crafting.RecipeType.f_44113_, net.minecraft.world.item.crafting.RecipeSerializer.f_266093_);
    }

    private static Item reg(String id) { return reg(id, new Item(new Item.Properties())); }
    private static Item reg(String id, Item item) { BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item); return item; }
}
