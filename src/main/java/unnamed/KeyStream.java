package unnamed;

/**
 * Stream of key bytes that can be reseeded.
 */
public interface KeyStream {
    void reset(long seed);

    void nextBytes(byte[] bytes);
}
