// Stand-in for DataFixerUpper's RecordCodecBuilder: record codecs built from fields (group(...).apply(instance, constructor)).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.*;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {}
    final BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<F>> reader;
    final MapCodec.Writer<O> writer;

    public RecordCodecBuilder(BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<F>> reader, MapCodec.Writer<O> writer) { this.reader = reader; this.writer = writer; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        return MapCodec.of(b.reader, b.writer);
    }
    // Joins field builders: reads every field then calls fn with their values; writes every field from the record.
    public static <O, R> RecordCodecBuilder<O, R> join(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], R> fn) {
        // This reader stops at the first field that fails. The real RecordCodecBuilder decodes
        // every field and joins their error messages.
        return new RecordCodecBuilder<>((ops, m) -> {
            Object[] vals = new Object[parts.size()];
            for (int i = 0; i < vals.length; i++) {
                DataResult<?> r = parts.get(i).reader.apply(ops, m);
                if (r.error().isPresent()) return DataResult.error(() -> r.error().get().message());
                vals[i] = r.result().orElse(null);
            }
            return DataResult.success(fn.apply(vals));
        }, (o, ops, out) -> {
            for (RecordCodecBuilder<O, ?> p : parts) { DataResult<?> r = p.writer.write(o, ops, out); if (r.error().isPresent()) return r; }
            return DataResult.success(out);
        });
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, RecordCodecBuilder.Instance.Mu<O>> {
        public static final class Mu<O> {}
        /**
         * This stub's Instance offers groups of only one to four fields. The real one goes up to
         * sixteen.
         */
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }
        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) { return new Products.P3<>(t1, t2, t3); }
        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) { return new Products.P4<>(t1, t2, t3, t4); }
    }
}
