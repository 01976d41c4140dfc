package unnamed;

import java.util.Random;

/**
 * Random whose bits come from a KeyStream. Every instance made with the public constructor
 * shares the one default source.
 */
public final class EntropyRandom extends Random {
	private static final KeyStream DEFAULT_SOURCE = new CounterCipherStream(
			new Sha1Digest());
	static {
		new CounterCipherStream(new Sha256Digest());
	}

	private KeyStream source;

	public EntropyRandom() {
		this(DEFAULT_SOURCE);
		// Seeding with the current time resets the shared source, which affects every other
		// instance using it.
		setSeed(System.currentTimeMillis());
	}

	private EntropyRandom(KeyStream source) {
		super(0);
		this.source = source;
	}

	private void fillBytes(byte[] bytes) {
		source.nextBytes(bytes);
	}

	public final void setSeed(long seed) {
		// Random's constructor calls this with 0 before the source is set
		if (seed != 0)
			source.reset(seed);
	}

	/**
	 * Builds an int big-endian from four bytes, e.g. 01 02 03 04 gives 0x01020304.
	 */
	public final int nextInt() {
		byte[] bbuf = new byte[4];
		fillBytes(bbuf);		
		int result = 0;

		for (int i = 0; i < 4; i++) {
			result = ((result << 8) + (bbuf[i] & 255));
		}

		return result;
	}

	/**
	 * Reads ceil(nbits / 8) bytes and keeps the low nbits bits, e.g. nbits 12 reads 2 bytes and
	 * masks with 0xFFF.
	 */
	protected final int next(int nbits) {
		int count = (nbits + 7) / 8;
		byte[] bbuf = new byte[count];
		this.fillBytes(bbuf);

		int result = 0;

		for (int i = 0; i < count; i++)
			result = ((result << 8) + (bbuf[i] & 255));

		result = result & (-1 >>> (32 - nbits));
		return result;
	}
}
