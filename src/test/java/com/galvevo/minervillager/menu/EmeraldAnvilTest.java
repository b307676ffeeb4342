/*
 * Opens an emerald anvil's menu by placing the block and using it as the player, then drives the
 * menu's slots directly: put fills the two inputs and reads the result slot, and take clicks the
 * result onto the cursor, which is when the inputs are spent. The screen test renders frames and
 * looks for texture blits, and the last test decodes recipes from JSON and sends them through a
 * network buffer.
 */
package com.galvevo.minervillager.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.galvevo.minervillager.block.ModBlocks;
import com.galvevo.minervillager.item.ModItems;
import com.galvevo.minervillager.recipe.EmeraldAnvilRecipe;
import com.galvevo.minervillager.recipe.EmeraldAnvilRecipeSerializer;
import com.galvevo.minervillager.screen.anvil.EmeraldAnvilScreen;
import com.galvevo.minervillager.sound.ModSound;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.launcher.Launcher;

/** Jobs 21-25: the emerald anvil opens its menu, combines, repairs, draws its hints, and its recipes are data. */
class EmeraldAnvilTest {
    private final Launcher.World world = Launcher.get().newWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);

    private EmeraldAnvilMenu openAnvil() {
        world.level().m_7731_(pos, ModBlocks.EMERALD_ANVIL.get().m_49966_(), 3);
        // The hit targets the block's centre from above, as a click on its top face would.
        world.level().m_8055_(pos).m_60664_(world.level(), world.player(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return assertInstanceOf(EmeraldAnvilMenu.class, world.player().f_36096_);
    }

    private ItemStack put(EmeraldAnvilMenu menu, ItemStack first, ItemStack second) {
        // The result is read right after the inputs are set, with no tick, so setting a slot must
        // update slot 2 at once.
        menu.m_38853_(0).m_5852_(first);
        menu.m_38853_(1).m_5852_(second);
        return menu.m_38853_(2).m_7993_();
    }

    private ItemStack take(EmeraldAnvilMenu menu) {
        // A PICKUP click with button 0 on the result slot; what it picked up is left on the
        // cursor, which m_142621_ returns.
        menu.m_150399_(2, 0, ClickType.PICKUP, world.player());
        return menu.m_142621_();
    }

    @Test
    void usingTheBlockOpensAMenuValidOnlyAtAnEmeraldAnvil() {
        EmeraldAnvilMenu menu = openAnvil();
        assertTrue(menu.m_8039_(ModBlocks.EMERALD_ANVIL.get().m_49966_()));
        assertFalse(menu.m_8039_(Blocks.f_50069_.m_49966_()));
    }

    @Test
    void combiningAPickaxeWithItsScrollGivesTheAbilityPickaxe() {
        EmeraldAnvilMenu menu = openAnvil();
        assertSame(ModItems.EMERALD_PICKAXE_SPOT.get(), put(menu, stack(ModItems.EMERALD_PICKAXE.get(), 1), stack(ModItems.SCROLL_SPOT.get(), 1)).m_41720_());
        assertSame(ModItems.EMERALD_PICKAXE_SPOT.get(), take(menu).m_41720_());
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_() && menu.m_38853_(1).m_7993_().m_41619_(), "both inputs used");
        // Taking a combined result records the hammer sound in the level's sounds.
        assertTrue(world.level().sounds.stream().anyMatch(s -> s.sound == ModSound.HAMMER_SMASH.get()));

        // Each scroll pairs with one pickaxe: a wrong scroll or a wrong pickaxe leaves the result
        // empty.
        assertTrue(put(menu, stack(ModItems.EMERALD_PICKAXE.get(), 1), stack(ModItems.SCROLL_LUCK.get(), 1)).m_41619_(), "wrong pair");
        assertTrue(put(menu, stack(ModItems.AMETHYST_PICKAXE.get(), 1), stack(ModItems.SCROLL_SPOT.get(), 1)).m_41619_(), "wrong pair");
    }

    @Test
    void repairingUsesOnlyTheMaterialNeeded() {
        EmeraldAnvilMenu menu = openAnvil();
        ItemStack pickaxe = stack(ModItems.EMERALD_PICKAXE.get(), 1);
        pickaxe.m_41721_(100);
        // Damage 100 and 5 emeralds at 35 each: 3 emeralds repair 105, capped at 100, which leaves
        // 2 in the slot once the result is taken.
        ItemStack result = put(menu, pickaxe, stack(Items.f_42616_, 5));
        assertEquals(0, result.m_41773_(), "35 per emerald, capped at the damage");
        take(menu);
        assertEquals(2, menu.m_38853_(1).m_7993_().m_41613_(), "ceil(100 / 35) = 3 emeralds used");
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());

        ItemStack worn = stack(ModItems.AMETHYST_PICKAXE_LUCK.get(), 1);
        worn.m_41721_(1000);
        // The shard repairs 309 on this pickaxe, so damage 1000 drops to 691.
        assertEquals(1000 - 309, put(menu, worn, stack(Items.f_151049_, 1)).m_41773_(), "one shard repairs its amount");
        assertTrue(put(menu, stack(ModItems.EMERALD_PICKAXE.get(), 1), stack(Items.f_42616_, 1)).m_41619_(), "undamaged: no repair");
        ItemStack damaged = stack(ModItems.EMERALD_PICKAXE.get(), 1);
        damaged.m_41721_(10);
        assertTrue(put(menu, damaged, stack(Items.f_151049_, 1)).m_41619_(), "another family's material");
    }

    @Test
    void screenDrawsTheHintsForWhatTheSlotsHold() {
        EmeraldAnvilMenu menu = openAnvil();
        EmeraldAnvilScreen screen = new EmeraldAnvilScreen(menu, world.player().m_150109_(), Component.m_237113_("Emerald Anvil"));
        // The screen becomes the current one, so frame renders it.
        world.minecraft().m_91152_(screen);
        menu.m_38853_(1).m_5852_(stack(ModItems.SCROLL_BUFF.get(), 1));
        assertTrue(blitAt(frame(), 89, 30, 177, 48), "scroll hint");
        // Replacing the scroll with f_42110_ moves the hint: the material hint appears and the
        // scroll hint is gone.
        menu.m_38853_(1).m_5852_(stack(Items.f_42110_, 1));
        GuiGraphics graphics = frame();
        assertTrue(blitAt(graphics, 88, 16, 177, 61), "repair material hint");
        assertFalse(blitAt(graphics, 89, 30, 177, 48));
    }

    @Test
    void recipesDecodeFromJsonAndSurviveTheNetwork() {
        var serializer = EmeraldAnvilRecipeSerializer.INSTANCE;
        EmeraldAnvilRecipe repair = serializer.m_292673_().parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"category\":\"repair\",\"damaged_item\":{\"item\":\"minervillager:amethyst_pickaxe\"},"
                        + "\"repair_material\":{\"item\":\"minecraft:amethyst_shard\"},\"repair_amount\":40}")).result().orElseThrow();
        EmeraldAnvilRecipe combine = serializer.m_292673_().parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"category\":\"combine\",\"slot_1\":{\"item\":\"minervillager:amethyst_pickaxe\"},"
                        + "\"slot_2\":{\"item\":\"minervillager:scroll_luck\"},\"result\":{\"item\":\"minervillager:amethyst_pickaxe_luck\",\"count\":2}}")).result().orElseThrow();
        assertEquals(40, repair.getRepairAmount());
        // The JSON count of 2 carries into the result stack.
        assertEquals(2, combine.m_8043_(null).m_41613_());
        // Both recipes are written with m_6178_ and read back with m_8005_. The repair's
        // damaged_item and the combine's slot_1 are both the amethyst pickaxe, so ingredient A
        // accepts it, while ingredient B holds the shard or the luck scroll, neither of which is
        // the spot scroll.
        for (EmeraldAnvilRecipe recipe : new EmeraldAnvilRecipe[] {repair, combine}) {
            FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
            serializer.m_6178_(buffer, recipe);
            EmeraldAnvilRecipe read = serializer.m_8005_(buffer);
            assertEquals(recipe.getCategory(), read.getCategory());
            assertEquals(recipe.getRepairAmount(), read.getRepairAmount());
            assertSame(recipe.m_8043_(null).m_41720_(), read.m_8043_(null).m_41720_());
            assertEquals(recipe.m_8043_(null).m_41613_(), read.m_8043_(null).m_41613_());
            assertTrue(read.getIngredientA().test(stack(ModItems.AMETHYST_PICKAXE.get(), 1)));
            assertFalse(read.getIngredientB().test(stack(ModItems.SCROLL_SPOT.get(), 1)));
        }
        // An unknown category throws from parse instead of giving an error result.
        assertThrows(IllegalArgumentException.class, () -> serializer.m_292673_().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"category\":\"melt\"}")));
    }

    private GuiGraphics frame() {
        return world.minecraft().renderFrame(0.0F, 0, 0);
    }

    /** A blit of the anvil texture at (x, y) from the background's corner, from (u, v) of the texture. */
    private boolean blitAt(GuiGraphics graphics, int x, int y, int u, int v) {
        // Positions are taken relative to the background blit, the one from (0, 0) of the texture
        // that is 176 wide, so the hints are found wherever the screen puts the background; with
        // no background blit, orElseThrow fails the test.
        var anvil = graphics.blits.stream().filter(b -> b.texture().toString().equals("minervillager:textures/gui/emerald_anvil.png")).toList();
        var background = anvil.stream().filter(b -> b.u() == 0 && b.v() == 0 && b.width() == 176).findFirst().orElseThrow();
        return anvil.stream().anyMatch(b -> b.x() == background.x() + x && b.y() == background.y() + y && b.u() == u && b.v() == v);
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }
}
