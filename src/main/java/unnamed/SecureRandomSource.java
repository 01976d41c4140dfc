/*
 * Supplies random ints and bytes from java.security.SecureRandom.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomSource implements RandomSource {
	private Random random;

	public SecureRandomSource() {
		this.random = new SecureRandom();
	}

	public final int nextInt() {
		return this.random.nextInt();
	}

	public final int nextInt(int bound) {
		// SecureRandom follows Random here, so a bound of zero or less throws
		// IllegalArgumentException.
		return this.random.nextInt(bound);
	}

	public final byte[] nextBytes(int count) {
		byte[] bytes = new byte[count];

		for(int i = 0; i < bytes.length; ++i) {
			// One draw per byte, shifted into the signed byte range: 0 becomes −128 and 255
			// becomes 127.
			bytes[i] = (byte)(this.random.nextInt(256) - 128);
		}

		return bytes;
	}
}
