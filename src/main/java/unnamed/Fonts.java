/*
 * Wraps an lcdui Font and passes height and width queries to it; getDefault lazily creates one
 * shared wrapper around the host's default font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A font of the host.
 */
public final class Fonts {
    private static Fonts defaultFont;
    final Font font;

    private Fonts(Font font) {
        this.font = font;
    }

    public static Fonts getDefault() {
        // Later calls return this same wrapper.
        if (defaultFont == null) {
            defaultFont = new Fonts(Font.getDefaultFont());
        }
        return defaultFont;
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }
}
