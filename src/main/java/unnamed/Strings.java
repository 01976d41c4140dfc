/*
 * Loads the text table on the first call to get, under the class lock, and answers every later
 * call from that table. If reading fails, the empty table is kept, so there is no retry and every
 * key comes back as itself.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Localized texts by key, read once from the UTF-8 resource /strings.txt of "key=value" lines
 * (a | in a text is a line break). A missing key gives the key itself.
 */
public final class Strings {
    private static Hashtable texts;

    private Strings() {
    }

    public static synchronized String get(String key) {
        if (texts == null) {
            texts = new Hashtable();
            try {
                Vector lines = lines("/strings.txt");
                for (int i = 0; i < lines.size(); i++) {
                    String line = (String) lines.elementAt(i);
                    int eq = line.indexOf('=');
                    // Skips lines with no '=', lines starting with '=' and lines starting with
                    // '#'. The value is everything after the first '=', so "a=b=c" maps a to
                    // "b=c".
                    if (eq > 0 && line.charAt(0) != '#') {
                        texts.put(line.substring(0, eq), line.substring(eq + 1).replace('|', '\n'));
                    }
                }
            } catch (IOException e) {
                Logger.log("Could not read texts - " + e, 4);
            }
        }
        String value = (String) texts.get(key);
        return value != null ? value : key;
    }

    /** The lines of a UTF-8 text resource. */
    static Vector lines(String path) throws IOException {
        InputStream in = Strings.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        byte[] all = new byte[0];
        byte[] buffer = new byte[1024];
        int n;
        // Reads 1024-byte chunks and appends each one to the growing array until the end of the
        // stream.
        while ((n = in.read(buffer)) > 0) {
            all = ArrayUtil.append(all, buffer, 0, n);
        }
        in.close();
        String text = new String(all, "UTF-8");
        Vector lines = new Vector();
        // Splits on '\n' only. A final newline adds no empty last line, while blank lines in the
        // middle become empty strings.
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            end = end < 0 ? text.length() : end;
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        return lines;
    }
}
