package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Localized texts by key, read once from the UTF-8 resource /strings.txt of "key=value" lines.
 * A missing key gives the key itself.
 */
public final class Strings {
    private static Hashtable texts;

    private Strings() {
    }

    public static synchronized String get(String key) {
        if (texts == null) {
            texts = new Hashtable();
            try {
                InputStream in = Strings.class.getResourceAsStream("/strings.txt");
                byte[] all = new byte[0];
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    all = ArrayUtil.append(all, buffer, 0, n);
                }
                in.close();
                String text = new String(all, "UTF-8");
                int start = 0;
                while (start < text.length()) {
                    int end = text.indexOf('\n', start);
                    if (end < 0) end = text.length();
                    String line = text.substring(start, end);
                    int eq = line.indexOf('=');
                    if (eq > 0 && line.charAt(0) != '#') {
                        texts.put(line.substring(0, eq), line.substring(eq + 1).replace('|', '\n'));
                    }
                    start = end + 1;
                }
            } catch (IOException e) {
                Logger.log("Could not read texts - " + e, 4);
            }
        }
        String value = (String) texts.get(key);
        return value != null ? value : key;
    }
}
