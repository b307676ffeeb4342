// Stand-in for Minecraft's RandomSource: a seeded java.util.Random behind the game's random API.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Simple(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) { return new Simple(seed); }
    void m_188584_(long seed);
    int m_188503_(int bound);
    long m_188505_();
    float m_188501_();
    double m_188500_();

    final class Simple implements RandomSource {
        private final Random random;
        public Simple(long seed) { random = new Random(seed); }
        public void m_188584_(long seed) { random.setSeed(seed); }
        public int m_188503_(int bound) { if (bound <= 0) throw new IllegalArgumentException("Bound must be positive"); return random.nextInt(bound); }
        public long m_188505_() { return random.nextLong(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
    }
}
