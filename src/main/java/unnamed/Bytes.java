package unnamed;

/**
 * Static helpers on byte arrays.
 */
public final class Bytes {
    private Bytes() {
    }

    /** Writes value big-endian into four bytes at off. */
    public static void putInt(int value, byte[] out, int off) {
        out[off] = (byte) (value >>> 24);
        out[off + 1] = (byte) (value >>> 16);
        out[off + 2] = (byte) (value >>> 8);
        out[off + 3] = (byte) value;
    }
}
