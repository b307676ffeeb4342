// Stand-in for DataFixerUpper's Products: groups of record fields that apply() joins into one record codec builder.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    final class P1<F extends K1, T1> {
        final App<F, T1> t1;
        public P1(App<F, T1> t1) { this.t1 = t1; }
        public <T2, T3> P3<F, T1, T2, T3> and(P2<F, T2, T3> p) { return new P3<>(t1, p.t1, p.t2); }
        /**
         * The inst argument is ignored in this stub, which joins the fields with
         * RecordCodecBuilder.join. The real Products builds the result through the Applicative
         * that is passed in.
         */
        public <R> App<F, R> apply(Applicative<F, ?> inst, Function<T1, R> fn) { return join(a -> fn.apply((T1) a[0]), t1); }
    }
    final class P2<F extends K1, T1, T2> {
        final App<F, T1> t1; final App<F, T2> t2;
        public P2(App<F, T1> t1, App<F, T2> t2) { this.t1 = t1; this.t2 = t2; }
        public <R> App<F, R> apply(Applicative<F, ?> inst, BiFunction<T1, T2, R> fn) { return join(a -> fn.apply((T1) a[0], (T2) a[1]), t1, t2); }
    }
    final class P3<F extends K1, T1, T2, T3> {
        final App<F, T1> t1; final App<F, T2> t2; final App<F, T3> t3;
        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) { this.t1 = t1; this.t2 = t2; this.t3 = t3; }
        public <R> App<F, R> apply(Applicative<F, ?> inst, Function3<T1, T2, T3, R> fn) { return join(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2]), t1, t2, t3); }
    }
    final class P4<F extends K1, T1, T2, T3, T4> {
        final App<F, T1> t1; final App<F, T2> t2; final App<F, T3> t3; final App<F, T4> t4;
        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) { this.t1 = t1; this.t2 = t2; this.t3 = t3; this.t4 = t4; }
        public <R> App<F, R> apply(Applicative<F, ?> inst, Function4<T1, T2, T3, T4, R> fn) { return join(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), t1, t2, t3, t4); }
    }
    private static <F extends K1, R> App<F, R> join(Function<Object[], R> fn, App<F, ?>... parts) {
        return (App<F, R>) (Object) RecordCodecBuilder.join((List<RecordCodecBuilder<Object, ?>>) (Object) List.of(parts), fn);
    }
}
