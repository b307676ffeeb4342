// Stand-in for DataFixerUpper's Codec: decodes/encodes values through any DynamicOps (JsonOps here); primitives, fields, lists, xmap, either, dispatch.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    // Plain stand-in factory: a codec from a reader and a writer over untyped ops.
    static <A> Codec<A> simple(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read, BiFunction<DynamicOps<Object>, A, DataResult<Object>> write) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T in) { return read.apply((DynamicOps<Object>) ops, in).map(a -> Pair.of(a, ops.empty())); }
            // The prefix is ignored here. Real codecs merge their output into the prefix.
            public <T> DataResult<T> encode(A a, DynamicOps<T> ops, T prefix) { return (DataResult<T>) write.apply((DynamicOps<Object>) ops, a); }
        };
    }
    // Plain stand-in factory: a codec reading and writing gson JSON directly (JsonOps only).
    static <A> Codec<A> json(Function<JsonElement, A> read, Function<A, JsonElement> write) {
        return simple((ops, in) -> {
            if (!(in instanceof JsonElement j)) return DataResult.error(() -> "Not JSON: " + in);
            try { return DataResult.success(read.apply(j)); } catch (RuntimeException e) { return DataResult.error(e::getMessage); }
        }, (ops, a) -> DataResult.success(write.apply(a)));
    }

    Codec<Boolean> BOOL = simple((ops, in) -> ops.getBooleanValue(in), (ops, v) -> DataResult.success(ops.createBoolean(v)));
    Codec<Integer> INT = simple((ops, in) -> ops.getNumberValue(in).map(Number::intValue), (ops, v) -> DataResult.success(ops.createNumeric(v)));
    Codec<Float> FLOAT = simple((ops, in) -> ops.getNumberValue(in).map(Number::floatValue), (ops, v) -> DataResult.success(ops.createNumeric(v)));
    Codec<Double> DOUBLE = simple((ops, in) -> ops.getNumberValue(in).map(Number::doubleValue), (ops, v) -> DataResult.success(ops.createNumeric(v)));
    Codec<String> STRING = simple((ops, in) -> ops.getStringValue(in), (ops, v) -> DataResult.success(ops.createString(v)));

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((ops, m) -> m.containsKey(name) ? parse(ops, m.get(name)) : DataResult.error(() -> "No key " + name + " in " + m.keySet()),
                (a, ops, m) -> encodeStart(ops, a).map(v -> m.put(name, v)));
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((ops, m) -> DataResult.success(m.containsKey(name) ? parse(ops, m.get(name)).result() : Optional.empty()),
                (a, ops, m) -> a.isPresent() ? encodeStart(ops, a.get()).map(v -> m.put(name, v)) : DataResult.success(null));
    }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
    default Codec<List<A>> listOf() {
        return simple((ops, in) -> ops.getStream(in).flatMap(s -> {
            List<A> out = new ArrayList<>();
            for (Object o : (Iterable<Object>) s::iterator) {
                DataResult<A> r = parse(ops, o);
                if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                out.add(r.result().get());
            }
            return DataResult.success(out);
        }), (ops, list) -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) { DataResult<Object> r = encodeStart(ops, a); if (r.result().isEmpty()) return r; out.add(r.result().get()); }
            return DataResult.success(ops.createList(out.stream()));
        });
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return simple((ops, in) -> parse(ops, in).map(to), (ops, s) -> encodeStart(ops, from.apply(s)));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return simple((ops, in) -> parse(ops, in).flatMap(a -> (DataResult<S>) to.apply(a)), (ops, s) -> encodeStart(ops, from.apply(s)));
    }
    // Type-dispatched codec: the map's typeKey picks the codec that reads the rest of the same map.
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return simple((ops, in) -> ops.getMap(in).flatMap(m -> m.containsKey(typeKey) ? parse(ops, m.get(typeKey)) : DataResult.error(() -> "No key " + typeKey + " in " + m.keySet()))
                        .flatMap(t -> ((Codec<E>) codec.apply(t)).parse(ops, in)),
                (ops, e) -> {
                    A t = type.apply(e);
                    return encodeStart(ops, t).flatMap(tv -> ((Codec<E>) codec.apply(t)).encodeStart(ops, e).flatMap(ops::getMap).map(m -> {
                        Map<String, Object> out = new LinkedHashMap<>();
                        out.put(typeKey, tv); out.putAll(m);
                        return ops.createMap(out);
                    }));
                });
    }
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return simple((ops, in) -> {
            DataResult<F> l = first.parse(ops, in);
            if (l.result().isPresent()) return DataResult.success(Either.left(l.result().get()));
            DataResult<S> r = second.parse(ops, in);
            if (r.result().isPresent()) return DataResult.success(Either.right(r.result().get()));
            return DataResult.error(() -> "Failed to parse either. First: " + l.error().get().message() + "; Second: " + r.error().get().message());
        }, (ops, e) -> e.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s)));
    }
}
