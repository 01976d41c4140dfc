/*
 * Computes SHA-256 through the hooks processWord, processLength and processBlock. Those hooks
 * share the buffer and bufferOffset state. processWord packs four input bytes big-endian into the
 * message schedule and runs processBlock once 16 words (512 bits) have arrived. processLength
 * writes the 64-bit length into words 14 and 15, and digest writes the eight chaining words as 32
 * bytes and then resets for a new message.
 */
package unnamed;

/**
 * Implementation of the SHA2-256 message digest algorithm.
 */
public final class Sha256Digest extends Digest {

    /* message schedule */
    private int buffer[] = new int [64];
    
    /* number of words in the buffer */
    private int bufferOffset;

    /**
     * Chaining words that carry across blocks. reset sets them, and each processBlock adds its
     * working variables into them.
     */
    private int hash0;
    private int hash1;
    private int hash2;
    private int hash3;
    private int hash4;
    private int hash5;
    private int hash6;
    private int hash7;
    
    /**
     * One constant per round, 64 in all, consumed in order through the index i in processBlock.
     */
    private static int[] ROUND_CONSTANTS = {
        1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993,
        -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987,
        1925078388, -2132889090, -1680079193, -1046744716, -459576895,
        -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692,
        1996064986, -1740746414, -1473132947, -1341970488, -1084653625,
        -958395405, -710438585, 113926993, 338241895, 666307205, 773529912,
        1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259,
        -1564481375, -1474664885, -1035236496, -949202525, -778901479,
        -694614492, -200395387, 275423344, 430227734, 506948616, 659060556,
        883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222,
        2024104815, -2067236844, -1933114872, -1866530822, -1538233109,
        -1090935817, -965641998};
    
    /**
     * Creates a new digest instance.
     */
    public Sha256Digest() {
        // Sets the initial chaining words and a zeroed schedule, so the instance is ready to hash.
        reset();
    }

    /**
     * @return the length of this message digest in bytes
     */
    public final int getDigestLength() {
        return 32;
    }
    
    protected final void processWord(byte[] b, int off) {
        // The first byte needs no & 255 because << 24 pushes its sign bits out. The others are
        // masked to stop sign extension. For example, bytes 0x61 0x62 0x63 0x80 give 0x61626380.
        buffer[bufferOffset] = (b[off] << 24) | ((b[++off] & 255) << 16)
                | ((b[++off] & 255) << 8) | (b[++off] & 255);
        
        // A full 16-word block is compressed at once, and processBlock resets bufferOffset to 0.
        if (++bufferOffset == 16) {
            processBlock();
        }
    }
    
    protected final void processLength(final long length) {
        // Only bufferOffset 15 means word 14 is taken. The current block is then compressed first,
        // so the length lands in a zeroed block. At 14 or below, words 14 and 15 are still free.
        if (bufferOffset > 14) {
            processBlock();
        }
        
        buffer[14] = (int) (length >>> 32); // high part
        buffer[15] = (int) length; // low part
    }
    
    /**
     * {@inheritDoc}
     */
    public final int digest(byte[] out, int off) {
        // The hash words are read only after finish has run.
        finish();
        Bytes.putInt(hash0, out, 0);
        Bytes.putInt(hash1, out, 4);
        Bytes.putInt(hash2, out, 8);
        Bytes.putInt(hash3, out, 12);
        Bytes.putInt(hash4, out, 16);
        Bytes.putInt(hash5, out, 20);
        Bytes.putInt(hash6, out, 24);
        Bytes.putInt(hash7, out, 28);
        // Leaves the instance reusable. The return value is the number of digest bytes.
        reset();
        return 32;
    }

