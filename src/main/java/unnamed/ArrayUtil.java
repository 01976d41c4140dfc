package unnamed;

/**
 * Array helpers.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** Returns a new array: a followed by len bytes of b from off. */
    public static byte[] append(byte[] a, byte[] b, int off, int len) {
        byte[] result = new byte[a.length + len];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, off, result, a.length, len);
        return result;
    }
}
