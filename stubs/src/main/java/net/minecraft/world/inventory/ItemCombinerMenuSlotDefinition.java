// Stand-in for Minecraft's ItemCombinerMenuSlotDefinition: input slot positions with their filters, and the result slot.
package net.minecraft.world.inventory;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public class ItemCombinerMenuSlotDefinition {
    public static final class SlotDefinition {
        public final int slotIndex, x, y;
        public final Predicate<ItemStack> mayPlace;
        SlotDefinition(int slotIndex, int x, int y, Predicate<ItemStack> mayPlace) { this.slotIndex = slotIndex; this.x = x; this.y = y; this.mayPlace = mayPlace; }
    }

    public static class Builder {
        private final List<SlotDefinition> slots = new ArrayList<>();
        private SlotDefinition result;
        public Builder m_266197_(int index, int x, int y, Predicate<ItemStack> mayPlace) { slots.add(new SlotDefinition(index, x, y, mayPlace)); return this; }
        public Builder m_266198_(int index, int x, int y) { result = new SlotDefinition(index, x, y, s -> false); return this; }
        public ItemCombinerMenuSlotDefinition m_266441_() { return new ItemCombinerMenuSlotDefinition(slots, result); }
    }

    private final List<SlotDefinition> slots;
    private final SlotDefinition result;

    ItemCombinerMenuSlotDefinition(List<SlotDefinition> slots, SlotDefinition result) { this.slots = slots; this.result = result; }

    public static Builder m_266303_() { return new Builder(); }
    public List<SlotDefinition> m_266201_() { return slots; }
    public SlotDefinition m_266392_() { return result; }
    public int m_266250_() { return slots.size(); }
    public int m_266451_() { return result.slotIndex; }
}
