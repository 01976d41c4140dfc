/*
 * Checks the digests against fixed hash values, the chunked hasher with its progress reports and
 * cancelling, the random sources, and the seeded counter key stream. The helpers hash() and
 * vectors() feed one digest instance in several chunk sizes, so each test also shows that a
 * finished digest starts over clean.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class CryptoTest {
    /** Records what a task reports; cancelled on demand. */
    static class Progress implements ProgressListener {
        /**
         * total stays -1 until begin is called, so a missing begin shows in the asserts.
         */
        int total = -1, advances;
        String key;
        boolean cancel;
        /**
         * Stores the step count and message key that the task announces.
         */
        public void begin(int t, String k) { total = t; key = k; }
        public void advance() { advances++; }
        public boolean isCancelled() { return cancel; }
        public void finish() { }
    }

    /**
     * A 56-byte ASCII message used both whole and split into chunks.
     */
    static final String Q = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // The mask keeps negative bytes unsigned, so (byte) -1 prints as "ff".
        for (byte x : b) s.append(String.format("%02x", x & 255));
        return s.toString();
    }

    /** Feeds msg in chunks of the given size (1: byte by byte) and finishes into a fresh array. */
    static String hash(Digest d, byte[] msg, int chunk) {
        for (int off = 0; off < msg.length; off += chunk) {
            // Chunk size 1 goes through the single-byte update, and larger sizes go through the
            // array update. The last call takes only what is left, e.g. 56 bytes in chunks of 3
            // end with a 2-byte call.
            if (chunk == 1) d.update(msg[off]);
            else d.update(msg, off, Math.min(chunk, msg.length - off));
        }
        byte[] out = new byte[d.getDigestLength()];
        d.digest(out, 0);
        return hex(out);
    }

    /** All vectors through one instance, so each digest must leave it reset. */
    static void vectors(Digest d, String... want) {
        byte[] million = new byte[1000000];
        Arrays.fill(million, (byte) 'a');
        assertEquals(want[0], hash(d, "abc".getBytes(), 1));
        // The empty message runs no update at all, since the loop does not enter when the length
        // is 0.
        assertEquals(want[1], hash(d, new byte[0], 5));
        assertEquals(want[2], hash(d, Q.getBytes(), 3));
        // 997 does not divide a million, so the last chunk is short: 1,000,000 - 1003 x 997 = 991
        // bytes.
        assertEquals(want[3], hash(d, million, 997));
        // "abc" again at the end gives the first digest only if every earlier digest left the
        // instance reset.
        assertEquals(want[0], hash(d, "abc".getBytes(), 2));
    }

    @Test public void sha1Vectors() {
        vectors(new Sha1Digest(), "a9993e364706816aba3e25717850c26c9cd0d89d",
                "da39a3ee5e6b4b0d3255bfef95601890afd80709", "84983e441c3bd26ebaae4aa1f95129e5e54670f1",
                "34aa973cd4c4daa4f61eeb2bdbad27316534016f");
    }

    @Test public void sha256Vectors() {
        vectors(new Sha256Digest(), "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855",
                "248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1",
                "cdc76e5c9914fb9281a1c7e284d73e67f1809a48a497200e046d39ccc7112cd0");
    }

    @Test public void hasherChunksProgressAndCancel() {
        byte[] q = Q.getBytes();
        // Splits the 56 bytes into 5, 18 and 33, so the chunk borders do not line up with any
        // block size.
        byte[][] chunks = { Arrays.copyOfRange(q, 0, 5), Arrays.copyOfRange(q, 5, 23), Arrays.copyOfRange(q, 23, 56) };
        String want = "248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1";
        // A null listener must give the same digest as a listener that only records.
        assertEquals(want, hex(new Sha256Hasher().digestChunks(chunks, null)));
        Progress p = new Progress();
        assertEquals(want, hex(new Sha256Hasher().digestChunks(chunks, p)));
        assertEquals(14, p.total);
        assertEquals("pm_hash", p.key);
        // One advance is expected for each of the 14 announced steps, under the "pm_hash" key.
        assertEquals(14, p.advances);
        p.cancel = true;
        // A cancelled task returns null rather than a digest.
        assertNull(new Sha256Hasher().digestChunks(chunks, p));
    }

    @Test public void randomSourcesInRangeAndVarying() {
        RandomSource[] all = { new SecureRandomSource(), new FallbackRandom() };
        for (RandomSource r : all) {
            for (int i = 0; i < 500; i++) {
                int v = r.nextInt(7);
                // Every nextInt(7) of 500 draws must lie in 0..6.
                assertTrue(v >= 0 && v < 7);
            }
            byte[] a = r.nextBytes(33);
            assertEquals(33, a.length);
            // Two 33-byte draws in a row, or two ints, must differ.
            assertFalse(Arrays.equals(a, r.nextBytes(33)));
            assertNotEquals(r.nextInt(), r.nextInt());
        }
        assertNotEquals(0L, new EntropyRandom().nextLong());
        // both share the one default stream, reseeded by the second
        assertNotEquals(new FallbackRandom().nextInt(), new FallbackRandom().nextInt());
    }

    static byte[] stream(long seed, int n) {
        KeyStream s = new CounterCipherStream(new Sha1Digest());
        // Resetting with a seed makes the output a function of that seed alone.
        s.reset(seed);
        byte[] b = new byte[n];
        s.nextBytes(b);
        return b;
    }

    @Test public void counterStreamRepeatsPerSeed() {
        // The same seed gives the same 50 bytes, and seed 43 gives other bytes.
        assertArrayEquals(stream(42, 50), stream(42, 50));
        assertFalse(Arrays.equals(stream(42, 50), stream(43, 50)));
    }

    @Test public void counterStreamBlocksDiffer() {
        // 15 blocks of 20 bytes, past the rekey after block 9; no block repeats
        byte[] b = stream(7, 300);
        for (int i = 0; i < 15; i++)
            for (int j = i + 1; j < 15; j++)
                assertFalse(Arrays.equals(Arrays.copyOfRange(b, i * 20, i * 20 + 20), Arrays.copyOfRange(b, j * 20, j * 20 + 20)));
    }
}
