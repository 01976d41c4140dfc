package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files from the application resources only.
 *
 */
final class ResourceIOFactory implements StorageBackend {
	// there is only reader for file loading
	// saving is not available

	public final byte[] readFile(String fname, ProgressListener prog) throws IOException {
		InputStream input = null;
		try {
			// Resources are looked up relative to the Context class.
			input = Context.class.getResourceAsStream(fname);
			if (input == null) {
				throw new IOException("No such resource [" + fname + "]!");
			}
			// The buffer size comes from available(), and reads go on until it is full; a stream
			// that ends before that throws an IOException.
			byte[] contents = new byte[input.available()];
			for (int n = 0, read; n < contents.length; n += read) {
				read = input.read(contents, n, contents.length - n);
				if (read < 0) {
					throw new IOException("Could not read whole file [" + fname
							+ "]!");
				}
			}
			return contents;
		} finally {
			// Errors while closing are ignored so they never hide the read result.
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writing and the other access methods always throw IllegalStateException.
	 */
	public final void writeFile(String fileName, byte[] data, ProgressListener prog) {
		// Not needed in this context
		throw new IllegalStateException(
				"MidletKeePassMobileIOFactory is only for loading kdb files");
	}

	public final byte[] hashFile(String url, int count) {
		throw new IllegalStateException(
				"MidletKeePassMobileIOFactory is only for loading kdb files");
	}

	public final long lastModified(String url) {
		throw new IllegalStateException(
				"MidletKeePassMobileIOFactory is only for loading kdb files");
	}
}
