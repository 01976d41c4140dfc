/*
 * Reads, writes, hashes and timestamps files through the Java ME file connection API. Every stream
 * and connection is closed in a finally block, and errors from closing are ignored. Checked
 * exceptions escape unchecked through SneakyThrows. A new file is written directly, while an
 * existing one is replaced by writing a temporary file, deleting the original and renaming the
 * temporary file into place. Optional progress listeners get begin and advance calls and can
 * cancel reads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import lombok.SneakyThrows;

public final class FileStore implements StorageBackend {

	@SneakyThrows
	private static boolean exists(final String path) {
		FileConnection r = null;
		try {
			r = (FileConnection) Connector.open(path, Connector.READ);
			return r.exists();
		} finally {
			try {
				if (r != null) {
					r.close();
				}
			} catch (final IOException ioex) {
			}
		}
	}

	@SneakyThrows
	public final byte[] readFile(final String filename, final ProgressListener l) {
		// Each 1 KB read is appended to a growing array, so an empty file returns a zero-length
		// array.
		byte[] total = new byte[0];
		FileConnection r = null;
		InputStream in = null;
		try {
			r = (FileConnection) Connector.open(filename, Connector.READ);
			if (l != null) {
				// The step count is the size in KB plus one; for example, a 2500-byte file gives 3
				// steps.
				l.begin((int) (r.fileSize() / 1024) + 1, "pm_load");
			}
			in = r.openInputStream();
			final byte[] read = new byte[1024];
			int read_now = 0;
			while ((read_now = in.read(read)) >= 0) {
				total = ArrayUtil.append(total, read, 0, read_now);
				if (l != null) {
					if (l.isCancelled()) {
						// A cancelled read returns null rather than the partial data.
						return null;
					}
					l.advance();
				}
			}
			return total;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (final IOException ioex) {
			}
			try {
				if (r != null) {
					r.close();
				}
			} catch (final IOException ioex) {
			}
		}
	}

	@SneakyThrows
	public final void writeFile(final String filename, final byte[] data, final ProgressListener l) {
		if (!exists(filename)) {
			// simple write
			createAndWrite(filename, data, l);
		} else {
			// overwrite safe method
			String prefix = filename;
			final int dotIndex = prefix.lastIndexOf('.'), slashIndex = prefix.lastIndexOf('/');
			// The extension is only stripped when the dot comes after the last slash. For example,
			// "/d/x.txt" gives temporary names "/d/x_0.tmp", "/d/x_1.tmp" and so on, until one is
			// free.
			if (dotIndex >= 0 && dotIndex > slashIndex) {
				prefix = prefix.substring(0, dotIndex);
			}
			int i = 0;
			String name;
			do {
				name = prefix + '_' + (i++) + ".tmp";
			} while (exists(name));
			// From here until the rename, the new data exists only under the temporary name, and a
			// failed delete or rename leaves it there.
			createAndWrite(name, data, l);
			// now we will delete the original file and rename the temporary file
			// to its original name
			FileConnection k = null;
			try {
				k = (FileConnection) Connector.open(filename, Connector.READ_WRITE);
				if (k.exists()) {
					k.delete();
				}
			} finally {
				try {
					if (k != null) {
						k.close();
					}
				} catch (final IOException ioex) {
				}
			}
			// rename takes a bare name, so the temporary file is reopened by directory plus its
			// own base name and renamed to the original's base name.
			final String dir = filename.substring(0, filename.lastIndexOf('/') + 1),
					baseName = baseName(name),
					newBaseName = baseName(filename);
			try {
				k = (FileConnection) Connector.open(dir + baseName, Connector.READ_WRITE);
				if (k.exists()) {
					k.rename(newBaseName);
				}
			} finally {
				try {
					if (k != null) {
						k.close();
					}
				} catch (final IOException ioex) {
				}
			}
		}
	}

	private static String baseName(final String filename) {
		return filename.substring(filename.lastIndexOf('/') + 1, filename.length());
	}

	@SneakyThrows
	private void createAndWrite(final String probe, final byte[] data, final ProgressListener l) {
		FileConnection k = null;
		try {
			k = (FileConnection) Connector.open(probe, Connector.READ_WRITE);
			if (!k.exists()) {
				k.create();
			} else {
				// An existing file is truncated so that shorter data leaves no old bytes behind.
				k.truncate(0);
			}
			if (l != null) {
				// we store in one chunk, so there is only a single progress step
				l.begin(1, "pm_save");
			}
			OutputStream o = null;
			try {
				o = k.openOutputStream();
				o.write(data);
				o.flush();
				if (l != null) {
					l.advance();
				}
			} finally {
				try {
					if (o != null) {
						o.close();
					}
				} catch (final IOException ioex) {
				}
			}
		} finally {
			try {
				if (k != null) {
					k.close();
				}
			} catch (final IOException ioex) {
			}
		}
	}

    @SneakyThrows
    public final long lastModified(final String fileName) {
        FileConnection con = null;
        try {
            con = (FileConnection) Connector.open(fileName, Connector.READ);
            return con.lastModified();
        } finally {
            try {
                if (con != null) {
                    con.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    @SneakyThrows
    public final byte[] hashFile(final String fileName, final int count) {
        FileConnection con = null;
        InputStream is = null;
        try {
            con = (FileConnection) Connector.open(fileName, Connector.READ);
            is = con.openInputStream();
            byte[] buffer = new byte[2048];
            int len;
            final Sha256Digest d = new Sha256Digest();
            while ((len = is.read(buffer)) >= 0) {
                d.update(buffer, 0, len, null);
            }
            final byte[] b = new byte[d.getDigestLength()];
            d.digest(b, 0);
            return b;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (IOException ex) {
            }
        }
    }
}
