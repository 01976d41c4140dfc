/*
 * Wraps a java.util.Random subclass, EntropyRandom, as a RandomSource; every call goes to one
 * instance held for the object's lifetime.
 */
package unnamed;

import java.util.Random;

/**
 * RandomSource over an EntropyRandom, for runtimes without SecureRandom.
 */
public final class FallbackRandom implements RandomSource {
    private final Random random = new EntropyRandom();

    public final int nextInt() {
        return random.nextInt();
    }

    public final int nextInt(int upper) {
        return random.nextInt(upper);
    }

    public final byte[] nextBytes(int length) {
        // Fills a fresh array of the asked length on each call.
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
