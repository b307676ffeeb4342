// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf view with varints, strings, ids, enums, NBT and item stacks.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        writeByte(v);
        return this;
    }
    public int m_130242_() {
        int v = 0, shift = 0; byte b;
        do { b = readByte(); v |= (b & 0x7F) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0);
        return v;
    }
    /**
     * No length limit is checked; the real method throws an EncoderException for a string over
     * 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); m_130130_(b.length); writeBytes(b); return this; }
    public String m_130277_() { int n = m_130242_(); byte[] b = new byte[n]; readBytes(b); return new String(b, StandardCharsets.UTF_8); }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    public FriendlyByteBuf m_130079_(CompoundTag tag) { if (tag == null) writeByte(Tag.TAG_END); else writeTag(tag); return this; }
    /**
     * Reads with no size cap; the real method throws once a tag passes 2097152 bytes.
     */
    public CompoundTag m_130260_() { byte id = readByte(); return id == Tag.TAG_END ? null : (CompoundTag) readPayload(id); }
    private void writeTag(Tag t) { writeByte(t.m_7060_()); writePayload(t); }
    /**
     * Keys and strings use VarInt-length UTF-8 here, not the short-length modified UTF-8 of real
     * NBT, so the bytes differ from the game's.
     */
    private void writePayload(Tag t) {
        switch (t.m_7060_()) {
            case Tag.TAG_BYTE -> writeByte(((NumericTag) t).m_7063_());
            case Tag.TAG_SHORT -> writeShort(((NumericTag) t).m_7053_());
            case Tag.TAG_INT -> writeInt(((NumericTag) t).m_7047_());
            case Tag.TAG_LONG -> writeLong(((NumericTag) t).m_7046_());
            case Tag.TAG_FLOAT -> writeFloat(((NumericTag) t).m_7057_());
            case Tag.TAG_DOUBLE -> writeDouble(((NumericTag) t).m_7061_());
            case Tag.TAG_STRING -> m_130070_(t.m_7916_());
            case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) t).m_128648_(); writeInt(a.length); for (int v : a) writeInt(v); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = ((LongArrayTag) t).m_128851_(); writeInt(a.length); for (long v : a) writeLong(v); }
            case Tag.TAG_LIST -> { ListTag l = (ListTag) t; writeByte(l.m_7264_()); writeInt(l.size()); for (Tag e : l) writePayload(e); }
            case Tag.TAG_COMPOUND -> { CompoundTag c = (CompoundTag) t; for (String k : c.m_128431_()) { Tag e = c.m_128423_(k); writeByte(e.m_7060_()); m_130070_(k); writePayload(e); } writeByte(Tag.TAG_END); }
            default -> throw new IllegalArgumentException("Unsupported tag " + t);
        }
    }
    private Tag readPayload(byte id) {
        switch (id) {
            case Tag.TAG_BYTE: return new NumericTag(id, readByte());
            case Tag.TAG_SHORT: return new NumericTag(id, readShort());
            case Tag.TAG_INT: return new NumericTag(id, readInt());
            case Tag.TAG_LONG: return new NumericTag(id, readLong());
            case Tag.TAG_FLOAT: return new NumericTag(id, readFloat());
            case Tag.TAG_DOUBLE: return new NumericTag(id, readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(m_130277_());
            case Tag.TAG_INT_ARRAY: { int[] a = new int[readInt()]; for (int i = 0; i < a.length; i++) a[i] = readInt(); return new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY: { long[] a = new long[readInt()]; for (int i = 0; i < a.length; i++) a[i] = readLong(); return new LongArrayTag(a); }
            case Tag.TAG_LIST: { byte type = readByte(); int n = readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(readPayload(type)); return l; }
            case Tag.TAG_COMPOUND: { CompoundTag c = new CompoundTag(); byte t; while ((t = readByte()) != Tag.TAG_END) { String k = m_130277_(); c.m_128365_(k, readPayload(t)); } return c; }
            default: throw new IllegalArgumentException("Unsupported tag id " + id);
        }
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) { writeBoolean(false); return this; }
        writeBoolean(true);
        // Sends the item id as text; the game sends the item's numeric registry id as a VarInt.
        m_130085_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        writeByte(stack.m_41613_());
        return m_130079_(stack.m_41783_());
    }
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(m_130281_()), readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }
}