    /**
     * Resets this digest instance.
     */
    public final void reset() {
        super.reset();
        
        /* Default SHA-256 initial hash values. */
        hash0 = 1779033703;
        hash1 = -1150833019;
        hash2 = 1013904242;
        hash3 = -1521486534;
        hash4 = 1359893119;
        hash5 = -1694144372;
        hash6 = 528734635;
        hash7 = 1541459225;
        
        /* reset buffer */
        bufferOffset = 0;
        // Clears all 64 schedule words, not just the 16 input words.
        for (int i = 0; i != buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    protected final void processBlock() {
        int a;
        int b;
        int c;
        int d;
        int e;
        int f;
        int g;
        int h;
        
        /* Expand 16 word block into 64 word blocks. */
        for (int t = 16; t <= 63; t++) {
            // Each new schedule word mixes words t-2, t-7, t-15 and t-16. Each small sigma is two
            // rotations, written as x >>> n | x << (32 - n), XORed with a plain shift.
            int t0 = buffer[t - 2];
            int t1 = buffer[t - 15];
            int r0 = (t0 >>> 17 | t0 << 15)
                    ^ (t0 >>> 19 | t0 << 13) ^ t0 >>> 10;
            int r1 = (t1 >>> 7 | t1 << 25)
                    ^ (t1 >>> 18 | t1 << 14) ^ t1 >>> 3;
            buffer[t] = r0 + buffer[t - 7] + r1 + buffer[t - 16];
        }
        
        /* Set up working variables. */
        a = hash0;
        b = hash1;
        c = hash2;
        d = hash3;
        e = hash4;
        f = hash5;
        g = hash6;
        h = hash7;
        
        // i indexes both the round constant and the schedule word across the unrolled rounds, and
        // it reaches 64.
        int i = 0;
        /* SHA-256 hash computation. */
        for (int t = 0; t < 8; t++) {
            // Each pass runs eight rounds, for 64 in total. Rather than shifting a through h,
            // their roles rotate: the variable acting as h takes T1, the one acting as d adds it,
            // and then h adds T2.
            h += bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[i]
                    + buffer[i];
            d += h;
            h += bigSigma0(a) + majority(a, b, c);
            ++i;
            
            g += bigSigma1(d) + choose(d, e, f) + ROUND_CONSTANTS[i]
                    + buffer[i];
            c += g;
            g += bigSigma0(h) + majority(h, a, b);
            ++i;
            
            f += bigSigma1(c) + choose(c, d, e) + ROUND_CONSTANTS[i]
                    + buffer[i];
            b += f;
            f += bigSigma0(g) + majority(g, h, a);
            ++i;
            
            e += bigSigma1(b) + choose(b, c, d) + ROUND_CONSTANTS[i]
                    + buffer[i];
            a += e;
            e += bigSigma0(f) + majority(f, g, h);
            ++i;
            
            d += bigSigma1(a) + choose(a, b, c) + ROUND_CONSTANTS[i]
                    + buffer[i];
            h += d;
            d += bigSigma0(e) + majority(e, f, g);
            ++i;
            
            c += bigSigma1(h) + choose(h, a, b) + ROUND_CONSTANTS[i]
                    + buffer[i];
            g += c;
            c += bigSigma0(d) + majority(d, e, f);
            ++i;
            
            b += bigSigma1(g) + choose(g, h, a) + ROUND_CONSTANTS[i]
                    + buffer[i];
            f += b;
            b += bigSigma0(c) + majority(c, d, e);
            ++i;
            
            a += bigSigma1(f) + choose(f, g, h) + ROUND_CONSTANTS[i]
                    + buffer[i];
            e += a;
            a += bigSigma0(b) + majority(b, c, d);
            ++i;
        }
        
        /* Add working variables back into chain. */
        hash0 += a;
        hash1 += b;
        hash2 += c;
        hash3 += d;
        hash4 += e;
        hash5 += f;
        hash6 += g;
        hash7 += h;
        
        /* Prepare for next 512 bit chunk. */
        bufferOffset = 0;
        // Only words 0 to 15 need clearing, because the next expansion rewrites words 16 to 63
        // from them.
        for (i = 0; i < 16; i++) {
            buffer[i] = 0;
        }
    }

    private static int choose(int x, int y, int z) {
        // Each bit comes from y where x has a 1 and from z where x has a 0.
        return (x & y) ^ ((~x) & z);
    }

    private static int majority(int x, int y, int z) {
        // Each bit is set when at least two of x, y and z have it set.
        return (x & y) ^ (x & z) ^ (y & z);
    }

    private static int bigSigma0(int x) {
        // Rotations right by 2, 13 and 22, XORed together.
        return (x >>> 2 | x << 30) ^ (x >>> 13 | x << 19)
                ^ (x >>> 22 | x << 10);
    }

    private static int bigSigma1(int x) {
        // Rotations right by 6, 11 and 25, XORed together.
        return (x >>> 6 | x << 26) ^ (x >>> 11 | x << 21)
                ^ (x >>> 25 | x << 7);
    }
    
}
