package unnamed;

import java.util.Hashtable;

/**
 * A theme: colours by key, read from a section of /theme.res.
 */
public final class Theme {
    final Hashtable values = new Hashtable();

    /** The colour of key, such as "title.fg", or fallback when the theme has none. */
    public final int color(String key, int fallback) {
        String value = (String) values.get(key);
        return value != null ? Integer.parseInt(value, 16) : fallback;
    }

    /** A new style from the keys name.fg and name.bg ("fg" and "bg" for the plain style ""). */
    public final Style style(String name) {
        String prefix = name.length() == 0 ? "" : name + ".";
        return new Style(color(prefix + "fg", color("fg", 0)), color(prefix + "bg", color("bg", 0xFFFFFF)));
    }
}
