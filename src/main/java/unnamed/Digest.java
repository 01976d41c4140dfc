package unnamed;

/**
 * Base of the message digests: buffers the input four bytes to a word, and pads it with the
 * bit length at the end. Subclasses process the words and blocks.
 */
public abstract class Digest {
    private final byte[] word = new byte[4];
    private int wordOffset;
    private long byteCount;

    /** @return the length of the digest in bytes */
    public abstract int getDigestLength();

    /** Finishes the digest, writes it to out and resets; returns its length. */
    public abstract int digest(byte[] out, int off);

    /** Takes one big-endian word of input. */
    protected abstract void processWord(byte[] in, int inOff);

    /** Takes the input length in bits, into the last block. */
    protected abstract void processLength(long bitLength);

    /** Processes the block gathered so far. */
    protected abstract void processBlock();

    public void update(byte in) {
        word[wordOffset++] = in;
        if (wordOffset == word.length) {
            processWord(word, 0);
            wordOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int inOff, int len) {
        update(in, inOff, len, null);
    }

    /**
     * As update, and advances the progress once per whole word taken.
     */
    public void update(byte[] in, int inOff, int len, ProgressListener progress) {
        for (int i = 0; i < len; i++) {
            update(in[inOff + i]);
            if (progress != null && wordOffset == 0) {
                progress.advance();
            }
        }
    }

    /** Pads the input: one 1 bit, zeros up to a word, then the length, and the last block. */
    protected void finish() {
        long bitLength = byteCount << 3;
        update((byte) 128);
        while (wordOffset != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processBlock();
    }

    public void reset() {
        byteCount = 0;
        wordOffset = 0;
        for (int i = 0; i < word.length; i++) {
            word[i] = 0;
        }
    }
}
