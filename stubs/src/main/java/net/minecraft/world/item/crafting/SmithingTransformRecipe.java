// Stand-in for Minecraft's SmithingTransformRecipe: template + base + addition -> result carrying the base's tag.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmithingTransformRecipe implements SmithingRecipe {
    final Ingredient template, base, addition;
    final ItemStack result;

    public SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.template = template; this.base = base; this.addition = addition; this.result = result;
    }

    public boolean m_5818_(Container c, Level level) { return template.test(c.m_8020_(0)) && base.test(c.m_8020_(1)) && addition.test(c.m_8020_(2)); }
    public ItemStack m_5874_(Container c, RegistryAccess access) {
        ItemStack out = result.m_41777_();
        if (c.m_8020_(1).m_41783_() != null) out.m_41751_(c.m_8020_(1).m_41783_().m_6426_());
        return out;
    }
    public ItemStack m_8043_(RegistryAccess access) { return result; }
    public boolean m_266166_(ItemStack s) { return template.test(s); }
    public boolean m_266343_(ItemStack s) { return base.test(s); }
    public boolean m_266253_(ItemStack s) { return addition.test(s); }
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_266093_; }

    public static class Serializer implements RecipeSerializer<SmithingTransformRecipe> {
        /**
         * Unlike Minecraft's result codec, this one accepts air as the item and a count of zero or
         * below.
         */
        private static final Codec<ItemStack> RESULT = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.f_257033_.m_194605_().fieldOf("item").forGetter(ItemStack::m_41720_),
                Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::m_41613_)).apply(i, ItemStack::new));
        private static final Codec<SmithingTransformRecipe> CODEC = RecordCodecBuilder.create(i -> i.group(
                Ingredient.f_290991_.fieldOf("template").forGetter(r -> r.template),
                Ingredient.f_290991_.fieldOf("base").forGetter(r -> r.base),
                Ingredient.f_290991_.fieldOf("addition").forGetter(r -> r.addition),
                RESULT.fieldOf("result").forGetter(r -> r.result)).apply(i, SmithingTransformRecipe::new));

        public Codec<SmithingTransformRecipe> m_292673_() { return CODEC; }
        public SmithingTransformRecipe m_8005_(FriendlyByteBuf buf) {
            return new SmithingTransformRecipe(Ingredient.m_43940_(buf), Ingredient.m_43940_(buf), Ingredient.m_43940_(buf), buf.m_130267_());
        }
        public void m_6178_(FriendlyByteBuf buf, SmithingTransformRecipe r) {
            r.template.m_43923_(buf); r.base.m_43923_(buf); r.addition.m_43923_(buf); buf.m_130055_(r.result);
        }
    }
}
