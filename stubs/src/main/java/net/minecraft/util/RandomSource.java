// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    static RandomSource m_216335_(long seed) {
        return new Random(seed)::nextInt;
    }
}
