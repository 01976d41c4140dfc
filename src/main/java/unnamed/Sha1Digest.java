/*
 * Computes SHA-1 over 32-bit words that Digest feeds in: processWord packs four bytes big-endian
 * into words, and every 16th word triggers processBlock, which mixes the block into five state
 * words. processLength puts the 64-bit length into words 14 and 15. digest calls finish, writes
 * the five state words as 20 bytes and resets, so one instance can hash input after input.
 */
package unnamed;

/**
 * Implementation of the SHA-1 hash algorithm in pure Java.
 */
public final class Sha1Digest extends Digest {
	
	/**
	 * Running hash state, carried from block to block and read out by digest.
	 */
	private int stateA;
	private int stateB;
	private int stateC;
	private int stateD;
	private int stateE;
	/**
	 * Count of words filled in the current block, 0 to 15.
	 */
	private int wordIndex;
	/**
	 * Slots 0 to 15 hold the block; processBlock fills slots 16 to 79 with the expanded schedule.
	 */
	private int[] words = new int[80];

    /** Starts a new SHA-1 hash calculation with empty input. */
	public Sha1Digest() {
		reset();
    }

    /**
     * Implementation of <code>Digest.getDigestLength</code>, returns 20 for
     * this implementation.
     */
    public int getDigestLength() {
    	return 20;
    }

    /**
     * Implementation of <code>Digest.processWord</code>, processes 4 bytes
     * of input as one big-endian word.
     */
    protected void processWord(byte[] in, int inOff) {
		// The first byte needs no mask because shifting by 24 drops its sign-extended bits; the
		// others are masked with 0xFF so a byte like 0x80 adds no leading one bits.
		int i1 = in[inOff] << 24;
		int i2 = i1 | (in[inOff + 1] & 0xFF) << 16;
		int i3 = i2 | (in[inOff + 2] & 0xFF) << 8;
		int i4 = i3 | in[inOff + 3] & 0xFF;
		this.words[this.wordIndex] = i4;
		if (++this.wordIndex == 16) {
		    processBlock();
		}
    }

    /**
     * Implementation of <code>Digest.processLength</code>, processes the
     * length of the input processed for the SHA-1 calculations.
     */
    protected void processLength(long len) {
    	// Words 14 and 15 hold the length, so a block already filled past slot 14 is processed
    	// first, which zeroes it and leaves room.
    	if (this.wordIndex > 14) {
    		processBlock();
		}
    	// High 32 bits go in word 14 and low 32 bits in word 15, matching the big-endian word
    	// order.
    	this.words[14] = ((int)(len >>> 32));
		this.words[15] = ((int)len);
    }

    /** Implementation of <code>Digest.digest</code> for Sha1Digest. */
    public int digest (byte [] digestBytes, int offset) {
    	finish();
		
		// Each state word is written as four bytes, from A at index 0 to E at index 16, for 20
		// bytes in all.
		Bytes.putInt(this.stateA, digestBytes, 0);
		Bytes.putInt(this.stateB, digestBytes, 4);
		Bytes.putInt(this.stateC, digestBytes, 8);
		Bytes.putInt(this.stateD, digestBytes, 12);
		Bytes.putInt(this.stateE, digestBytes, 16);
		
		// 20 == digest length
		reset();
		return 20;
    }

    /** Resets the digest state. */
    public void reset() {
    	super.reset();
    	// The standard SHA-1 initial hash values, with those above the int range written as
    	// negative ints.
    	this.stateA = 1732584193;
    	this.stateB = -271733879;
    	this.stateC = -1732584194;
    	this.stateD = 271733878;
    	this.stateE = -1009589776;
    	this.wordIndex = 0;
		for (int i = 0; i != this.words.length; i++) {
		    this.words[i] = 0;
		}
    }

	private static int choose (int f, int g, int h) {
		// f ^ 0xFFFFFFFF is the bitwise complement of f, so each result bit comes from g where f
		// has a 1 and from h where it has a 0.
		return f & g | (f ^ 0xFFFFFFFF) & h;
	}

	private static int majority (int f, int g, int h) {
		// Each result bit is 1 when at least two of the three input bits are 1.
		return f & g | f & h | g & h;
	}

