// Stand-in for DataFixerUpper's MapCodec: reads and writes some keys of a map; forGetter() makes a record field.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public abstract class MapCodec<A> {
    public interface Writer<A> { DataResult<?> write(A value, DynamicOps<Object> ops, Map<String, Object> out); }

    /**
     * Reads a plain string-keyed map rather than DataFixerUpper's MapLike, and writes into one
     * instead of a RecordBuilder.
     */
    public abstract DataResult<A> read(DynamicOps<Object> ops, Map<String, Object> in);
    public abstract DataResult<?> write(A value, DynamicOps<Object> ops, Map<String, Object> out);

    public static <A> MapCodec<A> of(BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<A>> read, Writer<A> write) {
        return new MapCodec<>() {
            public DataResult<A> read(DynamicOps<Object> ops, Map<String, Object> in) { return read.apply(ops, in); }
            public DataResult<?> write(A value, DynamicOps<Object> ops, Map<String, Object> out) { return write.write(value, ops, out); }
        };
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::read, (o, ops, out) -> write(getter.apply(o), ops, out));
    }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((ops, m) -> read(ops, m).map(to), (s, ops, out) -> write(from.apply(s), ops, out));
    }
    public Codec<A> codec() {
        return Codec.simple((ops, in) -> ops.getMap(in).flatMap(m -> read(ops, m)), (ops, a) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            DataResult<?> r = write(a, ops, out);
            return r.error().isPresent() ? DataResult.error(() -> r.error().get().message()) : DataResult.success(ops.createMap(out));
        });
    }
}
