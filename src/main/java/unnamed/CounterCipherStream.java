/*
 * Produces pseudo-random bytes from a digest in digest-sized blocks, each the hash of an 8-byte
 * counter, the previous block and a key block. reset folds a seed into the key block, and refill
 * rehashes the key block with a second counter every tenth block. Both public methods lock the
 * instance because the digest and both buffers are shared between calls.
 */
package unnamed;

public final class CounterCipherStream implements KeyStream {
	private static long REKEY_INTERVAL = 10L;
	private long blockCounter;
	private long rekeyCounter;
	private Digest digest;
	private byte[] keystream;
	private byte[] keyBlock;

	public CounterCipherStream(Digest digest) {
		this.digest = digest;
		this.keyBlock = new byte[digest.getDigestLength()];
		this.rekeyCounter = 1L;
		this.keystream = new byte[digest.getDigestLength()];
		this.blockCounter = 1L;
	}

	public final void reset(long seed) {
		synchronized(this) {
			this.writeCounter(seed);
			this.updateDigest(this.keyBlock);
			this.finishDigest(this.keyBlock);
		}
	}

	public final void nextBytes(byte[] bytes) {
		int length = bytes.length;
		synchronized(this) {
			int pos = 0;
			// Every call starts on a new block, so bytes left over from the previous call are
			// dropped; with a 20-byte digest, a 50-byte request runs refill three times.
			this.refill();

			for(int i = 0; i != length; ++i) {
				if(pos == this.keystream.length) {
					this.refill();
					pos = 0;
				}

				bytes[i] = this.keystream[pos++];
			}

		}
	}

	private void refill() {
		// blockCounter is incremented here, so the modulo check below sees the value after this
		// block, e.g. the block written with counter 9 triggers the rekey at 10.
		this.writeCounter(this.blockCounter++);
		this.updateDigest(this.keystream);
		this.updateDigest(this.keyBlock);
		this.finishDigest(this.keystream);
		// mix a fresh key block in every REKEY_INTERVAL blocks
		if(this.blockCounter % REKEY_INTERVAL == 0L) {
			this.updateDigest(this.keyBlock);
			this.writeCounter(this.rekeyCounter++);
			this.finishDigest(this.keyBlock);
		}

	}

	private void writeCounter(long value) {
		// Feeds the low byte first, so 258 goes in as 02 01 followed by six zero bytes.
		for(int i = 0; i != 8; ++i) {
			this.digest.update((byte) value);
			value >>>= 8;
		}

	}

	private void updateDigest(byte[] data) {
		this.digest.update(data, 0, data.length);
	}

	private void finishDigest(byte[] out) {
		this.digest.digest(out, 0);
	}
}
