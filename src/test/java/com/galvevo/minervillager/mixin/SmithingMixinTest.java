/*
 * Checks that the smithing menu's template slot accepts the mod's three upgrade templates even
 * when no recipe names them, while the base and addition slots still accept only what the recipes
 * allow. Each game type is resolved by name through the Mixin class loader. Objects are built,
 * called and read through make, call and field, which pick a constructor, method or field by name
 * and match arguments by their runtime types. The test first replaces the level's recipes with a
 * single transform recipe, then builds a SmithingMenu on the player's inventory and probes its
 * slots.
 */
package com.galvevo.minervillager.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.invoke.MethodType;
import java.lang.reflect.*;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.launcher.MixinLoader;

/** Job 20: the launcher applies the mod's mixins, so the smithing table takes the mod's templates. The game's classes
 *  come from the launcher's Mixin class loader (the test's own class loader keeps plain classes), hence the reflection. */
class SmithingMixinTest {
    private final ClassLoader game = MixinLoader.get();

    @Test
    void smithingTableTakesTheModsTemplatesBesideTheRecipes() throws Exception {
        Object world = call(call(type("standin.launcher.Launcher"), "get"), "newWorld");
        // the level's smithing recipes: only a vanilla netherite upgrade (its template made here), none naming the mod's templates
        Object netheriteTemplate = make("net.minecraft.world.item.Item", make("net.minecraft.world.item.Item$Properties"));
        Object recipe = make("net.minecraft.world.item.crafting.SmithingTransformRecipe", ingredient(netheriteTemplate),
                ingredient(item("minecraft:diamond_pickaxe")), ingredient(item("minecraft:netherite_ingot")), stack(item("minecraft:netherite_ingot")));
        Object recipes = call(call(world, "level"), "m_7465_");
        ((java.util.Map<?, ?>) call(recipes, "all")).clear();
        call(recipes, "add", make("net.minecraft.world.item.crafting.RecipeHolder", make("net.minecraft.resources.ResourceLocation", "minecraft:netherite_pickaxe_smithing"), recipe));

        // f_38839_ holds the menu's slots; the test uses 0 as the template slot, 1 as the base and
        // 2 as the addition.
        List<?> slots = (List<?>) field(make("net.minecraft.world.inventory.SmithingMenu", 0, call(call(world, "player"), "m_150109_")), "f_38839_");
        for (String id : List.of("amethyst", "emerald", "empowered_iron"))
            assertTrue(mayPlace(slots.get(0), item("minervillager:" + id + "_upgrade_smithing_template")), id);
        assertTrue(mayPlace(slots.get(0), netheriteTemplate), "vanilla template, from the recipe");
        assertFalse(mayPlace(slots.get(0), item("minecraft:diamond_pickaxe")));
        assertTrue(mayPlace(slots.get(1), item("minecraft:diamond_pickaxe")), "base slot keeps the recipes' test");
        assertFalse(mayPlace(slots.get(1), item("minervillager:emerald_upgrade_smithing_template")));
        assertTrue(mayPlace(slots.get(2), item("minecraft:netherite_ingot")), "addition slot keeps the recipes' test");
        assertFalse(mayPlace(slots.get(2), item("minecraft:emerald")));

        // The screen's static list of empty-slot icons must hold the two vanilla icons followed by
        // the mod's three, compared through its string form.
        assertEquals("[minecraft:item/empty_slot_smithing_template_armor_trim, minecraft:item/empty_slot_smithing_template_netherite_upgrade, "
                + "minervillager:item/empty_slot_smithing_template_amethyst_upgrade, minervillager:item/empty_slot_smithing_template_emerald_upgrade, "
                + "minervillager:item/empty_slot_smithing_template_empowered_iron_upgrade]",
                String.valueOf(field(type("net.minecraft.client.gui.screens.inventory.SmithingScreen"), "f_265883_")));
    }

    // ---- reflection over the game's classes as the Mixin class loader defines them
    private boolean mayPlace(Object slot, Object item) throws Exception { return (Boolean) call(slot, "m_5857_", stack(item)); }
    private Object stack(Object item) throws Exception { return make("net.minecraft.world.item.ItemStack", item); }
    private Object item(String id) throws Exception {
        return call(field(type("net.minecraft.core.registries.BuiltInRegistries"), "f_257033_"), "m_7745_", make("net.minecraft.resources.ResourceLocation", id));
    }
    private Object ingredient(Object item) throws Exception {
        // m_43921_ takes ItemStack varargs, so the array is built with the game loader's ItemStack
        // class and passed as one argument, which fits that array parameter.
        Object stacks = Array.newInstance(type("net.minecraft.world.item.ItemStack"), 1);
        Array.set(stacks, 0, stack(item));
        return call(type("net.minecraft.world.item.crafting.Ingredient"), "m_43921_", stacks);
    }
    private Class<?> type(String name) throws ClassNotFoundException { return Class.forName(name, true, game); }
    private Object make(String type, Object... args) throws Exception {
        // The first public constructor whose parameters fit is used, in whatever order
        // getConstructors lists them.
        for (Constructor<?> c : type(type).getConstructors()) if (fits(c.getParameterTypes(), args)) return c.newInstance(args);
        throw new NoSuchMethodException(type);
    }
    /** The method of that name taking args, on target's class and its supers (a Class target: its static methods). */
    private static Object call(Object target, String name, Object... args) throws Exception {
        // Searches the class and then each superclass, including non-public methods, which are
        // made accessible; a static method is invoked with a null receiver.
        for (Class<?> k = target instanceof Class<?> c ? c : target.getClass(); k != null; k = k.getSuperclass())
            for (Method m : k.getDeclaredMethods())
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
                }
        throw new NoSuchMethodException(name);
    }
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> k = target instanceof Class<?> c ? c : target.getClass(); ; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (f.getName().equals(name)) { f.setAccessible(true); return f.get(Modifier.isStatic(f.getModifiers()) ? null : target); }
    }
    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length) return false;
        // wrap turns a primitive parameter into its box, so an Integer argument fits an int
        // parameter, as SmithingMenu's container id 0 does; a null argument fits nothing, since
        // isInstance(null) is false.
        for (int i = 0; i < args.length; i++) if (!MethodType.methodType(params[i]).wrap().returnType().isInstance(args[i])) return false;
        return true;
    }
}
