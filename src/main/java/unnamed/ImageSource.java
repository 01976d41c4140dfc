package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource file of themes and images. Text, UTF-8: "[name]" starts a theme, "key=value" lines
 * are its values, and "@name=/path.png" names an image resource.
 */
public final class ImageSource {
    private final Hashtable themes = new Hashtable();
    private final Hashtable images = new Hashtable();

    public static ImageSource load(String path) throws IOException {
        Vector lines = Strings.lines(path);
        ImageSource source = new ImageSource();
        Theme theme = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String) lines.elementAt(i)).trim();
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) {
                theme = new Theme();
                source.themes.put(line.substring(1, line.length() - 1), theme);
            } else if (line.startsWith("@") && eq > 0) {
                source.images.put(line.substring(1, eq), line.substring(eq + 1));
            } else if (theme != null && eq > 0 && !line.startsWith("#")) {
                theme.values.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return source;
    }

    /** The theme of that name, or null. */
    public final Theme get(String name) {
        return (Theme) themes.get(name);
    }

    /** The image of that name, loaded on first use; null when the file names none. */
    public final Bitmap getImage(String name) {
        Object image = images.get(name);
        if (image instanceof String) {
            image = Bitmap.load((String) image);
            images.put(name, image);
        }
        return (Bitmap) image;
    }
}
