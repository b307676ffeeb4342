// Stand-in for DataFixerUpper's Either: a value that is either left or right.
package com.mojang.datafixers.util;

import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {}
    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);
    public static <L, R> Either<L, R> left(L value) { return new Either<>() { public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(value); } public String toString() { return "Left[" + value + "]"; } }; }
    public static <L, R> Either<L, R> right(R value) { return new Either<>() { public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(value); } public String toString() { return "Right[" + value + "]"; } }; }
}
