// Stand-in for DataFixerUpper's Applicative: marker for what builds products (RecordCodecBuilder.Instance).
package com.mojang.datafixers.kinds;

public interface Applicative<F extends K1, Mu> {}
