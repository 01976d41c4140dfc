package unnamed;

/**
 * Hashes data chunks with SHA-256.
 *
 */
public class Sha256Hasher {
    /**
     * Returns the name of this hash function.
     *
     * @return the name of this hash function ("SHA256")
     */
    public String getName() {
        return "SHA256";
    }

    /**
     * A null progress skips all reporting. An empty array yields the digest of empty input.
     */
    public byte[] digestChunks(byte[][] data, ProgressListener progress) {
        Sha256Digest digest = new Sha256Digest();

        if (progress != null) {
            int totalSize = 0;
            for (int i = 0; i < data.length; i++)
                totalSize += data[i].length;
            // Reports a quarter of the byte total; for example, 1000 bytes begins with 250.
            progress.begin(totalSize / 4, "pm_hash");
        }

        for (int i = 0; i < data.length; i++) {
            digest.update(data[i], 0, data[i].length, progress);
            // Cancellation is checked after each whole chunk and returns null instead of a digest.
            if (progress != null)
                if (progress.isCancelled()) return null;
        }

        byte[] result = new byte[digest.getDigestLength()];
        digest.digest(result, 0);
        return result;
    }
}
