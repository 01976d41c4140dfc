/*
 * Reads and writes a file's bytes by path while reporting progress, and gives the file's
 * modification time and a hash over a count.
 */
package unnamed;

import java.io.IOException;

public interface StorageBackend {
	byte[] readFile(String path, ProgressListener listener) throws IOException;

	void writeFile(String path, byte[] data, ProgressListener listener);

	long lastModified(String path);

	byte[] hashFile(String path, int count);
}