    /**
     * Implementation of <code>Digest.processBlock</code>: expands the 16 input
     * words to 80 and runs the four rounds of 20 steps each.
     */
    protected void processBlock() {
		// Each new word is the XOR of four earlier words, rotated left by one bit.
		for (int i = 16; i < 80; i++) {
		    int j = this.words[i-3] ^ this.words[i-8] ^ this.words[i-14] ^ this.words[i-16];
		    this.words[i] = (j << 1 | j >>> 31);
		}
		int a = this.stateA;
		int b = this.stateB;
		int c = this.stateC;
		int d = this.stateD;
		int e = this.stateE;
		// i runs through all 80 words across the four rounds; each loop pass does five steps and
		// renames the variables instead of shifting them, so four passes give 20 steps.
		int i = 0;
		for (int j = 0; j < 4; j++) {
		    // 1518500249 is the SHA-1 constant for steps 0 to 19; (x << 5 | x >>> 27) rotates left
		    // by 5, and b << 30 | b >>> 2 rotates left by 30.
		    e += (a << 5 | a >>> 27) + choose(b, c, d) + this.words[(i++)] + 1518500249;
		    b = b << 30 | b >>> 2;
		    d += (e << 5 | e >>> 27) + choose(a, b, c) + this.words[(i++)] + 1518500249;
		    a = a << 30 | a >>> 2;
		    c += (d << 5 | d >>> 27) + choose(e, a, b) + this.words[(i++)] + 1518500249;
		    e = e << 30 | e >>> 2;
		    b += (c << 5 | c >>> 27) + choose(d, e, a) + this.words[(i++)] + 1518500249;
		    d = d << 30 | d >>> 2;
		    a += (b << 5 | b >>> 27) + choose(c, d, e) + this.words[(i++)] + 1518500249;
		    c = c << 30 | c >>> 2;
		}
		for (int j = 0; j < 4; j++) {
		    e += (a << 5 | a >>> 27) + (b ^ c ^ d) + this.words[(i++)] + 1859775393;
		    b = b << 30 | b >>> 2;
		    d += (e << 5 | e >>> 27) + (a ^ b ^ c) + this.words[(i++)] + 1859775393;
		    a = a << 30 | a >>> 2;
		    c += (d << 5 | d >>> 27) + (e ^ a ^ b) + this.words[(i++)] + 1859775393;
		    e = e << 30 | e >>> 2;
		    b += (c << 5 | c >>> 27) + (d ^ e ^ a) + this.words[(i++)] + 1859775393;
		    d = d << 30 | d >>> 2;
		    a += (b << 5 | b >>> 27) + (c ^ d ^ e) + this.words[(i++)] + 1859775393;
		    c = c << 30 | c >>> 2;
		}
		for (int j = 0; j < 4; j++) {
		    // Constants above the int range appear negative: subtracting 1894007588 equals adding
		    // the unsigned constant, modulo 2^32.
		    e += (a << 5 | a >>> 27) + majority(b, c, d) + this.words[(i++)] - 1894007588;
		    b = b << 30 | b >>> 2;
		    d += (e << 5 | e >>> 27) + majority(a, b, c) + this.words[(i++)] - 1894007588;
		    a = a << 30 | a >>> 2;
		    c += (d << 5 | d >>> 27) + majority(e, a, b) + this.words[(i++)] - 1894007588;
		    e = e << 30 | e >>> 2;
		    b += (c << 5 | c >>> 27) + majority(d, e, a) + this.words[(i++)] - 1894007588;
		    d = d << 30 | d >>> 2;
		    a += (b << 5 | b >>> 27) + majority(c, d, e) + this.words[(i++)] - 1894007588;
		    c = c << 30 | c >>> 2;
		}
		for (int j = 0; j <= 3; j++) {
		    e += (a << 5 | a >>> 27) + (b ^ c ^ d) + this.words[(i++)] - 899497514;
		    b = b << 30 | b >>> 2;
		    d += (e << 5 | e >>> 27) + (a ^ b ^ c) + this.words[(i++)] - 899497514;
		    a = a << 30 | a >>> 2;
		    c += (d << 5 | d >>> 27) + (e ^ a ^ b) + this.words[(i++)] - 899497514;
		    e = e << 30 | e >>> 2;
		    b += (c << 5 | c >>> 27) + (d ^ e ^ a) + this.words[(i++)] - 899497514;
		    d = d << 30 | d >>> 2;
		    a += (b << 5 | b >>> 27) + (c ^ d ^ e) + this.words[(i++)] - 899497514;
		    c = c << 30 | c >>> 2;
		}
		// Int overflow wraps, which gives the addition modulo 2^32 that SHA-1 needs.
		this.stateA += a;
		this.stateB += b;
		this.stateC += c;
		this.stateD += d;
		this.stateE += e;
		// Only words 0 to 15 are cleared, since 16 to 79 are recomputed from them for every block.
		this.wordIndex = 0;
		for (i = 0; i < 16; i++) {
		    this.words[i] = 0;
		}
    }
}
