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
			// The buffer size comes from available(), and a single read must fill it, or an
			// IOException is thrown.
			byte[] contents = new byte[input.available()];
			if (input.read(contents) != contents.length) {
				throw new IOException("Could not read whole file [" + fname
						+ "]!");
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

	public final byte[] readChunk(String url, int count) {
		throw new IllegalStateException(
				"MidletKeePassMobileIOFactory is only for loading kdb files");
	}

	public final long lastModified(String url) {
		throw new IllegalStateException(
				"MidletKeePassMobileIOFactory is only for loading kdb files");
	}
}
