package unnamed;

import java.security.SecureRandom;

/**
 * Random numbers for the licence state codes, which differ on every run.
 */
public class RandomSource extends SecureRandom {
    /** A value in [0, 1). */
    public double nextValue() {
        // nextDouble never returns 1.0, so the upper bound stays open.
        return nextDouble();
    }
}
