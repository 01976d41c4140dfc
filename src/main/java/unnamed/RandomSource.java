package unnamed;

/**
 * Source of random values.
 */
public interface RandomSource {
	/**
	 * @return a random int
	 */
	int nextInt();

	/**
	 * @param upper
	 * @return a random int
	 */
	int nextInt(int upper);

	/**
	 * @param length
	 * @return random bytes
	 */
	byte[] nextBytes(int length);
}
